package com.bradero.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

/**
 * One page per message of the message screen, in the order of the activity's message list. A page
 * that leaves the pager is removed from the fragment manager, so a later message at its position gets
 * a page of its own.
 */
public class MessagePagerAdapter extends FragmentPagerAdapter {
    private final ShowTalkerMessageActivity activity;
    private final FragmentManager fm;
    private ShowTalkerMessageFragment currentFragment;

    public MessagePagerAdapter(ShowTalkerMessageActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
        this.fm = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.messages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return activity.messages.size();
    }

    /**
     * Pages are rebuilt on every change of the message list.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fm.beginTransaction().remove((Fragment) object).commitAllowingStateLoss();
        fm.executePendingTransactions();
        if (object == currentFragment) {
            currentFragment = null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentFragment = (ShowTalkerMessageFragment) object;
    }

    public ShowTalkerMessageFragment getCurrentFragment() {
        return currentFragment;
    }
}
