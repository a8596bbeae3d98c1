/*
 * Lists a custom message's actions as rows with an icon and text, and makes the rows of enabled
 * actions clickable. A click calls the message's openAction with an id numbered from 1 in the
 * order of the clickable actions. A weather-forecast action with data takes two rows, current
 * conditions and the forecast, and both rows open the same action.
 */
package com.bradero.ui.fragments.messages;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradero.main.App;
import com.bradero.main.DrawableIds;
import com.bradero.main.LayoutIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;
import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.ActionWeatherForecast;
import com.bradero.model.weather.TempMaxMinWeatherInfo;
import com.bradero.ui.fragments.AbstractActionFragment;
import com.bradero.utils.AndroidUtils;

public class ActionCustomMessageWithActionsFragment extends AbstractActionFragment {

    private View rootView;
    private ActionCustomMessage customMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (action != null) customMessage = (ActionCustomMessage) action;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragment_message_custom_message_with_actions, container, false);
        rootView = addActionItems(rootView);
        return rootView;
    }

    /**
     * Add the action items and set the clicking listeners
     *
     * @return the rootView with the {@link Action} items adapted as views in it
     */
    protected View addActionItems(View rootView) {
        // Returns the layout unchanged when there is no message, the message has no actions, or
        // the layout has no action_items container.
        if (customMessage == null || customMessage.getActions().size() <= 0) return rootView;

        ViewGroup actionItems = (ViewGroup) rootView.findViewById(ViewIds.action_items);
        if (actionItems == null) return rootView;

        // Increases only when an enabled action gets a listener. For example, the list [disabled
        // note, enabled weather with data, enabled link] gives id 1 to both weather rows and id 2
        // to the link.
        int actionClickableCount = 1;
        for (Action action : customMessage.getActions()) {
            View actionItem;

            if (action.getType() == ActionType.WEATHER_FORECAST) {
                ActionWeatherForecast weatherAction = (ActionWeatherForecast) action;
                if (weatherAction.isDataAvailable()) {
                    View currentItem = createActionItemView(TempMaxMinWeatherInfo.getWeatherDrawableId(weatherAction.getWeatherInfo().getIcon()), null, weatherAction.getCurrentSummary(), true, true);
                    actionItems.addView(currentItem);

                    // The forecast row's icon is hidden when it matches the current icon.
                    // INVISIBLE keeps the space so the text stays aligned.
                    boolean showIcon = weatherAction.getWeatherInfo().getIcon().equals(weatherAction.getWeatherInfo().getDayIcon()) ? false : true;

                    actionItem = createActionItemView(TempMaxMinWeatherInfo.getWeatherDrawableId(weatherAction.getWeatherInfo().getDayIcon()), null, weatherAction.getForecastText(), showIcon, true);
                    actionItems.addView(actionItem);

                    // Add action click listeners
                    if (action.isEnabled()) {
                        setActionClickListener(currentItem, actionClickableCount);
                        // Both weather rows share one id; the counter advances only after the
                        // second row.
                        setActionClickListener(actionItem, actionClickableCount++);
                    }
                } else {
                    // A weather action without data gets a single row that is never clickable and
                    // does not use up an id.
                    actionItem = createActionItemView(DrawableIds.ic_weather_na, null, getString(StringResources.no_weather_available), true, true);
                    actionItems.addView(actionItem);
                }
            } else {
                // Non-weather rows use the action's image when it has one, otherwise its type
                // icon, shown at full size.
                actionItem = createActionItemView(action.getTypeIcon(), action.getImage(), action.getDisplayText(), true, false);
                actionItems.addView(actionItem);

                // Add action click listener
                if (action.isEnabled()) setActionClickListener(actionItem, actionClickableCount++);
            }

        }

        return rootView;
    }

    private void setActionClickListener(View actionItem, final int id) {
        actionItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                customMessage.openAction(id, host, App.getContext());
            }
        });
    }

    /**
     * customImage takes precedence over iconResId. smallIcon fixes the icon at 25 dp square and
     * centres it without scaling it up.
     */
    private View createActionItemView(int iconResId, Bitmap customImage, final String displayText, boolean showIcon, boolean smallIcon) {
        View actionItemView = getActivity().getLayoutInflater().inflate(LayoutIds.custom_view_action_item, null);

        final ImageView actionIcon = (ImageView) actionItemView.findViewById(ViewIds.action_icon);
        if (customImage == null)
            actionIcon.setImageResource(iconResId);
        else
            actionIcon.setImageBitmap(customImage);

        if (!showIcon) actionIcon.setVisibility(View.INVISIBLE);

        if (smallIcon) {
            actionIcon.setLayoutParams(new LinearLayout.LayoutParams(Math.round(AndroidUtils.dpToPx(25, getActivity())), Math.round(AndroidUtils.dpToPx(25, getActivity()))));
            actionIcon.setScaleType(ScaleType.CENTER_INSIDE);
        }

        final TextView actionTitle = (TextView) actionItemView.findViewById(ViewIds.action_title);
        actionTitle.setText(displayText);

        return actionItemView;
    }

    @Override
    public void disableControls() {
        if (host != null) {
            host.setPrimaryControlEnabled(false);
            host.setSecondaryControlEnabled(false);
        }
    }

}
