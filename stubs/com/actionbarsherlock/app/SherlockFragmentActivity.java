// Stand-in for ActionBarSherlock's SherlockFragmentActivity: the platform action bar and menus on top of the
// support library's FragmentActivity; a selected platform menu item reaches
// onOptionsItemSelected(com.actionbarsherlock.view.MenuItem).
package com.actionbarsherlock.app;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.view.MenuItem;

public class SherlockFragmentActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        return onOptionsItemSelected(new MenuItem(item)) || super.onOptionsItemSelected(item);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
}
