/*
 * Static helpers used across the app: app labels and network state, icon loading and tinting, the
 * system next-alarm setting, keyboard control, date and time formats, asset reading, screen size,
 * checks for this app's notification listener and accessibility service, dp and px conversion,
 * preference access and string lookup. Both icon loaders follow the same steps: read only the
 * image bounds, pick a power-of-two sample size that brings the height down toward 32 pixels,
 * decode, then tint into a 64 by 64 bitmap through createTintedIcon and drawableToBitmap. The
 * preference helpers all go through App.getPreferences and write with apply.
 */
package com.bradero.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bradero.main.App;
import com.bradero.main.LogType;
import com.bradero.main.ResourceIds;
import com.bradero.main.StringResources;
import com.bradero.model.ActionType;
import com.bradero.model.Rule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AndroidUtils {
	/**
	 * Resolved once when the class is loaded, so the app context must exist by then. Used as the
	 * label for packages that cannot be found.
	 */
	public static final String unknownAppName = App.getAppContext().getString(StringResources.unknown_app);

	public static String getAppLabel(final String packageName, final Context context) {
		final PackageManager packageManager = context.getApplicationContext().getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			// A missing package is not treated as an error: the exception is swallowed and the
			// fallback name is returned.
			applicationInfo = packageManager.getApplicationInfo(packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {}

		return (String) (applicationInfo != null
						 ? packageManager.getApplicationLabel(applicationInfo)
						 : unknownAppName);
	}

	public static Boolean isNetworkConnected(final Context context) {
		final ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo info = connManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available. No active network gives false.
		final boolean isNetworkAvailable = info != null && info.isConnectedOrConnecting();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// Mobile networks get no special handling
		}

		return isNetworkAvailable;
	}

	public static boolean isTablet(final Context context) {
		// Reads a boolean resource, so the answer depends on which resource qualifiers match the
		// device configuration.
		return context.getResources().getBoolean(ResourceIds.isTablet);
	}

	/**
	 * Loads an icon either from a content URI or from a drawable resource of the component's package.
	 */
	public static Bitmap loadIcon(final Context context, final ComponentName component, final int iconResource, final Uri iconUri, final int foregroundColor) {
		Bitmap theIcon = null;

		// A URI takes priority over a resource id. With neither, or with a resource id of 0 or
		// less, null is returned.
		if (iconUri != null) {
			theIcon = loadIconFromUri(context, iconUri);
		} else if (iconResource > 0) {
			// Load resource
			// load bitmap from different package
			String packageName = component.getPackageName();

			try {
				// The resource id belongs to the component's package, so it is resolved through
				// that package's context and Resources rather than this app's.
				Resources appRes = context.createPackageContext(packageName, 0).getResources();

				// Resource is of a drawable
				BitmapFactory.Options imgOpts = new BitmapFactory.Options();
				// The first pass decodes only the dimensions into outHeight, without allocating
				// pixels.
				imgOpts.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(appRes, iconResource, imgOpts);

				// Options specifically for an app icon
				final int size = 32;
				int sample = 1;
				// Doubles the sample while halving again would still leave the height above 32.
				// For a height of 192 the sample goes 1, 2, 4 and stops at 4 because 192 / 8 = 24,
				// so the decoded height is 48.
				while (imgOpts.outHeight / (sample * 2) > size)
					sample *= 2;

				// Decode again with obtained parameters
				imgOpts.inJustDecodeBounds = false;
				imgOpts.inSampleSize = sample;
				// inScaled false keeps the bitmap at its sampled size instead of rescaling it to
				// the display density.
				imgOpts.inScaled = false;

				// The decoded bitmap is tinted with foregroundColor and redrawn at 64 by 64, so
				// the final size does not depend on the sample.
				theIcon = createTintedIcon(context, BitmapFactory.decodeResource(appRes, iconResource, imgOpts), foregroundColor);
			} catch (final PackageManager.NameNotFoundException e) {
				App.log("Couldn't access extension's package while loading icon data.",
						LogType.LOG_TYPE_E);
			}
		}

		return theIcon;
	}

	/**
	 * Loads the app's icon specified by the URI passed as parameter
	 */
	public static Bitmap loadIconFromUri(final Context context, final Uri iconUri) {
		Bitmap theIcon = null;

		try {
			// Opened read-only. A missing or unreadable URI surfaces as an IOException or
			// SecurityException; both are logged and the result stays null.
			ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver()
															   .openFileDescriptor(iconUri, "r");

			// The icon will be loaded from the given Uri
			BitmapFactory.Options imgOpts = new BitmapFactory.Options();
			imgOpts.inJustDecodeBounds = true;
			BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, imgOpts);

			// Options specifically for an app icon
			final int size = 32;
			int sample = 1;
			// Same sampling rule as in loadIcon: stop once one more halving would bring the height
			// to 32 or below.
			while (imgOpts.outHeight / (sample * 2) > size)
				sample *= 2;

			// Decode again with obtained parameters
			imgOpts.inJustDecodeBounds = false;
			imgOpts.inSampleSize = sample;

			// Unlike loadIcon, the tint here is always white and inScaled keeps its default.
			theIcon = createTintedIcon(context, BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(), null, imgOpts), Color.WHITE);
			parcelFileDescriptor.close();
		} catch (final IOException e) {
			App.logException("Couldn't read icon from content URI.", e);
		} catch (final SecurityException e) {
			App.logException("Couldn't read icon from content URI.", e);
		}

		return theIcon;
	}

	public static void updateNextAlarm(final Context context, final boolean enabled) {
		String alarmSummary = "";
		if (enabled) {
			final List<Rule> rules = App.getRuleStore().getRulesByType(ActionType.ALARM);
			// Only the first alarm rule is considered, and only when it is enabled and its trigger
			// reports that it is scheduled. Otherwise the summary stays empty.
			if (rules.size() > 0) {
				// Only works for the first one
				final Rule rule = rules.get(0);
				if (rule.isEnabled()) {
					if (rule.getTrigger().isScheduled(context)) {
						String summary = "";

						final String[] days = new DateFormatSymbols().getShortWeekdays();
						final Calendar rightNow = rule.getTrigger().getTime().toCalendar(App.getLocale());
						// The short weekday array is indexed by Calendar's DAY_OF_WEEK, which
						// starts at 1 for Sunday, so no offset is needed. The upper-cased day name
						// is then followed by the time in the user's format.
						summary += days[rightNow.get(Calendar.DAY_OF_WEEK)].toUpperCase(Locale.getDefault());

						summary += " " + getTimeFormat(context).format(rule.getTrigger().getTime().toDate());

						alarmSummary = summary;
					}
				}
			}
		}

		// An empty string is written when no alarm is scheduled, and that same emptiness sends
		// alarmSet false in the broadcast below.
		Settings.System.putString(context.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED,
				alarmSummary);

		// Notify changes
		final Intent intent = new Intent("android.intent.action.ALARM_CHANGED");
		intent.putExtra("alarmSet", !alarmSummary.isEmpty());
		context.sendBroadcast(intent);
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(windowToken, 0);
	}

	public static void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, 0);
	}

	public static SimpleDateFormat getTimeFormat(Context context) {
		// Casts the platform time format, which follows the user's 12 or 24 hour setting, to
		// SimpleDateFormat.
		return (SimpleDateFormat) DateFormat.getTimeFormat(context);
	}

	public static SimpleDateFormat getDateFormat(Context context) {
		// Uses the date pattern from system settings when one is set. An empty setting, or a
		// pattern that SimpleDateFormat rejects, falls back to the locale default.
		String skeletonDate = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
		if (TextUtils.isEmpty(skeletonDate)) {
			return (SimpleDateFormat) DateFormat.getDateFormat(context.getApplicationContext());
		} else {
			try {
				return new SimpleDateFormat(skeletonDate);
			} catch (Exception ignored) {
				// If the format is incorrect will fallback to default
				return (SimpleDateFormat) DateFormat.getDateFormat(context.getApplicationContext());
			}
		}
	}

	public static SimpleDateFormat stripYear(Context context, SimpleDateFormat dateFormat) {
		String pattern = dateFormat.toPattern();
		// Removes each run of y letters together with the separators and quoted literals around
		// it. For example, "MM/dd/yyyy" becomes "MM/dd" and "yyyy-MM-dd" becomes "MM-dd".
		String newPattern = pattern.replaceAll("([^\\p{Alpha}']|('[\\p{Alpha}]+'))*y+([^\\p{Alpha}']|('[\\p{Alpha}]+'))*", "");
		// applyPattern changes the passed instance in place, and that same object is returned.
		dateFormat.applyPattern(newPattern);

		return dateFormat;
	}

	public static SimpleDateFormat getDateFormatWithoutYear(Context context) {
		return stripYear(context, getDateFormat(context));
	}

	public static String readAssetText(Context activity, String assetFile) throws IOException {
		AssetManager am = activity.getResources().getAssets();
		InputStream is = am.open(assetFile);
		byte[] buffer = new byte[is.available()];
		is.read(buffer);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		baos.write(buffer);
		baos.close();
		is.close();

		// The collected bytes are turned into text with the platform default charset.
		return baos.toString();
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getScreenWidth(Activity activity) {
		int screenWidth;
		Display display = activity.getWindowManager().getDefaultDisplay();
		// Display.getSize is available from API 13. Older devices use the deprecated getWidth, and
		// the same split applies to the height below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point point = new Point();
			display.getSize(point);
			screenWidth = point.x;
		} else {
			screenWidth = display.getWidth();
		}

		return screenWidth;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static int getScreenHeight(Activity activity) {
		int screenHeight;
		Display display = activity.getWindowManager().getDefaultDisplay();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point point = new Point();
			display.getSize(point);
			screenHeight = point.y;
		} else {
			screenHeight = display.getHeight();
		}

		return screenHeight;
	}

	public static boolean isNotificationListenerEnabled(Context context) {
		final String flat = Settings.Secure.getString(context.getContentResolver(),
				"enabled_notification_listeners");
		if (!TextUtils.isEmpty(flat)) {
			// Looks in the secure setting listing enabled listener components for this package's
			// NotificationService entry, written as package/class. An empty or missing setting
			// means disabled.
			return flat.contains(context.getPackageName() + "/com.bradero.services.NotificationService");
		}

		return false;
	}

	public static boolean isAccessibilityEnabled(Context context) {
		String accessibilityEnabledString = Settings.Secure.getString(context.getContentResolver(), "accessibility_enabled");
		String enabledServices = Settings.Secure.getString(context.getContentResolver(), "enabled_accessibility_services");
		boolean accessibilityEnabled = false;
		// Requires the global accessibility switch to read "1" and this app's
		// AccessibilityNotificationService to appear in the enabled services list.
		if (!TextUtils.isEmpty(accessibilityEnabledString) && accessibilityEnabledString.equals("1")) {
			if (!TextUtils.isEmpty(enabledServices)) {
				accessibilityEnabled = enabledServices.contains(context.getPackageName() + "/com.bradero.services.AccessibilityNotificationService");
			}
		}

		return accessibilityEnabled;
	}

	public static float dpToPx(float dpValue, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// densityDpi / 160 is the dp scale factor; at 480 dpi, 10 dp becomes 30 px. pxToDp divides
		// by the same factor.
		float px = dpValue * (metrics.densityDpi / 160f);

		return px;
	}

	public static float pxToDp(float pxValue, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		float dp = pxValue / (metrics.densityDpi / 160f);

		return dp;
	}

    public static boolean getBooleanPref(String key, boolean defaultValue) {
        SharedPreferences preferences = App.getPreferences();

        // The default is returned when the key is absent.
        return preferences.getBoolean(key, defaultValue);
    }

    public static void setBooleanPref(String key, Boolean value) {
        SharedPreferences preferences = App.getPreferences();
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putBoolean(key, value);
        // apply writes in the background, and the new value is visible to readers of the same
        // preferences at once.
        preferencesEditor.apply();
    }

    public static long getLongPref(String key, Long defaultValue) {
        SharedPreferences preferences = App.getPreferences();

        // The Long default is unboxed, so passing null throws NullPointerException; the same holds
        // for getIntPref.
        return preferences.getLong(key, defaultValue);
    }

    public static void setLongPref(String key, Long value) {
        SharedPreferences preferences = App.getPreferences();
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putLong(key, value);
        preferencesEditor.apply();
    }

    public static int getIntPref(String key, Integer defaultValue) {
        SharedPreferences preferences = App.getPreferences();

        return preferences.getInt(key, defaultValue);
    }

    public static void setIntPref(String key, Integer value) {
        SharedPreferences preferences = App.getPreferences();
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putInt(key, value);
        preferencesEditor.apply();
    }

    public static String getStringSafe(int stringId) {
        String localizedString;
        try {
            // Formats the string with App.getFormatArgument. If that throws, the error is logged
            // and the raw string is fetched without arguments.
            localizedString = App.getAppContext().getString(stringId, App
                    .getFormatArgument());
        } catch (Exception e) {
            // Fall back to the string without format arguments
            App.log("AndroidUtils - Could not get string: " + e.getMessage(),
                    LogType.LOG_TYPE_E);
            localizedString = App.getAppContext().getString(stringId);
        }
        return localizedString;
    }


    public static Bitmap drawableToBitmap(Drawable drawable, int foregroundColor) {
        Bitmap bitmap = null;

        if (drawable != null) {
            // Always draws into a new 64 by 64 ARGB bitmap. A null drawable yields null.
            bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, 64, 64);
            // SRC_IN keeps the drawable's alpha but replaces its colors with foregroundColor,
            // making the icon a single-color shape. The filter and callback are cleared after
            // drawing.
            drawable.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN);
            drawable.draw(canvas);
            drawable.setColorFilter(null);
            drawable.setCallback(null);
        }

        return bitmap;
    }

    public static Bitmap createTintedIcon(Context context, Bitmap iconBitmap, int foregroundColor) {
        // Wraps the bitmap in a BitmapDrawable so it goes through the same tint and 64 by 64
        // redraw.
        return drawableToBitmap(new BitmapDrawable(context.getResources(), iconBitmap), foregroundColor);
    }
}
