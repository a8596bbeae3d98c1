package com.bradero.model.comparator;

import com.bradero.model.Action;

import java.util.Comparator;

/**
 * Orders actions by their sort order, lowest first.
 */
public class ActionPriorityComparator implements Comparator<Action> {

    public int compare(Action a, Action b) {
        return a.getSortOrder() < b.getSortOrder() ? -1 : (a.getSortOrder() == b.getSortOrder() ? 0 : 1);
    }
}
