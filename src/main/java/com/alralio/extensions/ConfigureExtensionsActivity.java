/*
 * Hosts two pages in one content container, a configuration fragment and an install list fragment,
 * and swaps between them with showPage. The pageIndex field records which page is shown, so Back
 * on the list returns to the configuration page instead of closing the screen. Each time the
 * screen stops, it asks AlarmScheduler for an extension update.
 */
package com.alralio.extensions;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.view.MenuItem;
import com.bradero.main.LayoutIds;
import com.bradero.main.RuleListFragmentActivity;
import com.bradero.main.ViewIds;
import com.bradero.ui.activity.MindMeActivity;
import com.bradero.utils.AlarmScheduler;

public class ConfigureExtensionsActivity extends MindMeActivity {

    /**
     * Holds 0 or 1. It is written only by showPage and read by onBackPressed.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_configure_extensions);

        showPage(0);

    }

    @Override
    protected void onStop() {

        super.onStop();
        // This runs on every stop, including when a store link opened from the list hides this
        // screen.
        AlarmScheduler.requestExtensionUpdate(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(this, RuleListFragmentActivity.class);
            // Navigates up with an explicit intent for the rule list screen, not with a parent
            // declared elsewhere.
            NavUtils.navigateUpTo(this, intent);
            result = true;
        }
        else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back from the list goes to page 0. Back from page 0 uses the default behaviour, which
        // finishes the activity.
        if (pageIndex == 1) {
            showPage(0);
        }
        else {
            super.onBackPressed();
        }
    }

    // Page 0 shows the extension configuration, page 1 the list of installable extensions.
    public void showPage(int index) {

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(ViewIds.content_container);

        Class<? extends Fragment> fragmentCls = null;

        if (index == 0) {
            fragmentCls = ConfigureExtensionsFragment.class;
            this.pageIndex = 0;
        }
        else if (index == 1) {
            fragmentCls = ListExtensionsFragment.class;
            this.pageIndex = 1;

            // If the list is already in the container, the method returns here without touching
            // the fragment manager.
            if (currentFragment != null && ListExtensionsFragment.class.equals(currentFragment.getClass())) {
                return;
            }
        }

        // When the fragment already shown has the requested class, it is kept, and so is its
        // state.
        if (currentFragment != null && fragmentCls.equals(currentFragment.getClass())) {
            // No need to replace...
        }
        else {
            try {
                // newInstance needs a public no-argument constructor. Reflection failures are
                // rethrown unchecked.
                currentFragment = fragmentCls.newInstance();
                // commitAllowingStateLoss lets the swap proceed even after the activity has saved
                // its state. If that state is later restored, the swap can be lost.
                getSupportFragmentManager().beginTransaction().replace(ViewIds.content_container, currentFragment).commitAllowingStateLoss();
            } catch (InstantiationException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
