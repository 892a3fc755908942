/*
 * A text view that shows a press highlight over its text while touched. Attributes choose between
 * a centered circle and a rounded rectangle, the corner or circle radius, and the highlight color.
 * Each touch event updates the paint and invalidates the view, and onDraw paints the overlay after
 * the text.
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
import android.widget.TextView;

import cn.melbemex.ebto.R;

/**
 * TextView控件
 */
public class IotTextView extends TextView {
    /**
     * Becomes true on the first touch and stays true, so later draws depend only on the paint
     * color, which is transparent after release.
     */
    boolean mPress = false;
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    boolean isRound;
    int radius;
    int colorStyle;

    /**
     * Reads the Widget attrs: round flag, radius in px (truncated), and the press color,
     * defaulting to partly transparent grey 0x60636363.
     */
    public IotTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Widget);
        isRound = ta.getBoolean(R.styleable.Widget_isRound, false);
        radius = (int) ta.getDimension(R.styleable.Widget_radius, 0);
        colorStyle = ta.getColor(R.styleable.Widget_pressColor, 0x60636363);
        ta.recycle();
    }

    public IotTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute-free construction keeps radius 0, not round and press color 0, so the highlight is
     * invisible.
     */
    public IotTextView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mPress = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN loads the press color read from the attributes.
                mPaint.setColor(colorStyle);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mPaint.setColor(Color.TRANSPARENT);
                break;
        }
        invalidate();
        // super returns true for a clickable view, so UP or CANCEL still arrives and clears the
        // highlight.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The text is drawn first and the overlay second, so the highlight tints the text instead
        // of hiding behind it.
        super.onDraw(canvas);
        if (mPress && isClickable() && isEnabled()) {
            if (isRound) {
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius - 1, mPaint);
            } else {
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
                        mPaint);
            }
        }
    }
}
