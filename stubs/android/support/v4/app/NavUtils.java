// Stand-in for support-v4 NavUtils: navigateUpTo starts the parent screen on top of the task (CLEAR_TOP) and
// finishes the current one, the support library's own path without Activity.navigateUpTo.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {
    public static void navigateUpTo(Activity activity, Intent upIntent) {
        upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(upIntent);
        activity.finish();
    }
}
