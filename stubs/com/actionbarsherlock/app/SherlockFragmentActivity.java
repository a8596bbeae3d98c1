// Stand-in for ActionBarSherlock's SherlockFragmentActivity: the platform action bar and menus on top of the
// support library's FragmentActivity. h() = getSupportActionBar(); a selected platform menu item reaches
// onOptionsItemSelected(com.actionbarsherlock.a.j).
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.actionbarsherlock.a.j;

public class SherlockFragmentActivity extends FragmentActivity {
    /** getSupportActionBar */
    public ActionBar h() {
        return new ActionBar(getActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return onOptionsItemSelected(new j(item)) || super.onOptionsItemSelected(item);
    }

    public boolean onOptionsItemSelected(j item) {
        return false;
    }
}
