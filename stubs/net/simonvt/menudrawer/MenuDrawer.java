// Stand-in for SimonVT's MenuDrawer: a simple sliding menu set as the activity's content. It holds the content view
// and, above it on the left, the menu view, which a drag from the left edge opens and a tap beside it or a drag
// back closes.
package net.simonvt.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MenuDrawer extends FrameLayout {
    public static final int STATE_CLOSED = 0;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    private final FrameLayout contentContainer;
    private final FrameLayout menuContainer;
    private final float density;
    private float downX = -1;
    private boolean openedNow;
    private View activeView;

    private MenuDrawer(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        contentContainer = new FrameLayout(context);
        addView(contentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuContainer = new FrameLayout(context);
        menuContainer.setBackgroundColor(0xff222222);
        menuContainer.setClickable(true);
        menuContainer.setVisibility(View.GONE);
        addView(menuContainer, new LayoutParams((int) (280 * density), LayoutParams.MATCH_PARENT, Gravity.START));
    }

    /** Puts a new drawer in place of the activity's content. */
    public static MenuDrawer attach(Activity activity) {
        MenuDrawer drawer = new MenuDrawer(activity);
        activity.setContentView(drawer);
        return drawer;
    }

    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenuView(int layoutResId) {
        menuContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, menuContainer, true);
    }

    public void setMenuView(View view) {
        menuContainer.removeAllViews();
        menuContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Marks the menu row of the active page. */
    public void setActiveView(View view, int position) {
        if (activeView != null) {
            activeView.setActivated(false);
        }
        activeView = view;
        if (view != null) {
            view.setActivated(true);
        }
    }

    public void closeMenu() {
        menuContainer.setVisibility(View.GONE);
    }

    private void openMenu() {
        menuContainer.setVisibility(View.VISIBLE);
        menuContainer.bringToFront();
    }

    public int getDrawerState() {
        return menuContainer.getVisibility() == View.VISIBLE ? STATE_OPEN : STATE_CLOSED;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean open = getDrawerState() == STATE_OPEN;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = open || ev.getX() < 24 * density ? ev.getX() : -1;
            openedNow = false;
            // A tap beside the open menu closes it.
            return open && ev.getX() > menuContainer.getWidth();
        }
        // A drag from the left edge opens the menu; a drag back closes it.
        return downX >= 0 && ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && (open ? downX - ev.getX() : ev.getX() - downX) > 16 * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        if (getDrawerState() != STATE_OPEN) {
            if (downX >= 0 && dx > 16 * density) {
                openMenu();
                openedNow = true;
            }
        } else if (!openedNow && (dx < -16 * density || ev.getActionMasked() == MotionEvent.ACTION_UP)) {
            // The gesture that opened the menu leaves it open when the finger lifts.
            closeMenu();
        }
        return true;
    }
}
