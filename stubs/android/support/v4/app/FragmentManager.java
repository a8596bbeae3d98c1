// Stand-in for support-v4 FragmentManager: hands every call on to the wrapped platform android.app.FragmentManager.
package android.support.v4.app;

import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.List;

public class FragmentManager extends h {
    final android.app.FragmentManager fm;

    FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    static FragmentManager wrap(android.app.FragmentManager fm) {
        if (fm == null || fm instanceof FragmentManager) return (FragmentManager) fm;
        return new FragmentManager(fm);
    }

    @Override
    public FragmentTransaction a() {
        return beginTransaction();
    }

    @Override
    public Fragment a(int id) {
        return (Fragment) fm.findFragmentById(id);
    }

    @Override
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public boolean executePendingTransactions() { return fm.executePendingTransactions(); }
    public android.app.Fragment findFragmentById(int id) { return fm.findFragmentById(id); }
    public android.app.Fragment findFragmentByTag(String tag) { return fm.findFragmentByTag(tag); }
    public void popBackStack() { fm.popBackStack(); }
    public boolean popBackStackImmediate() { return fm.popBackStackImmediate(); }
    public void popBackStack(String name, int flags) { fm.popBackStack(name, flags); }
    public boolean popBackStackImmediate(String name, int flags) { return fm.popBackStackImmediate(name, flags); }
    public void popBackStack(int id, int flags) { fm.popBackStack(id, flags); }
    public boolean popBackStackImmediate(int id, int flags) { return fm.popBackStackImmediate(id, flags); }
    public int getBackStackEntryCount() { return fm.getBackStackEntryCount(); }
    public BackStackEntry getBackStackEntryAt(int index) { return fm.getBackStackEntryAt(index); }
    public void addOnBackStackChangedListener(OnBackStackChangedListener l) { fm.addOnBackStackChangedListener(l); }
    public void removeOnBackStackChangedListener(OnBackStackChangedListener l) { fm.removeOnBackStackChangedListener(l); }
    public void putFragment(Bundle bundle, String key, android.app.Fragment f) { fm.putFragment(bundle, key, f); }
    public android.app.Fragment getFragment(Bundle bundle, String key) { return fm.getFragment(bundle, key); }
    public List<android.app.Fragment> getFragments() { return fm.getFragments(); }
    public android.app.Fragment.SavedState saveFragmentInstanceState(android.app.Fragment f) { return fm.saveFragmentInstanceState(f); }
    public boolean isDestroyed() { return fm.isDestroyed(); }
    public void registerFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb, boolean recursive) { fm.registerFragmentLifecycleCallbacks(cb, recursive); }
    public void unregisterFragmentLifecycleCallbacks(FragmentLifecycleCallbacks cb) { fm.unregisterFragmentLifecycleCallbacks(cb); }
    public android.app.Fragment getPrimaryNavigationFragment() { return fm.getPrimaryNavigationFragment(); }
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { fm.dump(prefix, fd, writer, args); }
    public boolean isStateSaved() { return fm.isStateSaved(); }
}
