/*
 * Draws a grip made of round dots in two columns, with as many rows as fit the view's height after
 * padding. The constructor reads gravity and color attributes and the dot size and gap dimensions.
 * onMeasure asks for two dots and one gap in width plus padding, and one dot in height. onDraw
 * places the grid horizontally by gravity, centers it vertically, and uses the size cached by
 * onSizeChanged.
 */
package com.bradero.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.bradero.main.DimenRes;
import com.bradero.utils.AndroidVersion;

public class DragGripView extends View {
    /**
     * The constructor reads these by index, gravity at 0 and color at 1, so the order matters.
     */
    @SuppressWarnings("hiding")
    private static final int[] ATTRS = { android.R.attr.gravity,
            android.R.attr.color };

    private int gravity = Gravity.START;
    /**
     * Used when the layout gives no color attribute.
     */
    private int color = 0x33333333;

    private Paint paint;
    private RectF bounds = new RectF();
    
    private float ridgeSize;
    private float ridgeGap;
    
    private int viewWidth;
    private int viewHeight;

    public DragGripView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        gravity = a.getInteger(0, gravity);
        color = a.getColor(1, color);
        a.recycle();
        
        Resources res = getResources();
        ridgeSize = res.getDimensionPixelSize(DimenRes.drag_grip_ridge_size);
        ridgeGap = res.getDimensionPixelSize(DimenRes.drag_grip_ridge_gap);

        paint = new Paint();
        paint.setColor(color);
    }

    public DragGripView(Context context) {
        this(context, null);
    }

    public DragGripView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Two dots and one gap between them; for example, a size of 4 and a gap of 2 gives (4 + 2)
        // * 2 - 2 = 10 px.
        final int dragGripWidth = (int) ((ridgeSize + ridgeGap) * 2 - ridgeGap);
        int width = View.resolveSize(dragGripWidth + getPaddingLeft()
                + getPaddingRight(), widthMeasureSpec);
        // Asks for a single dot's height with no padding; the row count in onDraw comes from the
        // height the view actually receives.
        int height = View.resolveSize((int) ridgeSize, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float dragGripWidth = ((ridgeSize + ridgeGap) * 2 - ridgeGap);

        float fromLeft;
        // Gravity is ignored before API 17, where getLayoutDirection and getAbsoluteGravity are
        // not available, and the grid stays at the left padding.
        if (AndroidVersion.isJellyBeanMr1OrLater) {
            int absGravity = Gravity.getAbsoluteGravity(gravity,
                    getLayoutDirection());

            // START and END have already been resolved to LEFT or RIGHT using the layout
            // direction.
            switch (absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                fromLeft = getWidth() - getPaddingRight() - dragGripWidth;
                break;

            case Gravity.CENTER_HORIZONTAL:
                fromLeft = getPaddingLeft()
                        + (viewWidth - getPaddingLeft() - getPaddingRight() - dragGripWidth)
                        / 2;
                break;

            case Gravity.LEFT:
            default:
                fromLeft = getPaddingLeft();
                break;
            }
        } else {
            fromLeft = getPaddingLeft();
        }

        // The gap is added because the last row has no gap after it; for example, a height of 30
        // with no padding, a size of 4 and a gap of 2 gives (30 + 2) / 6 = 5 rows.
        final int rows = (int) ((viewHeight - getPaddingTop() - getPaddingBottom() + ridgeGap)
                / (ridgeSize + ridgeGap));

        final float gridHeight = rows * (ridgeSize + ridgeGap) - ridgeGap;
        
        // Centers the grid vertically; in that example the grid is 5 * 6 - 2 = 28 high, so fromTop
        // = (30 - 28) / 2 = 1.
        final float fromTop = getPaddingTop() + (viewHeight - getPaddingTop() - getPaddingBottom() - gridHeight) / 2;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 2; j++) {
                // One RectF field is reused for every dot.
                bounds.set(
                        fromLeft + j * (ridgeSize + ridgeGap),
                        fromTop + i * (ridgeSize + ridgeGap),
                        fromLeft + j * (ridgeSize + ridgeGap) + ridgeSize,
                        fromTop + i * (ridgeSize + ridgeGap) + ridgeSize);
                canvas.drawOval(bounds, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw; the values stay 0 until the first layout.
        viewHeight = h;
        viewWidth = w;
    }
}
