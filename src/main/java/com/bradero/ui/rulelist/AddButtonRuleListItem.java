/*
 * Renders an info row with an add icon, title, subtitle and button through the base class's
 * createInfoView. Its button starts NewQuickRuleWizard from the row's context, and the detail view
 * is built exactly like the normal view.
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
 * Row after the rules that offers to add one more through the quick-rule wizard.
 */
public class AddButtonRuleListItem extends RuleListItem {

    public AddButtonRuleListItem(Context context, Rule rule) {
        super(context, rule);
    }

    @Override
    public View getView(LayoutInflater inflater, View rowView) {
        return createInfoView(inflater, DrawableIds.ic_input_add, StringResources.add_rule_title,
                StringResources.add_rule_subtitle, StringResources.add_rule_button, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The wizard is started from the context the row was constructed with.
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
