// Stand-in for support-v4 ViewPager (the platform has none): a container that shows one page of its adapter at a
// time, switched by setCurrentItem or a horizontal fling, and tells the listener of each page change.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int curItem;
    private Object curObject;
    private int curObjectPos;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };
    private final GestureDetector gestures;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (adapter == null || Math.abs(vx) <= Math.abs(vy)) return false;
                int next = curItem + (vx < 0 ? 1 : -1);
                if (next < 0 || next >= adapter.getCount()) return false;
                setCurrentItem(next);
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
            if (curObject != null) {
                adapter.startUpdate(this);
                adapter.destroyItem(this, curObjectPos, curObject);
                adapter.finishUpdate(this);
                curObject = null;
            }
        }
        adapter = newAdapter;
        curItem = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        if (adapter == null) return;
        item = Math.max(0, Math.min(adapter.getCount() - 1, item));
        if (item == curItem && curObject != null) return;
        curItem = item;
        populate();
        if (listener != null) {
            listener.onPageSelected(item);
        }
    }

    /** Keeps exactly the current page instantiated. */
    private void populate() {
        int count = adapter.getCount();
        adapter.startUpdate(this);
        if (curObject != null && (curObjectPos != curItem || curItem >= count
                || adapter.getItemPosition(curObject) == PagerAdapter.POSITION_NONE)) {
            adapter.destroyItem(this, curObjectPos, curObject);
            curObject = null;
        }
        curItem = Math.max(0, Math.min(count - 1, curItem));
        if (count > 0) {
            if (curObject == null) {
                curObject = adapter.instantiateItem(this, curItem);
                curObjectPos = curItem;
            }
            adapter.setPrimaryItem(this, curItem, curObject);
        }
        adapter.finishUpdate(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return gestures.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        gestures.onTouchEvent(ev);
        return true;
    }
}
