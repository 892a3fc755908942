/*
 * An image view that draws a translucent press overlay over its image while touched, shaped either
 * as a centered circle or as a rounded rectangle filling the view. onTouchEvent picks the overlay
 * color from the touch action and asks for a redraw. onDraw then paints the overlay after the
 * image, so it sits on top.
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
import android.widget.ImageView;

import cn.melbemex.ebto.R;

/**
 * ImageView控件
 */
public class IotImageView extends ImageView {
    boolean mPress = false;
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean isRound;
    int radius;
    int colorStyle;

    /**
     * Reads the Widget attrs: round flag, radius in px (truncated), and the press color,
     * defaulting to partly transparent grey 0x60636363.
     */
    public IotImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget);
        isRound = ta.getBoolean(R.styleable.Widget_isRound, false);
        radius = (int) ta.getDimension(R.styleable.Widget_radius, 0);
        colorStyle = ta.getColor(R.styleable.Widget_pressColor, 0x60636363);
        ta.recycle();
    }

    public IotImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor reads no attributes, so the view is not round, has radius 0 and a press
     * color of 0, which is fully transparent.
     */
    public IotImageView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any action marks the view pressed, but only DOWN, UP and CANCEL change the color, so a
        // MOVE keeps the current one.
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
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The overlay is drawn only while the view is clickable and enabled, so a disabled view
        // shows no highlight.
        if (mPress && isClickable() && isEnabled()) {
            if (isRound) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 1, mPaint);
            } else {
                // The rectangle covers the full view and uses radius for both corner radii; radius
                // 0 gives square corners.
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
                        mPaint);
            }
        }
    }
}
