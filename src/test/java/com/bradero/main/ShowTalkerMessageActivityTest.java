/*
 * Opens the message screen with intents built by NotificationHelper and checks its drawer, pager,
 * action pages and buttons. It works through views, touch events and the broadcasts the screen
 * sends. Messages are built as TalkerService would build them, through a callback. The text and
 * gesture helpers read the screen and drive the drawer with synthetic touches. One test runs the
 * speech path for real, starting TalkerService and completing its engine initialisation, then
 * shuts the engine down.
 */
package com.bradero.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradero.model.Action;
import com.bradero.model.AlertFactory;
import com.bradero.model.MessageCallback;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionAlarm;
import com.bradero.model.actions.ActionCustomMessage;
import com.bradero.model.actions.ActionFixedMessage;
import com.bradero.model.alert.AlertOption;
import com.bradero.receivers.BootReceiver;
import com.bradero.services.talkerservice.TalkerService;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

/**
 * The message screen, opened with the intent NotificationHelper builds for spoken messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ShowTalkerMessageActivityTest {

    /** A message made the way TalkerService makes it: its actions processed, then handed back. */
    private static MessageToTalk message(Action... actions) {
        // The returned message is the one handed to the callback; get(0) relies on attachCallback
        // calling it before it returns, or it throws IndexOutOfBoundsException.
        final List<MessageToTalk> ready = new ArrayList<MessageToTalk>();
        new MessageToTalk(Arrays.asList(actions), EnumSet.of(AlertOption.ALERT_OPTION_SPEAK)).attachCallback(new MessageCallback() {
            @Override
            public void queueMessage(MessageToTalk message) {
                ready.add(message);
            }
        });
        return ready.get(0);
    }

    private static ActionCustomMessage text(String text) {
        ActionCustomMessage action = new ActionCustomMessage();
        action.setMessage(text);
        return action;
    }

    private static ShowTalkerMessageActivity open(MessageToTalk... messages) {
        Intent intent = NotificationHelper.createMessageIntent(App.getContext(),
                new ArrayList<MessageToTalk>(Arrays.asList(messages)), false);
        ShowTalkerMessageActivity activity = Robolectric.buildActivity(ShowTalkerMessageActivity.class, intent).setup().get();
        // Idling runs the work the screen posted during setup before the test inspects it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // Collects the text of every TextView depth first, one per line and whatever its
        // visibility, so hidden pages count too.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        // The instanceof check in the loop condition makes a plain view run no iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** A finger down at the first x, moved through the others and lifted at the last, halfway down the view. */
    private static void gesture(View view, float... xs) {
        for (int i = 0; i < xs.length; i++) {
            // For xs {5, 100, 150, 150} this sends DOWN at 5, MOVE at 100 and 150, and UP at 150,
            // 20 ms apart; a single x sends only DOWN.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // obtain takes a down time of 0, an event time of i * 20 ms, the action, x, y and no
            // meta state.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, xs[i], view.getHeight() / 2f, 0));
        }
    }

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        // Lists every broadcast the application has sent in this test, in order.
        for (Intent intent : shadowOf((Application) App.getContext()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void twoMessagesShowInTheDrawerAndThePagerAndDismissAllCloses() {
        ShowTalkerMessageActivity activity = open(message(text("Older news")), message(text("Newer news")));

        assertEquals(2, activity.messageList.getAdapter().getCount());
        // The newer message, opened last, is the current page.
        assertEquals("Newer news", activity.pagerAdapter.getCurrentFragment().getMessage().getSpokenText().trim());
        assertTrue(texts(activity.pagerAdapter.getCurrentFragment().getView()).contains("Newer news"));

        // A drag from the left edge opens the drawer and leaves it open; a drag back or a tap beside it closes it.
        for (float[] close : new float[][] {{200, 20}, {310, 310}}) {
            // Each round opens the drawer with a drag from x 5 to 150; the first round closes it
            // with a drag from 200 to 20, the second with a tap at x 310.
            gesture(activity.menuDrawer, 5, 100, 150, 150);
            assertEquals(MenuDrawer.STATE_OPEN, activity.menuDrawer.getDrawerState());
            gesture(activity.menuDrawer, close);
            assertEquals(MenuDrawer.STATE_CLOSED, activity.menuDrawer.getDrawerState());
        }

        activity.findViewById(ViewIds.button_confirm_all_alert_spoken).performClick();

        assertTrue(activity.isFinishing());
        assertTrue(broadcasts().contains("dismiss_message"));
    }

    @Test
    public void aMessageSpokenWhileTheScreenIsOpenJoinsIt() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
        Application app = (Application) App.getContext();
        ShowTalkerMessageActivity activity = open(message(text("Older news")));

        BootReceiver.executeRule(app, AlertFactory.createRule(text("Newer news"), EnumSet.of(AlertOption.ALERT_OPTION_SPEAK)));
        // executeRule starts TalkerService; the test creates it from the next started-service
        // intent.
        Robolectric.buildService(TalkerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        ShadowLooper.idleMainLooper();
        // Shutting the engine down keeps its static field from reaching later tests.
        Robolectric.buildService(TalkerService.class, new Intent(app, TalkerService.class).setAction("shutdown_tts"))
                .create().startCommand(0, 1);

        // The spoken message is added to the open screen: there are two entries, and the new one
        // is current.
        assertEquals(2, activity.messageList.getAdapter().getCount());
        assertEquals("Newer news", activity.pagerAdapter.getCurrentFragment().getMessage().getSpokenText().trim());
    }

    @Test
    public void anActionPageOpensFromTheSummaryAndBackReturnsToIt() {
        ActionFixedMessage rain = new ActionFixedMessage();
        rain.setMessageKey("high_chance_of_rain");
        rain.setEnabled(true);
        ShowTalkerMessageActivity activity = open(message(rain));
        ShowTalkerMessageFragment page = activity.pagerAdapter.getCurrentFragment();

        // Page 1 of the message's fragment is the action page; page 0 is the summary.
        activity.showActionPage(1);
        ShadowLooper.idleMainLooper();
        assertEquals(1, page.getCurrentPage());
        assertTrue(texts(activity.viewPager).contains(rain.getTypeName()));

        // Back first returns the fragment to page 0 instead of finishing the activity.
        activity.onBackPressed();

        assertEquals(0, page.getCurrentPage());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void alarmPageHidesTheButtonsAndItsDismissIsBroadcast() {
        ActionAlarm alarm = new ActionAlarm();
        alarm.label = "Wake up";
        ShowTalkerMessageActivity activity = open(message(text("Good morning"), alarm));
        assertTrue(texts(activity.viewPager).contains("Wake up"));
        // While an alarm page shows, the button bar is invisible; clicking dismiss broadcasts
        // ALARM_DISMISS and shows the bar again.
        assertEquals(View.INVISIBLE, activity.findViewById(ViewIds.layout_buttons).getVisibility());

        activity.findViewById(ViewIds.dismiss_button).performClick();

        assertTrue(broadcasts().contains("com.bradero.alarm.ALARM_DISMISS"));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.layout_buttons).getVisibility());
    }
}
