/*
 * A button that paints a press highlight over its own content while it is touched. The highlight
 * is a centered circle when the view is marked round, and otherwise a rounded rectangle over the
 * whole view. Touch events set the paint color and request a redraw, and onDraw then paints with
 * that color after the normal button drawing.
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
import android.widget.Button;

import cn.melbemex.ebto.R;

/**
 * Button控件
 */
public class IotButton extends Button {
    /**
     * Set by the first touch and never cleared; after release the paint is transparent, so the
     * overlay draws nothing visible.
     */
    boolean mPress = false;
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean isRound;
    int radius;
    int colorStyle;

    public IotButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The radius dimension is truncated to int px. The press color defaults to 0x60636363, a
        // partly transparent grey.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget);
        isRound = ta.getBoolean(R.styleable.Widget_isRound, false);
        radius = (int) ta.getDimension(R.styleable.Widget_radius, 0);
        colorStyle = ta.getColor(R.styleable.Widget_pressColor, 0x60636363);
        ta.recycle();
    }

    public IotButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Without attributes the fields keep their defaults: not round, radius 0 and press color 0,
     * which is fully transparent.
     */
    public IotButton(Context context) {
        super(context);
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
        // Redraws with the new color, then lets Button handle the event so that clicks still fire.
        invalidate();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPress && isClickable() && isEnabled()) {
            if (isRound) {
                // The circle is one pixel inside the set radius and centered on integer halves:
                // radius 20 on a 101-px-wide view gives a 19-px circle at x 50.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 1, mPaint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
                        mPaint);
            }
        }
    }
}
