/*
 * Shows one or more spoken notifications full screen, as pages of a ViewPager, and keeps a side
 * drawer list, a page strip and a row of action buttons in step with the current page. All views
 * share the one `messages` list, filled in onCreate from the launch intent or from saved state.
 * Broadcasts from the speech side switch the confirm button between a "speaking" and a "completed"
 * look, and can append new messages while the screen is open. Most button actions either act on
 * the current message or, once speech has completed, remove that message or close the whole screen
 * through dismissNotification. Alarm mode hides the buttons, blocks Back and lets hardware keys
 * snooze or dismiss through the attached alarm fragment.
 */
package com.bradero.main;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.bradero.model.Action;
import com.bradero.model.ActionType;
import com.bradero.model.AlertFactory;
import com.bradero.model.MessageToTalk;
import com.bradero.model.actions.ActionExtension;
import com.bradero.model.telephony.TelephonyHelper;
import com.bradero.ui.activity.AdFragmentActivity;
import com.bradero.ui.fragments.messages.ActionAlarmFragment;
import com.bradero.ui.widgets.StepPagerStrip;
import com.bradero.utils.AlarmScheduler;
import com.bradero.utils.AndroidVersion;
import com.bradero.utils.ShowcaseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.simonvt.menudrawer.MenuDrawer;

public class ShowTalkerMessageActivity extends AdFragmentActivity implements ActiveViewListener, MessageLookup {

	/**
	 * Milliseconds to wait after an "utterance_complete" broadcast before closing the screen, when
	 * automatic dismiss is on.
	 */
	private final int autoDismissDelay = 5000;

	MessagePagerAdapter pagerAdapter;
	MenuDrawer menuDrawer;
	MessageListAdapter messageAdapter;
	ListView messageList;
	boolean screenOnExtra;

	private boolean paused;

	/* Ui variables		*/
	private View mainLayout;
	ViewPager viewPager;
	StepPagerStrip pageStrip;
	private View buttonsLayout;
	private ViewGroup colorBoxContainer;
	List<MessageToTalk> messages;

	/* Handlers and runnables */
	Handler handler = new Handler();
	/**
	 * Closes the screen when it runs, but only while automaticDismiss is still true. Every
	 * broadcast the receiver gets cancels a pending run first, so any later event, such as a new
	 * message, restarts the five-second wait.
	 */
	Runnable dismissRunnable = new Runnable() {

		@Override
		public void run() {
			if (automaticDismiss) {
				App.log("ShowTalkerMessageActivity - Notification auto-dismissed.", LogType.LOG_TYPE_V);
				dismissNotification();			
			}
		}
	};

	/**
	 * Moves to the next message once speech has completed and dismissing does not close the whole
	 * screen. When the current page is already the last one, it leaves alarm mode instead.
	 */
	Runnable pageRunnable = new Runnable() {
		@Override
		public void run() {
			if (!isFinishing() && utteranceComplete && !App.getAppConfig().dismissClosesActivity()) {
				if (currentPosition + 1 < messages.size()) {
					int nextPos = currentPosition + 1;
					MessageToTalk nextMessage = messages.get(nextPos);
					selectPage(nextPos, nextMessage);
				} else {
					setAlarmMode(false);
				}
			}
		}
	};

