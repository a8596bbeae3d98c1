/*
 * Renders any action as a plain message page. The title is the type name, the image is the
 * action's bitmap or else its type icon, and three text views are filled and hidden when their
 * text is empty. The host's controls are set from the action by disableControls.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradero.main.LayoutIds;
import com.bradero.main.ShowTalkerMessageFragment;
import com.bradero.main.ViewIds;
import com.bradero.model.ActionType;
import com.bradero.ui.fragments.AbstractActionFragment;

/**
 * The plain page of an action: its type, image, text, subtitle and secondary text.
 */
public class GenericMessageFragment extends AbstractActionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.show_talker_message_fragment, container, false);
        // With no action the inflated layout is returned untouched, showing whatever the layout
        // itself defines.
        if (action != null) {
            ((TextView) rootView.findViewById(ViewIds.alertTitle)).setText(action.getTypeName());
            ImageView image = (ImageView) rootView.findViewById(ViewIds.title_image);
            // A bitmap on the action takes precedence; the type icon is only the fallback.
            if (action.getImage() != null) {
                image.setImageBitmap(action.getImage());
            } else {
                image.setImageResource(action.getTypeIcon());
            }
            setText(rootView, ViewIds.message_body, action.getDisplayText());
            setText(rootView, ViewIds.subtitle, action.getSubtitle());
            setText(rootView, ViewIds.message_label, action.getSecondaryText());
        }
        return rootView;
    }

    /**
     * Sets the text, then hides the view when the text is null or empty so that missing parts take
     * no space. For example, a null subtitle leaves the subtitle view GONE, while any non-empty
     * text makes it VISIBLE again.
     */
    private static void setText(View rootView, int id, String text) {
        TextView view = (TextView) rootView.findViewById(id);
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Leaves on only the controls this action can serve: the link when it has one, call and SMS for
     * a received SMS.
     */
    @Override
    public void disableControls() {
        // Nothing changes when either the host or the action is null.
        if (host != null && action != null) {
            host.setPrimaryControlEnabled(ShowTalkerMessageFragment.getLink(action) != null);
            host.setSecondaryControlEnabled(action.getType() == ActionType.SMS_RECEIVED);
        }
    }
}
