package com.bradero.tasker;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bradero.main.DrawableIds;
import com.bradero.main.StringResources;
import com.bradero.main.ViewIds;

/**
 * Base of a plug-in edit screen started by a "Locale" plug-in host. The title carries the host's
 * breadcrumb; "Don't save" cancels, while Save and Back finish with the result the subclass sets
 * in finish().
 */
public abstract class AbstractPluginActivity extends FragmentActivity {

    private boolean canceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String breadcrumb = getIntent().getStringExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB");
        if (breadcrumb != null) {
            setTitle(getString(StringResources.twofortyfouram_locale_breadcrumb_format, breadcrumb,
                    getString(StringResources.twofortyfouram_locale_breadcrumb_separator), getTitle()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, ViewIds.twofortyfouram_locale_menu_dontsave, 0, StringResources.twofortyfouram_locale_menu_dontsave)
                .setIcon(DrawableIds.twofortyfouram_locale_ic_menu_dontsave).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, ViewIds.twofortyfouram_locale_menu_save, 1, StringResources.twofortyfouram_locale_menu_save)
                .setIcon(DrawableIds.twofortyfouram_locale_ic_menu_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ViewIds.twofortyfouram_locale_menu_dontsave) {
            canceled = true;
        } else if (item.getItemId() != ViewIds.twofortyfouram_locale_menu_save && item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    /**
     * True once the user chose "Don't save": no result goes back to the host.
     */
    protected boolean isCanceled() {
        return canceled;
    }
}
