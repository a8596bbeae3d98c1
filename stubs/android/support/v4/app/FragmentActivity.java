// Stand-in for support-v4 FragmentActivity: a platform Activity whose support fragment manager wraps the
// platform one. e() is the obfuscated getSupportFragmentManager().
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return FragmentManager.wrap(getFragmentManager());
    }

    /** getSupportFragmentManager */
    public FragmentManager e() {
        return getSupportFragmentManager();
    }
}
