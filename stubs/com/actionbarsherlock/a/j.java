// Stand-in for ActionBarSherlock's MenuItem under its obfuscated name com.actionbarsherlock.a.j:
// wraps the platform android.view.MenuItem; c() = getItemId().
package com.actionbarsherlock.a;

public class j {
    private final android.view.MenuItem item;

    public j(android.view.MenuItem item) {
        this.item = item;
    }

    /** getItemId */
    public int c() {
        return item.getItemId();
    }
}
