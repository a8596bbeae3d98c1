/*
 * Renders the welcome info row through createInfoView, with an info icon and a button that starts
 * NewQuickRuleWizard from the row's context. The detail view is built the same way as the normal
 * view.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.model.Rule;
import com.bradero.wizards.NewQuickRuleWizard;

/**
 * Welcome row shown while no rule exists; its button opens the quick-rule wizard.
 */
public class EmptyRuleListItem extends RuleListItem {

    public EmptyRuleListItem(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        return createInfoView(inflater, DrawableIds.ic_action_info, StringResources.welcome_title,
                StringResources.welcome_subtitle, StringResources.add_rule_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the context passed at construction to start the wizard.
                        context.startActivity(new Intent(context, NewQuickRuleWizard.class));
                    }
                });
    }

    @Override
    public View getDetailView(LayoutInflater inflater, View rowView) {
        // The expanded row is identical, so the same view is built.
        return getView(inflater, rowView);
    }
}
