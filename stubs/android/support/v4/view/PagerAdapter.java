// Stand-in for support-v4 PagerAdapter (the app never names it; it is the base of the pager adapter k and the
// ViewPager.setAdapter type). Real names hand on to the obfuscated aliases: getCount() -> b(),
// instantiateItem -> a(ViewGroup,int), setPrimaryItem -> b(ViewGroup,int,Object); c() = notifyDataSetChanged().
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;

    private final DataSetObservable observable = new DataSetObservable();

    public int getCount() {
        return b();
    }

    /** getCount */
    public int b() {
        return 0;
    }

    public void startUpdate(ViewGroup container) {
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    /** instantiateItem */
    public Object a(ViewGroup container, int position) {
        throw new UnsupportedOperationException("instantiateItem not implemented");
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        b(container, position, object);
    }

    /** setPrimaryItem */
    public void b(ViewGroup container, int position, Object object) {
    }

    public void finishUpdate(ViewGroup container) {
    }

    public int getItemPosition(Object object) {
        return POSITION_UNCHANGED;
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /** notifyDataSetChanged */
    public void c() {
        notifyDataSetChanged();
    }

    void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
