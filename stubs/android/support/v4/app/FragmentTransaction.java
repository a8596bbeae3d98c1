// Stand-in for support-v4 FragmentTransaction: hands every call on to the wrapped platform transaction.
// Obfuscated aliases: a(int,Fragment)=add, a(int,Fragment,String)=add, b(int,Fragment[,String])=replace,
// a()=commit, b()=commitAllowingStateLoss.
package android.support.v4.app;

import android.app.Fragment;
import android.view.View;

public class FragmentTransaction extends android.app.FragmentTransaction {
    private final android.app.FragmentTransaction t;

    FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    public FragmentTransaction a(int containerViewId, Fragment f) { t.add(containerViewId, f); return this; }
    public FragmentTransaction a(int containerViewId, Fragment f, String tag) { t.add(containerViewId, f, tag); return this; }
    public FragmentTransaction b(int containerViewId, Fragment f) { t.replace(containerViewId, f); return this; }
    public FragmentTransaction b(int containerViewId, Fragment f, String tag) { t.replace(containerViewId, f, tag); return this; }
    public int a() { return t.commit(); }
    public int b() { return t.commitAllowingStateLoss(); }

    public FragmentTransaction add(Fragment f, String tag) { t.add(f, tag); return this; }
    public FragmentTransaction add(int id, Fragment f) { t.add(id, f); return this; }
    public FragmentTransaction add(int id, Fragment f, String tag) { t.add(id, f, tag); return this; }
    public FragmentTransaction replace(int id, Fragment f) { t.replace(id, f); return this; }
    public FragmentTransaction replace(int id, Fragment f, String tag) { t.replace(id, f, tag); return this; }
    public FragmentTransaction remove(Fragment f) { t.remove(f); return this; }
    public FragmentTransaction hide(Fragment f) { t.hide(f); return this; }
    public FragmentTransaction show(Fragment f) { t.show(f); return this; }
    public FragmentTransaction detach(Fragment f) { t.detach(f); return this; }
    public FragmentTransaction attach(Fragment f) { t.attach(f); return this; }
    public FragmentTransaction setPrimaryNavigationFragment(Fragment f) { t.setPrimaryNavigationFragment(f); return this; }
    public boolean isEmpty() { return t.isEmpty(); }
    public FragmentTransaction setCustomAnimations(int enter, int exit) { t.setCustomAnimations(enter, exit); return this; }
    public FragmentTransaction setCustomAnimations(int e, int x, int pe, int px) { t.setCustomAnimations(e, x, pe, px); return this; }
    public FragmentTransaction setTransition(int transit) { t.setTransition(transit); return this; }
    public FragmentTransaction addSharedElement(View v, String name) { t.addSharedElement(v, name); return this; }
    public FragmentTransaction setTransitionStyle(int style) { t.setTransitionStyle(style); return this; }
    public FragmentTransaction addToBackStack(String name) { t.addToBackStack(name); return this; }
    public boolean isAddToBackStackAllowed() { return t.isAddToBackStackAllowed(); }
    public FragmentTransaction disallowAddToBackStack() { t.disallowAddToBackStack(); return this; }
    public FragmentTransaction setBreadCrumbTitle(int res) { t.setBreadCrumbTitle(res); return this; }
    public FragmentTransaction setBreadCrumbTitle(CharSequence text) { t.setBreadCrumbTitle(text); return this; }
    public FragmentTransaction setBreadCrumbShortTitle(int res) { t.setBreadCrumbShortTitle(res); return this; }
    public FragmentTransaction setBreadCrumbShortTitle(CharSequence text) { t.setBreadCrumbShortTitle(text); return this; }
    public FragmentTransaction setReorderingAllowed(boolean allowed) { t.setReorderingAllowed(allowed); return this; }
    public FragmentTransaction runOnCommit(Runnable r) { t.runOnCommit(r); return this; }
    public int commit() { return t.commit(); }
    public int commitAllowingStateLoss() { return t.commitAllowingStateLoss(); }
    public void commitNow() { t.commitNow(); }
    public void commitNowAllowingStateLoss() { t.commitNowAllowingStateLoss(); }
}
