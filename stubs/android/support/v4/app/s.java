// Stand-in for support-v4 NavUtils under its obfuscated name s: a(Activity, Intent) = navigateUpTo.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class s {
    public static void a(Activity activity, Intent upIntent) {
        NavUtils.navigateUpTo(activity, upIntent);
    }
}
