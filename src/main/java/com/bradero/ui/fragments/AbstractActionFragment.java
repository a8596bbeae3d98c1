package com.bradero.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bradero.main.ShowTalkerMessageActivity;
import com.bradero.model.Action;

/**
 * The page of one action inside a message page. Its tag is the message uuid, "#", then the action
 * key; on create it looks the action up through the message screen, which is also the host of the
 * link, call and SMS controls.
 */
public abstract class AbstractActionFragment extends Fragment {
    protected Action action;
    protected ShowTalkerMessageActivity host;
    protected String fragmentTag;

    public static AbstractActionFragment newInstance(String actionKey, String tag, Class<? extends AbstractActionFragment> cls) {
        AbstractActionFragment fragment;
        try {
            fragment = cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
        }
        Bundle args = new Bundle();
        args.putString("action_key", actionKey);
        args.putString("fragment_tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        host = (ShowTalkerMessageActivity) getActivity();
        fragmentTag = getArguments().getString("fragment_tag");
        action = host.findAction(getArguments().getString("action_key"), fragmentTag.substring(0, fragmentTag.indexOf('#')));
    }

    /**
     * Sets the host's link (primary) and call/SMS (secondary) controls for this page.
     */
    public abstract void disableControls();
}
