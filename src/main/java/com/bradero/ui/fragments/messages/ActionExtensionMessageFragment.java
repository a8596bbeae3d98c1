/*
 * Shows the RemoteViews supplied by an extension action inside the message layout, with the
 * layout's title hidden. If applying the RemoteViews throws, the error is logged and the container
 * is returned without the extension content.
 */
package com.bradero.ui.fragments.messages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.main.App;
import com.bradero.main.LayoutIds;
import com.bradero.main.ViewIds;
import com.bradero.model.actions.ActionExtension;
import com.bradero.ui.fragments.AbstractActionFragment;

import java.util.HashMap;

public class ActionExtensionMessageFragment extends AbstractActionFragment {

    private ViewGroup container;
    private ActionExtension extension;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (action != null) {
            extension = (ActionExtension) action;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept in the field of the same name, which hides the container
        // parameter in the rest of this method.
        this.container = (ViewGroup) inflater.inflate(LayoutIds.show_talker_message_fragment, container, false);

        View title = this.container.findViewById(ViewIds.alertTitle);
        title.setVisibility(View.GONE);

        // extension must have been set in onCreate, which needs a non-null action.
        App.log("ActionExtensionMessageFragment - Applying RemoteViews from " + extension.getComponent().toShortString());
        try {
            // RemoteViews.apply inflates the views in this activity's context, with the container
            // as their intended parent.
            View v = extension.getRemoteViews().apply(getActivity(), this.container);
            this.container.addView(v);
        } catch (Exception ex) {
            App.logError("ActionExtensionMessageFragment - Error applying RemoteViews", new HashMap(), ex);
        }

        return this.container;
    }

    @Override
    public void disableControls() {
        // Does nothing when no host is attached; otherwise disables both host controls.
        if (host != null) {
            host.setPrimaryControlEnabled(false);
            host.setSecondaryControlEnabled(false);
        }
    }

}
