/*
 * Renders a warning info row with a wifi icon, title and explanation through createInfoView, with
 * no button action. The detail view is built like the normal view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Rule;

/**
 * Warning row shown while the device has no network: weather rules cannot fetch their data.
 */
public class NoInternetRuleListItem extends RuleListItem {

    public NoInternetRuleListItem(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        // Passes 0 and null where the other info rows pass a button label and a click listener.
        return createInfoView(inflater, DrawableIds.ic_action_wifi, StringResources.alert_no_internet_connection,
                StringResources.alert_no_internet_connection_some_rules_wont_work, 0, null);
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        return getView(inflater, rowView);
    }
}
