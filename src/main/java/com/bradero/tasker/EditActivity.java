/*
 * Lets the user configure a Locale-style plug-in setting that applies an action to one chosen
 * rule, and returns that setting to the host app. On first creation onCreate loads a valid
 * incoming bundle back into the rule picker fragment, the label field and the action radio group.
 * The fragment reports the picked rule through setRule, and finish turns the current choices into
 * the result bundle plus a blurb. finish sets a result only after setRule has stored a rule.
 */
package com.bradero.tasker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bradero.callbacks.RuleEditListener;
import com.bradero.appwidget.QuickRulePickerFragment;
import com.bradero.main.App;
import com.bradero.main.IntegerRes;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.utils.AndroidUtils;

/**
 * The activity that presents the user interface for editing a
 * plug-in's settings, for Tasker or similar apps using the "Locale"
 * plug-in API.
 */
public final class EditActivity extends AbstractPluginActivity implements RuleEditListener {

    /**
     * Read from the incoming bundle in onCreate and passed to the picker fragment; the result
     * bundle takes its id from rule instead.
     */
    long ruleId = Rule.NO_RULE_ID;
    /**
     * Filled by updateBlurb just before finish reads it.
     */
    String blurb = "";

    private EditText labelEdit;
    RadioGroup radioGroup;
    /**
     * Stays null until setRule receives a non-null rule, and while it is null finish sets no
     * result.
     */
    private Rule rule;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Checks.checkIntent(getIntent());

        final Bundle localeBundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        Checks.checkBundle(localeBundle);

        setContentView(LayoutIds.activity_tasker_pick_alarm);
        radioGroup = (RadioGroup) findViewById(ViewIds.radioAction);
        labelEdit = (EditText) findViewById(android.R.id.text1);
        
		// Skipped on recreation and when the incoming bundle does not pass
		// BundleBuilder.isValidBundle, so the views keep their own state or defaults.
		if (savedInstanceState == null
				&& BundleBuilder.isValidBundle(localeBundle)) {
			final QuickRulePickerFragment f = (QuickRulePickerFragment) getSupportFragmentManager()
					.findFragmentById(ViewIds.pick_rule_fragment);

			// getLong returns 0 when the key is missing, so the stored value must be a long.
			ruleId = localeBundle.getLong("com.bradero.extra.STRING_MESSAGE");
			f.setSelectedRuleId(ruleId);
			labelEdit.setText(localeBundle.getString("com.bradero.extra.STRING_ALARM_LABEL"));
			// Reverses the child index that finish saves (0 toggle, 1 enable, 2 disable, 3 run),
			// so the four buttons must stay the group's children in this order; any other value
			// leaves the group unchanged.
			int action = localeBundle.getInt("com.bradero.extra.STRING_ACTION");
			if (action == 0) {
				radioGroup.check(ViewIds.radioToggle);
			} else if (action == 1){
				radioGroup.check(ViewIds.radioEnable);
			} else if (action == 2){
				radioGroup.check(ViewIds.radioDisable);
			} else if (action == 3) {
				radioGroup.check(ViewIds.radioRun);
			}

		}
    }
    
    @Override
    public void finish() {
      if (!isCanceled() && rule != null) {

        final Intent data = new Intent();

        final int radioButtonId = radioGroup.getCheckedRadioButtonId(); 
		final View radioButton = EditActivity.this.findViewById(radioButtonId);
		// The saved action is the checked button's position among the group's children, not its
		// view id; for example, the third button gives 2, which means disable.
		final int idx = radioGroup.indexOfChild(radioButton);
        final Bundle out = BundleBuilder.buildBundle(getApplicationContext(), labelEdit.getText().toString(), idx, rule.getId());
		if (BundleSecurity.isEnabled(this)) {
        	BundleSecurity.markSecure(out, 
        			new String[]{"com.bradero.extra.STRING_ALARM_LABEL"});
        }
        data.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", out);

        // Must run before makeBlurb because it fills blurb, and it may also save an edited alarm
        // label.
        updateBlurb();
        data.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", makeBlurb(getApplicationContext(), blurb));

        setResult(Activity.RESULT_OK, data);
      }

      super.finish();
    }

	/**
	 * Cuts the message to the host's maximum blurb length from an integer resource; for example,
	 * with a limit of 60 a 75-character message returns its first 60 characters.
	 */
	static String makeBlurb(final Context context, final String message) {

        final int maxBlurbLength = context.getResources().getInteger(IntegerRes.twofortyfouram_locale_maximum_blurb_length);

        if (message.length() > maxBlurbLength) {
        	return message.substring(0, maxBlurbLength);
        }

        return message;
}

	@Override
	public void setRule(Rule rule) {
		// A null rule is ignored, so the previously picked rule stays in place.
		if (rule != null) {
			this.rule = rule;

			if (rule.hasAction(ActionType.ALARM)) {
				final ActionAlarm alarm = (ActionAlarm) rule
						.getAction(ActionType.ALARM);

				labelEdit.setVisibility(View.VISIBLE);
				// Overwrites any label that onCreate loaded from the bundle with the alarm's own
				// label.
				labelEdit.setText(alarm.label);
			} else {
				labelEdit.setVisibility(View.GONE);

			}
		}
	}
	
	/**
	 * Builds "Action: time | label | schedule description" for scheduled rules, for example
	 * "Enable: 7:30 | Gym | …"; unscheduled rules give "Action: rule name".
	 */
	private void updateBlurb() {
		final int radioBtnId = radioGroup.getCheckedRadioButtonId(); 
		final View radioButton = EditActivity.this.findViewById(radioBtnId);
		final int idx = radioGroup.indexOfChild(radioButton);
		
		StringBuilder sb = new StringBuilder();
		final String actionName = actionName(idx);
		sb.append(actionName + ": ");
    	if (rule.hasSchedule()) {
    		sb.append(AndroidUtils.getTimeFormat(this).format(rule.getSchedule().getStartTime().toDate()));
        	if (rule.hasAction(ActionType.ALARM)) {
        		ActionAlarm alarm = (ActionAlarm) rule.getAction(ActionType.ALARM);
        		final String label = labelEdit.getText().toString();
        		// Writes the edited label back into the rule's alarm action, and saves the rule
        		// only when the label changed.
        		if (!label.equals(alarm.label)) {
        			alarm.label = label;
        			App.getDataStore().saveRule(rule, App.getDataStoreSession());
        		}
        		// An empty label is left out of the blurb.
        		if (!TextUtils.isEmpty(label)) {
            		sb.append(" | " + label);
            	}
        	}
        	sb.append(" | " + rule.getSchedule().getDescription());
    	} else {
    		sb.append(rule.getName());
    	}
    	
    	blurb = sb.toString();
	}

	/**
	 * Maps the child index used by finish and onCreate to a display string, and returns null for
	 * any other index.
	 */
	private String actionName(final int idx) {
		return (idx == 0) ? getString(StringResources.tasker_rule_toggle_status) :
			(idx == 1) ? getString(StringResources.tasker_rule_enable) :
			(idx == 2) ? getString(StringResources.tasker_rule_disable) :
			(idx == 3) ? getString(StringResources.tasker_rule_run) : null;
	}
}
