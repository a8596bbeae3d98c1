/*
 * Shows one spoken message as a series of inner pages, each an action fragment placed in the
 * content container. The host activity must implement MessageLookup: onCreate looks up the message
 * by the uuid that forMessage stored and builds the page list. showPage swaps in the child
 * fragment for currentPage. The host calls setCurrentPage and the button methods, which act on the
 * page shown, and currentPage survives recreation through the saved state.
 */
package com.bradero.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradero.model.Action;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.ActionSmsContent;
import com.bradero.ui.fragments.AbstractActionFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the message screen. Its inner pages are action pages: page 0 is the alarm when the
 * message rings, else the summary of what was spoken; the enabled spoken actions follow. The link,
 * call, SMS and share buttons act on the page shown.
 */
public class ShowTalkerMessageFragment extends Fragment {
    private MessageToTalk message;
    private final List<Action> pages = new ArrayList<Action>();
    private int currentPage;

    public static ShowTalkerMessageFragment forMessage(String uuid) {
        ShowTalkerMessageFragment fragment = new ShowTalkerMessageFragment();
        Bundle args = new Bundle();
        args.putString("message_uuid", uuid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The web link an action offers, taken from its secondary text; null when it has none.
     */
    public static String getLink(Action action) {
        String text = action.getSecondaryText();
        // A text counts only when Patterns.WEB_URL matches all of it; a link inside other words
        // gives null.
        return text != null && Patterns.WEB_URL.matcher(text).matches() ? text : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = ((MessageLookup) getActivity()).findMessageById(getArguments().getString("message_uuid"));
        // The message's first action must be an ActionCustomMessage, or the cast throws. Its
        // actions supply the pages after page 0.
        ActionCustomMessage summary = (ActionCustomMessage) message.getActions().get(0);
        pages.add(message.hasAlarm() ? message.getAlarm() : summary);
        for (Action action : summary.getActions()) {
            // Disabled actions are dropped, and so is any action with the same key as page 0, so
            // the page-0 action is not shown twice.
            if (action.isEnabled() && !action.getKey().equals(pages.get(0).getKey())) {
                pages.add(action);
            }
        }
        if (savedInstanceState != null) {
            // The pages are rebuilt the same way, so the restored index points at the same action
            // as long as the message has not changed.
            currentPage = savedInstanceState.getInt("current_page");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.show_talker_message, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // showPage needs the content container, which exists only after the view is created.
        showPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_page", currentPage);
    }

    private void showPage() {
        Action action = pages.get(currentPage);
        // The tag is the uuid, a hash sign and the action key, so each message page gets its own
        // fragment tag.
        String tag = message.getUuid() + "#" + action.getKey();
        AbstractActionFragment fragment = action.createFragment(tag);
        getChildFragmentManager().beginTransaction().replace(ViewIds.content_container, fragment, tag).commit();
        // This runs the commit at once so that the fragment's views exist before disableControls.
        getChildFragmentManager().executePendingTransactions();
        fragment.disableControls();
    }

    public MessageToTalk getMessage() {
        return message;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the given inner page; ignored outside the page range.
     */
    public void setCurrentPage(int page) {
        // A request for the current page or an out-of-range page is ignored. Without a view only
        // the index is stored; onActivityCreated shows it later.
        if (page >= 0 && page < pages.size() && page != currentPage) {
            currentPage = page;
            if (getView() != null) {
                showPage();
            }
        }
    }

    private Action getCurrentAction() {
        return pages.get(currentPage);
    }

    public void openLink() {
        String link = getLink(getCurrentAction());
        if (link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.contains("://") ? link : "http://" + link)));
        }
    }

    public void callPhone() {
        if (getCurrentAction() instanceof ActionSmsContent) {
            // Dialling and messaging work only on SMS pages, addressed to the sender; on other
            // pages nothing happens.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((ActionSmsContent) getCurrentAction()).getSender())));
        }
    }

    public void sendSms() {
        if (getCurrentAction() instanceof ActionSmsContent) {
            startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + ((ActionSmsContent) getCurrentAction()).getSender())));
        }
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the spoken text of the whole message, not just the page shown.
        intent.putExtra(Intent.EXTRA_TEXT, message.getSpokenText());
        startActivity(Intent.createChooser(intent, getString(StringResources.share_via)));
    }
}
