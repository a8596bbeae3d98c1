/*
 * Robolectric tests of the extension flow from end to end. A service registered in the shadow
 * package manager with the extension action shows up on ConfigureExtensionsActivity and is
 * switched on. After the screen stops, the update and publish intents run through
 * MindMeExtensionService, and the published speech and remote views then appear in a MessageToTalk
 * and on ShowTalkerMessageActivity. A second test checks that loading an icon from a content URI
 * closes the descriptor the provider opened. run starts the service synchronously with one intent,
 * so each step's effects are visible to the next assertion.
 */
package com.alralio.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.bradero.main.NotificationHelper;
import com.bradero.main.R;
import com.bradero.main.ShowTalkerMessageActivity;
import com.bradero.main.ViewIds;
import com.bradero.model.MessageCallback;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionExtension;
import com.bradero.model.alert.AlertOption;
import com.bradero.ui.PlacesAndCalendarTest;
import com.bradero.utils.AndroidUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

/**
 * An installed extension shows on the configure page; switched on, the data it
 * publishes is spoken and shown by ActionExtension.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtensionsTest {

    @Test
    public void switchedOnExtensionIsSpokenAndShown() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName quotes = new ComponentName("com.example.quotes", "com.example.quotes.QuotesExtension");
        // Registers a service with a label; the intent filter on the next line makes it
        // discoverable as an extension.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(quotes).nonLocalizedLabel = "Quotes";
        shadowOf(app.getPackageManager()).addIntentFilterForService(quotes, new IntentFilter(ExtensionsManager.ACTION_EXTENSION));

        ActivityController<ConfigureExtensionsActivity> page = Robolectric.buildActivity(ConfigureExtensionsActivity.class).setup();
        ListView list = (ListView) page.get().findViewById(ViewIds.listview);
        // getView is called on the adapter directly, so this checkbox is a fresh row view for
        // position 0, not one laid out on screen.
        CheckBox row = (CheckBox) list.getAdapter().getView(0, null, list).findViewById(ViewIds.checkbox);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Quotes", row.getText().toString());
        // Switches the extension on, so the update after the screen stops asks this component for
        // data.
        row.performClick();

        // Opens the install list; idling the main looper lets the list load before it is read.
        page.get().findViewById(ViewIds.empty_add_extension_button).performClick();
        ShadowLooper.idleMainLooper();
        ListView install = (ListView) page.get().findViewById(ViewIds.listview);
        assertEquals(2, install.getAdapter().getCount());
        TextView app0 = (TextView) install.getAdapter().getView(0, null, install).findViewById(R.id.text_app_name);
        assertEquals("Reminder Extension", app0.getText().toString());
        // A tap on "Simple Quotes" opens its store link.
        install.performItemClick(null, 1, 1);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.extensions.quotes", store.getDataString());

        // On leaving, the app asks the switched-on extension for fresh data ...
        page.pause().stop();
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(MindMeExtensionService.ACTION_UPDATE_EXTENSIONS, update.getAction());
        // Running the update makes the service send the extension action to the switched-on
        // component, checked next.
        run(update);
        Intent ask = shadowOf(app).getNextStartedService();
        assertEquals(quotes, ask.getComponent());
        assertEquals(ExtensionsManager.ACTION_EXTENSION, ask.getAction());

        // ... and the extension answers with its data.
        RemoteViews views = new RemoteViews(app.getPackageName(), android.R.layout.simple_list_item_1);
        views.setTextViewText(android.R.id.text1, "Quote of the day");
        // Publishes the way an extension would: the component plus speech text, speech locale and
        // remote views as extras, delivered to the app's own service.
        run(new Intent(app, MindMeExtensionService.class).setAction(MindMeExtensionService.ACTION_PUBLISH_UPDATE)
                .putExtra(MindMeExtensionService.EXTRA_COMPONENT, quotes)
                .putExtra(ExtensionData.KEY_SPEECH_TEXT, "Carpe diem.")
                .putExtra(ExtensionData.KEY_SPEECH_LOCALE, "la")
                .putExtra(ExtensionData.KEY_REMOTE_VIEWS, views));

        // A message with the extension's action, made and shown as TalkerService does.
        final List<MessageToTalk> ready = new ArrayList<MessageToTalk>();
        // The callback gets the message once its extension data is attached; ready.get(0) below
        // needs that to happen during attachCallback.
        new MessageToTalk(Collections.<com.bradero.model.Action>singletonList(new ActionExtension(quotes, null)),
                EnumSet.of(AlertOption.ALERT_OPTION_SPEAK)).attachCallback(new MessageCallback() {
                    @Override
                    public void queueMessage(MessageToTalk message) {
                        ready.add(message);
                    }
                });
        MessageToTalk message = ready.get(0);
        assertEquals("Carpe diem.", message.getSpokenText().trim());
        // The speech locale extra becomes the language of the first TTS part.
        assertEquals("la", message.getTtsParts().get(0).getTextLocale().getLanguage());
        ShowTalkerMessageActivity screen = Robolectric.buildActivity(ShowTalkerMessageActivity.class,
                NotificationHelper.createMessageIntent(app, new ArrayList<MessageToTalk>(ready), false)).setup().get();
        ShadowLooper.idleMainLooper();
        // Page 1 is the action page; idling afterwards lets the remote views be applied before
        // text1 is read.
        screen.showActionPage(1);
        ShadowLooper.idleMainLooper();
        TextView shown = (TextView) screen.findViewById(android.R.id.text1);
        assertEquals("Quote of the day", shown.getText().toString());
    }

    /** Stand-in for an extension's icon provider: serves one PNG and notes when its descriptor is closed. */
    public static class IconProvider extends PlacesAndCalendarTest.CalendarProvider {
        /**
         * Static so the test can read it after the provider call returns; reset to false on each
         * open.
         */
        static boolean closed;

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                File icon = File.createTempFile("icon", ".png");
                try (FileOutputStream out = new FileOutputStream(icon)) {
                    // A 48x48 ARGB bitmap compressed to PNG gives the loader a real image to
                    // decode.
                    Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                closed = false;
                // The close listener runs through a main-looper handler, so closed becomes true
                // only after the test idles the main looper.
                return ParcelFileDescriptor.open(icon, ParcelFileDescriptor.MODE_READ_ONLY, new Handler(Looper.getMainLooper()),
                        new ParcelFileDescriptor.OnCloseListener() {
                            @Override
                            public void onClose(IOException e) {
                                closed = true;
                            }
                        });
            } catch (IOException e) {
                // The IOException is rethrown as FileNotFoundException because that is the only
                // checked exception openFile declares.
                throw new FileNotFoundException(e.getMessage());
            }
        }
    }

    @Test
    public void iconLoadedFromAContentUriLeavesNoFileOpen() {
        // Registers the provider under the authority used in the content URI below.
        Robolectric.buildContentProvider(IconProvider.class).create("com.example.quotes.icons");
        ComponentName quotes = new ComponentName("com.example.quotes", "com.example.quotes.QuotesExtension");

        assertNotNull(AndroidUtils.loadIcon(RuntimeEnvironment.getApplication(), quotes, 0,
                Uri.parse("content://com.example.quotes.icons/quotes.png"), -1));
        ShadowLooper.idleMainLooper();
        // Passes only if the loader closed the descriptor it got from openFile.
        assertTrue(IconProvider.closed);
    }

    private static void run(Intent intent) {
        // Builds a new service instance for each intent and calls onStartCommand with flags 0 and
        // start id 1.
        Robolectric.buildService(MindMeExtensionService.class, intent).create().startCommand(0, 1);
    }
}
