// Stand-in for support-v4 FragmentPagerAdapter under its obfuscated name k: each page is a fragment kept in the
// fragment manager under a tag, attached while it is the pager's page and detached otherwise.
// a(int) = getItem(int).
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

public abstract class k extends PagerAdapter {
    private final h fm;
    private android.app.FragmentTransaction transaction;
    private android.app.Fragment primary;

    public k(h fm) {
        this.fm = fm;
    }

    /** getItem */
    public Fragment a(int position) {
        return getItem(position);
    }

    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment f = fm.findFragmentByTag(tag);
        if (f != null) {
            transaction.attach(f);
        } else {
            f = a(position);
            transaction.add(container.getId(), f, tag);
        }
        if (f != primary) {
            f.setMenuVisibility(false);
            f.setUserVisibleHint(false);
        }
        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fm.beginTransaction();
        }
        transaction.detach((android.app.Fragment) object);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        android.app.Fragment f = (android.app.Fragment) object;
        if (f != primary) {
            if (primary != null) {
                primary.setMenuVisibility(false);
                primary.setUserVisibleHint(false);
            }
            if (f != null) {
                f.setMenuVisibility(true);
                f.setUserVisibleHint(true);
            }
            primary = f;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }
}
