/*
 * A relative layout that paints a press overlay over its own background when touched. The overlay
 * is a centered circle or a full-size rounded rectangle. The attribute constructor turns on
 * drawing for the layout. Touch events then switch the paint between the press color and
 * transparent, and onDraw paints that color after the layout's own drawing.
 */
package cn.melbemex.ebto.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.melbemex.ebto.R;

public class IotRelativeLayout extends RelativeLayout {
    boolean mPress = false;
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean isRound;
    int radius;
    int colorStyle;

    /**
     * Reads no attributes and keeps the defaults: not round, radius 0 and color 0. Unlike the
     * attribute constructor, it leaves the will-not-draw flag as RelativeLayout sets it.
     */
    public IotRelativeLayout(Context context) {
        super(context);
    }

    /**
     * Reads the Widget attrs: round flag, radius in px (truncated to int), then press
     * color defaulting to partly transparent grey 0x60636363.
     */
    public IotRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget);
        isRound = ta.getBoolean(R.styleable.Widget_isRound, false);
        radius = (int) ta.getDimension(R.styleable.Widget_radius, 0);
        colorStyle = ta.getColor(R.styleable.Widget_pressColor, 0x60636363);
        ta.recycle();
        // A ViewGroup skips onDraw by default; clearing this flag is what lets the overlay be
        // painted.
        this.setWillNotDraw(false);
    }

    public IotRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mPress = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPaint.setColor(colorStyle);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mPaint.setColor(Color.TRANSPARENT);
                break;
        }
        invalidate();
        // For a clickable view super returns true on DOWN, which keeps the later MOVE, UP and
        // CANCEL events coming here.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPress && isClickable() && isEnabled()) {
            if (isRound) {
                // The radius is reduced by one pixel, so radius 30 draws a 29-px circle centered
                // at half the width and height.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 1, mPaint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
                        mPaint);
            }
        }
    }
}
