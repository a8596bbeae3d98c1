package com.bradero.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Strip of one tab per wizard page: the pages done and the current one are drawn in the accent
 * colour, the pages to come in grey. A tap on a tab names its page to the listener.
 */
public class StepPagerStrip extends View {

    private final Paint donePaint = new Paint();
    private final Paint nextPaint = new Paint();
    private int pageCount;
    private int currentPage;
    private OnPageSelectedListener onPageSelectedListener;

    /**
     * Told which page's tab was tapped.
     */
    public interface OnPageSelectedListener {
        void onPageStripSelected(int position);
    }

    public StepPagerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        donePaint.setColor(Color.rgb(0x33, 0x99, 0xCC));
        nextPaint.setColor(Color.LTGRAY);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.onPageSelectedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && onPageSelectedListener != null && pageCount > 0) {
            onPageSelectedListener.onPageStripSelected((int) (event.getX() * pageCount / getWidth()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount == 0) {
            return;
        }
        float gap = getHeight() / 2f;
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (pageCount - 1)) / pageCount;
        float left = getPaddingLeft();
        for (int i = 0; i < pageCount; i++) {
            canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(),
                    i <= currentPage ? donePaint : nextPaint);
            left += width + gap;
        }
    }
}
