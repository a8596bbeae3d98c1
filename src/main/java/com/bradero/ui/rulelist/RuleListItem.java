/*
 * Base class for rows in the rule list. It holds the context, the rule, an optional location and a
 * playing flag, and its create method picks the concrete row class. createInfoView and applyTheme
 * serve rows that show an icon, a title, a text and an optional button. Callers set location and
 * playing before asking for a view, because subclasses read them while building it.
 */
package com.bradero.ui.rulelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.ColorResources;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.model.Rule;

public abstract class RuleListItem {
    protected Context context;
    protected Rule rule;
    /**
     * Null until setLocation is called. Subclasses pass it on to weather requests.
     */
    protected Location location;
    /**
     * Chooses between the pause and play icons when a quick rule view is built.
     */
    protected boolean playing = false;

    public RuleListItem(Context context, Rule rule) {
        this.context = context;
        this.rule = rule;
    }

    /**
     * QUICK_RULE, CUSTOM_RULE and any type without its own case all produce a QuickRuleItem. Every
     * non-null type therefore yields a non-null item.
     */
    public static RuleListItem create(Context context, Rule rule, RuleItemType type) {
		RuleListItem item = null;

    	 switch (type) {
         case QUICK_RULE:
        	item = new QuickRuleItem(context, rule);
        	break;
         case CUSTOM_RULE:
        	item = new QuickRuleItem(context, rule);
         	break;
         case QUICK_RULE_ALARM:
         	item = new QuickRuleAlarmItem(context, rule);
         	break;
         case SETUP_LANGUAGE:
          	item = new SetupLanguageRuleListItem(context, rule);
          	break;
         case EMPTY:
          	item = new EmptyRuleListItem(context, rule);
          	break;
         case ADD_BUTTON:
           	item = new AddButtonRuleListItem(context, rule);
           	break;
         case NO_INTERNET:
            item = new NoInternetRuleListItem(context, rule);
           	break;
         case IMPROVE_LOCATION:
            item = new ImproveLocationRuleListItem(context, rule);
            break;
         default:
        	item = new QuickRuleItem(context, rule);
     	}
    	 
    	return item;
    }

    public abstract View getView(LayoutInflater inflater, View rowView);

    public abstract View getDetailView(LayoutInflater inflater, View rowView);

    /**
     * Builds an information row (list_item_rule): icon, title, text and, when buttonText is not 0,
     * a button that runs onClick.
     */
    protected View createInfoView(LayoutInflater inflater, int iconId, int title, int text, int buttonText, View.OnClickListener onClick) {
        View view = inflater.inflate(LayoutIds.list_item_rule, null);
        // mutate() gives this drawable its own state, so the white tint that applyTheme may add
        // does not change other uses of the same resource.
        Drawable icon = context.getResources().getDrawable(iconId).mutate();
        ((ImageView) view.findViewById(ViewIds.icon)).setImageDrawable(icon);
        TextView titleView = (TextView) view.findViewById(ViewIds.title);
        titleView.setText(title);
        ((TextView) view.findViewById(ViewIds.text)).setText(text);
        Button button = (Button) view.findViewById(ViewIds.button_additem);
        // A buttonText of 0 means no button is shown; onClick is then ignored and may be null.
        if (buttonText == 0) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(buttonText);
            button.setOnClickListener(onClick);
        }
        // Theming runs after the texts are set. On the dark theme it tints the icon and the title
        // white.
        applyTheme(context, view, icon, titleView);
        return view;
    }

    public Rule getRule() {
        return rule;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
    
    /**
     * On the dark theme, baseView must contain a divider view, and both drawable and text are
     * tinted white. On the light theme only the background changes; drawable and text are left as
     * they are.
     */
    public static void applyTheme (Context context, View baseView, Drawable drawable, TextView text){
		if (App.isDarkTheme()) {
    		baseView.setBackgroundResource(DrawableIds.rounded_borders_dark);
    		baseView.findViewById(ViewIds.divider).setVisibility(View.GONE);
        	drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        	text.setTextColor(Color.WHITE);
        } else {
        	baseView.setBackgroundColor(App.getContext().getResources().getColor(ColorResources.darkish_grey));
        }
    	
    }
    
}