	/* Receiver for speech progress, alarm and new notification broadcasts	*/
	IntentFilter receiverFilter;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent i)
		{
			// Any incoming broadcast cancels a pending auto-dismiss. Only "utterance_complete"
			// posts it again.
			handler.removeCallbacks(dismissRunnable);
			String action = i.getAction();
			App.log("ShowTalkerMessage - Received broadcast: " + action, LogType.LOG_TYPE_V);
			if ("utterance_complete".equals(action)) {
				setTtsStatusCompleted();
				if (automaticDismiss) {
					handler.postDelayed(dismissRunnable, autoDismissDelay);
				}
			} else if ("utterance_pending".equals(action)) {
				setTtsStatusSpeaking();
			} else if ("com.bradero.alarm.ALARM_SNOOZE".equals(action) || 
					"com.bradero.alarm.ALARM_DISMISS".equals(action) ||
					"alarm_killed".equals(action)) {
				dismissNotification();
			} else if ("update_text".equals(action)) {
				loadAds();
			} else if ("new_notification_available".equals(action)) {
				App.log("ShowTalkerMessageActivity - Requesting new notification to be added to pager.", LogType.LOG_TYPE_V);
				// A new message is looked up among the messages already shown. If none matches,
				// the message object carried in the intent is used. The contains check keeps a
				// message that is already listed from being added twice.
				MessageToTalk message = findMessageById(i.getStringExtra("EXTRA_MESSAGE_ID"));
				if (message == null) {
					message = i.getParcelableExtra("extra_text");
				}
				if (message != null && !messages.contains(message)) {
					messages.add(message);
					pageStrip.setPageCount(messages.size());
					loadAds();
					setTtsStatusSpeaking();
					// Jumps to the newly appended message, which is always the last page.
					viewPager.setCurrentItem(messages.size() - 1);				
				}
			}
		}
	};

	/**
	 * True once speech for the current content has finished. The buttons use it to decide between
	 * stopping speech and dismissing or removing a message.
	 */
	Boolean utteranceComplete = false;
	Boolean automaticDismiss = true;
	private boolean windowFlagsSet;
	/**
	 * Holds the action buttons under numeric keys: 1 confirm, 2 confirm all, 3 link, 4 share, 5
	 * call, 6 SMS. Later getButton calls rely on these same keys.
	 */
	private ButtonBar buttonBar = new ButtonBar(this);
	int currentPosition = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		// The theme must be chosen before super.onCreate, because the window and its views are
		// built from the theme set at that point.
		boolean useFullScreenAlarm = App.useFullScreenAlarm();
		if (AndroidVersion.SUPPORTS_ADVANCED_ALARMS && useFullScreenAlarm) {
			setTheme(Styles.AlarmAlertFullScreenThemeTransparent);
		}
		
		super.onCreate(savedInstanceState);
		App.log("ShowTalkerMessageActivity - onCreate()", LogType.LOG_TYPE_I);

		/* Turn screen on	*/
		setWindowFlags();

		sendBroadcast(new Intent("display_message"));

		Bundle extras = getIntent().getExtras();
		ArrayList<MessageToTalk> textToShow;
		if (messages == null) {
			messages = new ArrayList<MessageToTalk>();
		}

		// On a fresh launch the intent list is reversed before it is shown. The saved list is
		// already in display order, so it is restored as is, along with the page that was active.
		if (savedInstanceState == null) {
			App.log("ShowTalkerMessageActivity - Loading messages to show from intent", LogType.LOG_TYPE_D);
			textToShow = extras.getParcelableArrayList("text_to_show");
			Collections.reverse(textToShow);
		} else {
			App.log("ShowTalkerMessageActivity - Loading messages to show from saved instance", LogType.LOG_TYPE_D);
			textToShow = savedInstanceState.getParcelableArrayList("text_to_show");
			currentPosition = savedInstanceState.getInt("current_active_position");
		}
		messages.addAll(textToShow);

		LayoutInflater inflater = LayoutInflater.from(this);
		// The inflated layout is handed to the menu drawer as its content. The findViewById calls
		// below rely on setupMenuDrawer having placed it in the activity's window, and on
		// messageAdapter existing before the page listener uses it.
		View v = inflater.inflate(LayoutIds.show_talker_message_activity, null);
		setupMenuDrawer(v);

		pagerAdapter = new MessagePagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(ViewIds.pager);
		viewPager.setAdapter(pagerAdapter);

		// Overrides the field's default of true: auto-dismiss is off unless the launch intent asks
		// for it.
		automaticDismiss = extras.getBoolean("automaticDismissDisplay", false);

		pageStrip = (StepPagerStrip) findViewById(ViewIds.strip);
		pageStrip.setOnPageSelectedListener(new StepPagerStrip.OnPageSelectedListener() {
			@Override
			public void onPageStripSelected(int position) {
				// Clamps the strip position into the pager's range. For example, with 3 pages, 5
				// becomes 2 and -1 becomes 0.
				position = Math.max(0, Math.min(pagerAdapter.getCount() - 1, position));
				if (viewPager.getCurrentItem() != position) {
					viewPager.setCurrentItem(position);
				}
			}
		});
		pageStrip.setPageCount(messages.size());
		pageStrip.setVisibility(View.GONE);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps currentPosition and the drawer list's highlighted row in step with the
				// page the user is on.
				currentPosition = position;
				messageAdapter.setActivePosition(position);
				messageAdapter.notifyDataSetChanged();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		buttonsLayout = findViewById(ViewIds.layout_buttons);
		ImageButton linkButton = (ImageButton) findViewById(ViewIds.button_link);
		linkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pagerAdapter.getCurrentFragment() != null) {
					pagerAdapter.getCurrentFragment().openLink();
					// While speech is still running, the link press stops it. The completed look
					// is applied 500 ms later, so that the next press dismisses or removes the
					// message instead.
					if (utteranceComplete) {
						if (App.getAppConfig().dismissClosesActivity()) {
							dismissNotification();													
						} else {
							removeMessage(pagerAdapter.getCurrentFragment().getMessage());
						}
					} else {
						sendBroadcast(new Intent("stop_current_tts"));
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								setTtsStatusCompleted();
							}
						}, 500);
					}
				}
			}
		});
		buttonBar.addButton(3, linkButton);

		ImageButton callButton = (ImageButton) findViewById(ViewIds.button_call);
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pagerAdapter.getCurrentFragment() != null) {
					pagerAdapter.getCurrentFragment().callPhone();

					if (utteranceComplete) {
						if (App.getAppConfig().dismissClosesActivity()) {
							dismissNotification();													
						} else {
							removeMessage(pagerAdapter.getCurrentFragment().getMessage());
						}
					}
				}
			}
		});
		buttonBar.addButton(5, callButton);

		ImageButton smsButton = (ImageButton) findViewById(ViewIds.button_sms);
		smsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pagerAdapter.getCurrentFragment() != null) {
					pagerAdapter.getCurrentFragment().sendSms();

					if (utteranceComplete) {
						if (App.getAppConfig().dismissClosesActivity()) {
							dismissNotification();													
						} else {
							removeMessage(pagerAdapter.getCurrentFragment().getMessage());
						}
					}
				}
			}
		});
		buttonBar.addButton(6, smsButton);

		ImageButton shareButton = (ImageButton) findViewById(ViewIds.button_share);
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pagerAdapter.getCurrentFragment() != null) {
					pagerAdapter.getCurrentFragment().share();

					if (utteranceComplete) {
						if (App.getAppConfig().dismissClosesActivity()) {
							dismissNotification();													
						} else {
							removeMessage(pagerAdapter.getCurrentFragment().getMessage());
						}
					}
				}
			}
		});
		if (!App.getAppConfig().isShareEnabled()) {
			shareButton.setVisibility(View.GONE);
		}
		buttonBar.addButton(4, shareButton);

		ImageButton confirmButton = (ImageButton) findViewById(ViewIds.button_confirm_alert_spoken);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Has three outcomes. When speech is done and dismissing closes the screen,
				// everything is dismissed. When speech is done otherwise, only the current message
				// is removed. While speech is running, the press only asks for it to stop, and the
				// icon changes when the completion broadcast arrives.
				if (App.getAppConfig().dismissClosesActivity() && utteranceComplete) {
					dismissNotification();
				} else if (utteranceComplete){
					removeMessage(pagerAdapter.getCurrentFragment().getMessage());
				} else {
					AlarmScheduler.broadcastStopTts(ShowTalkerMessageActivity.this);
				}
			}
		});
		buttonBar.addButton(1, confirmButton);

		ImageButton confirmAllButton = (ImageButton) findViewById(ViewIds.button_confirm_all_alert_spoken);
		confirmAllButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissNotification();
			}
		});
		if (!App.getAppConfig().isDismissAllEnabled()) {
			confirmAllButton.setVisibility(View.GONE);
		}
		buttonBar.addButton(2, confirmAllButton);

		if (App.getAppConfig().showButtonHints()) {
			ShowcaseHelper helper = new ShowcaseHelper(this);
			helper.addHint(shareButton, "Share", 200);
			helper.addHint(confirmButton, "Dismiss", 0);
			// Hints are staggered: 0 ms for Dismiss, 200 ms for Share and 400 ms for Dismiss all.
			helper.addHint(confirmAllButton, "Dismiss all", 200 * 2);
		}

		// Starts in the completed state, then asks the speech side for its status, so that a reply
		// of "utterance_pending" switches the button to speaking.
		setTtsStatusCompleted();
		sendBroadcast(new Intent("request_tts_status"));

		boolean displayAds = App.getAppConfig().shouldDisplayAds();
		configureAds(displayAds, ColorResources.transparent, ViewIds.layout_ads);			

		mainLayout = findViewById(ViewIds.layout_main);
		applyExtensionBackground();
		colorBoxContainer = (ViewGroup) findViewById(ViewIds.color_box_container);
		colorBoxContainer.setVisibility(View.GONE);
	
		App.log("ShowTalkerMessageActivity - Registering receiver to update new messages received.", LogType.LOG_TYPE_V);
		receiverFilter = new IntentFilter("utterance_complete");
		receiverFilter.addAction("utterance_pending");
		receiverFilter.addAction("update_text");
		receiverFilter.addAction("alarm_killed");
		receiverFilter.addAction("com.bradero.alarm.ALARM_SNOOZE");
		receiverFilter.addAction("com.bradero.alarm.ALARM_DISMISS");
		receiverFilter.addAction("new_notification_available");

		// The receiver is registered only after every view and adapter exists, because onReceive
		// touches the pager, the strip and both adapters.
		registerReceiver(receiver, receiverFilter, RECEIVER_NOT_EXPORTED);
	}

	/**
	 * Uses the icon of the first extension action, in list order, that loads a non-null bitmap as
	 * the screen background. The search stops after the first success.
	 */
	private void applyExtensionBackground() {
		for (MessageToTalk message : messages) {
			for (Action action : message.getActions()) {
				if (action instanceof ActionExtension) {
					Bitmap backgroundImage = ((ActionExtension)action).loadIcon(this); 
					if (backgroundImage != null) {
						setBackgroundDrawable(new BitmapDrawable(getResources(), backgroundImage));
						return;
					}
				}
			}
		}
	}

	/**
	 * The LightingColorFilter multiplies each colour channel of the image by the given colour and
	 * adds nothing, which dims the background behind the message text.
	 */
	public void setBackgroundDrawable(Drawable d) {
		int color = 0xff444444;
		LightingColorFilter filter = new LightingColorFilter(color, 0);
		d.setColorFilter(filter);
		mainLayout.setBackground(d);
	}

	private void setupMenuDrawer(View content) {
		menuDrawer = MenuDrawer.attach(this);
		menuDrawer.setContentView(content);
		menuDrawer.setMenuView(LayoutIds.menu_row_item);

		messageList = new ListView(this);
		messageAdapter = new MessageListAdapter(this, messages);
		messageAdapter.setListener(this);
		messageAdapter.setActivePosition(currentPosition);
		messageList.setAdapter(messageAdapter);

		messageList.setOnItemClickListener(itemClickListener);
		menuDrawer.setMenuView(messageList);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			MessageToTalk item = messages.get(position);
			selectPage(position, item);
		}
	};

	private void selectPage(int position, MessageToTalk message) {
		// Clamps only the upper bound, to the last page, and then closes the drawer whether or not
		// the page changed.
		int newViewPagerPos = Math.min(pagerAdapter.getCount() - 1, position);
		if (viewPager.getCurrentItem() != newViewPagerPos) {
			viewPager.setCurrentItem(newViewPagerPos);
		}
		menuDrawer.closeMenu();
	}

	@Override
	public void onActiveViewChanged(View v) {
		menuDrawer.setActiveView(v, currentPosition);
	}

	@Override
	protected void onDelayedStart() {
		super.onDelayedStart();
		// After 750 ms, scrolls the drawer list to the active row. If currentPosition is past the
		// end, the last row is used instead: with 3 messages and position 5, row 2 is selected.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (messageList != null) {
					int scrollPos = 0;
					if (currentPosition<messages.size()) {
						scrollPos = currentPosition;
					} else {
						scrollPos = messages.size()-1;
					}
					messageList.setSelection(scrollPos);
				}
			}
		}, 750);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	final void setWindowFlags() {
		// The flag guard means repeated onResume calls add the flags only once, and
		// clearWindowFlags only acts after they were set.
		if (!windowFlagsSet) {
			App.log("ShowTalkerMessageActivity - Setting window flags", LogType.LOG_TYPE_I);
			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

			w.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

			if (AndroidVersion.SUPPORTS_TRANSLUCENT_BARS) {
				w.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}


			windowFlagsSet = true;
		}
	}

	final void clearWindowFlags() {
		if (windowFlagsSet) {
			App.log("ShowTalkerMessageActivity - Clearing window flags", LogType.LOG_TYPE_I);
			Window w = getWindow();
			// Only the screen-on flags are cleared. The lock-screen, keyguard and full-screen
			// flags added by setWindowFlags stay on the window.
			w.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | 
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

			windowFlagsSet = false;

		}
	}

	boolean alarmMode = false;
	@Override
	public void onBackPressed() {
		// Back is resolved in order. In alarm mode it does nothing. Otherwise it first returns the
		// current message to its first page, then closes an open or opening drawer, and only then
		// finishes the activity.
		if (alarmMode) {
			App.log("ShowTalkerMessageActivity - onBackPressed while on alarm mode", LogType.LOG_TYPE_V);
			// Disable back button
		} else {
			if (pagerAdapter.getCurrentFragment() != null && pagerAdapter.getCurrentFragment().getCurrentPage() > 0) {
				pagerAdapter.getCurrentFragment().setCurrentPage(0);
			} else {
				int drawerState = menuDrawer.getDrawerState();
				if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
					menuDrawer.closeMenu();
				} else {
					super.onBackPressed();
					finish();
				}
			}			
		}
	}

	/* Fragment that handles hardware key presses while in alarm mode	*/
	ActionAlarmFragment alarmFragment;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean keyUp;
		// Only key-up events in alarm mode are consumed for the listed keys. Key-down events of
		// the same keys fall through to the default case and reach the normal dispatch.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			keyUp = true;
		} else {
			keyUp = false;
		}
		App.log("ActionAlarmFragment - dispatchKeyEvent " + event.getKeyCode(), LogType.LOG_TYPE_V);
		switch(event.getKeyCode())
		{
		// Hardware keys that act on the alarm while in alarm mode
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_POWER:
		case KeyEvent.KEYCODE_CAMERA:
		case KeyEvent.KEYCODE_FOCUS:
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			// alarmFragment must have been supplied through setAlarmFragment before alarm mode is
			// entered. Value 1 snoozes, 2 dismisses, and any other value swallows the key without
			// acting.
			if (keyUp && alarmMode) {
				switch (alarmFragment.getHardwareButtonAction()) {
				case 1:
					alarmFragment.snooze();
					break;
				case 2:
					alarmFragment.dismiss(false, false);
					break;
				default:
					break;
				}
				return true;
			}
			// Otherwise handled as any other key
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("utterance_complete", utteranceComplete);
		// The cast holds because messages is only ever assigned an ArrayList, in onCreate.
		outState.putParcelableArrayList("text_to_show", (ArrayList<MessageToTalk>) messages);
		outState.putInt("current_active_position", currentPosition);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		boolean utteranceWasComplete = savedInstanceState.getBoolean("utterance_complete", false);
		// Only a completed state is restored. Otherwise the state set in onCreate stands until the
		// status reply arrives.
		if (utteranceWasComplete) {
			setTtsStatusCompleted();
		}
	}

	private void removeMessage(MessageToTalk message) {
		// Removing the last remaining message closes the whole screen rather than leaving an empty
		// pager.
		if (messages.size() == 1) {
			dismissNotification();
		} else {
			messages.remove(message);
			loadAds();
		}
	}

	/**
	 * Refreshes both the pager and the drawer list after the shared messages list has changed.
	 */
	public void loadAds() {
		pagerAdapter.notifyDataSetChanged();
		messageAdapter.notifyDataSetChanged();
	}

	public void setLinkButtonVisible(boolean visibility) {
		if (visibility) {
			buttonBar.getButton(3).setVisibility(View.VISIBLE);
		} else {
			buttonBar.getButton(3).setVisibility(View.GONE);
		}
	}

	public void setPrimaryControlEnabled(boolean enabled) {
		setLinkButtonVisible(enabled);
	}

	public void setSecondaryControlEnabled(boolean enabled) {
		setCallSmsVisible(enabled);
	}

	public void showActionPage(int position) {
		pagerAdapter.getCurrentFragment().setCurrentPage(position);
	}

	public void setCallSmsVisible(boolean visibility) {
		// Call and SMS are shown together, and only when they are requested and the device can
		// place calls.
		if (visibility && TelephonyHelper.canMakeCalls(this)) {
			buttonBar.getButton(5).setVisibility(View.VISIBLE);
			buttonBar.getButton(6).setVisibility(View.VISIBLE);
		} else {
			buttonBar.getButton(5).setVisibility(View.GONE);
			buttonBar.getButton(6).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		paused = false;
		sendBroadcast(new Intent("request_tts_status"));
		// On the first resume the flag comes from the launch intent, defaulting to false. It is
		// then written back as true, so that every later resume reads true and the next onPause
		// finishes the activity.
		screenOnExtra = getIntent().getBooleanExtra("extra_screen_on", false);
		getIntent().putExtra("extra_screen_on", true);
		setWindowFlags();
		super.onResume();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Outside alarm mode, leaving the screen after a later resume, or after alarm mode ended,
		// closes it.
		if (screenOnExtra && !alarmMode) {
			Log.d("BradeRo", "ShowTalkerMessageActivity - Finishing from onPause()");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		for (MessageToTalk messageToTalk : messages) {
			// One extension update is requested if any message carries an extension action. The
			// break stops it from being requested once per message.
			if (AlertFactory.findActionOfType(ActionType.EXTENSION, messageToTalk.getActions()) != null) {
				AlarmScheduler.requestExtensionUpdate(this);
				break;
			}
		}	
		// unregisterReceiver throws if the receiver is not registered, so failure is logged
		// instead of stopping onDestroy.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
			App.log("ShowTalkerMessageActivity - Error unregistering receiver: " + e.getMessage(), LogType.LOG_TYPE_E);
		}
		super.onDestroy();
	}

	final void setTtsStatusSpeaking() {
		App.log("ShowTalkerMessage - setTtsStatusSpeaking()", LogType.LOG_TYPE_V);
		buttonBar.getButton(1).setImageResource(DrawableIds.cancel_circle);
		utteranceComplete = false;
	}

	final void setTtsStatusCompleted() {
		App.log("ShowTalkerMessage - setTtsStatusCompleted()", LogType.LOG_TYPE_V);
		buttonBar.getButton(1).setImageResource(DrawableIds.confirm_circle);
		utteranceComplete = true;
	}

	/**
	 * Tells the speech and notification side to stop, clears the stored "has_notification" flag in
	 * the shared preferences, and then finishes. apply() writes the flag asynchronously.
	 */
	public void dismissNotification() {
		App.log("ShowTalkerMessageActivity - finishing activity.", LogType.LOG_TYPE_V);
		sendBroadcast(new Intent("dismiss_message"));
		sendBroadcast(new Intent("cancel_notification"));
		SharedPreferences prefs = App.getContext().getSharedPreferences("TALKER_PREFERENCES", MODE_PRIVATE);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putBoolean("has_notification", false);
		prefsEditor.apply();
		finish();		
	}

	/**
	 * Returns the first action with the given key in the message with the given id, or null when
	 * either is not found.
	 */
	@Override
	public Action findAction(String actionKey, String messageUuid) {
		// Find the action with the given key inside the message with the given id
		for (MessageToTalk messageToTalk : messages) {
			if (messageToTalk.getUuid().equals(messageUuid)) {
				for (Action action : messageToTalk.getActions()) {
					if (action.getKey().equals(actionKey)) {
						return action;
					}
				}
			}
		}
		return null;
	}

	public void setAlarmMode(boolean alarmMode) {
		App.log("ShowTalkerMessageActivity - Setting alarm mode to " + alarmMode, LogType.LOG_TYPE_V);
		this.alarmMode = alarmMode;
		if (alarmMode) {
			// INVISIBLE keeps the button row's space in the layout while hiding it.
			setButtonsVisibility(View.INVISIBLE);
		} else {
			clearWindowFlags();
			// Ending alarm mode marks the screen to close on the next pause. If the activity is
			// already paused, it is dismissed at once.
			screenOnExtra = true;
			if (paused) {
				//the app is still in background
				dismissNotification();
			}
			setButtonsVisibility(View.VISIBLE);
		}
	}

	private void setButtonsVisibility(int visibility) {
		buttonsLayout.setVisibility(visibility);
	}

	public void setAlarmFragment(ActionAlarmFragment alarmFragment) {
		this.alarmFragment = alarmFragment;
	}

	@Override
	public MessageToTalk findMessageById(String messageId) {
		MessageToTalk message = null;
		if (messages != null) {
			for (MessageToTalk messageToTalk : messages) {
				if (messageToTalk.getUuid().equals(messageId)) {
					message = messageToTalk;
					break;
				}
			}
		} else {
			Alerts.showToast(App.getContext().getString(StringResources.alert_no_notification), false);
			dismissNotification();
		}

		return message;
	}

}
