package cn.melbemex.ebto.ui.widget.textview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * TextView that counts its number up (or down) from a start value to an end value.
 */
public class NumberTextView extends TextView implements INumberBase {

    private static final long DEFAULT_DURATION = 1000;

    private float mFromNumber;
    private float mToNumber;
    private boolean mIsInt = true;
    private long mDuration = DEFAULT_DURATION;
    /** Set by withFormat; when null, whole numbers or "0.00" are shown depending on mIsInt. */
    private DecimalFormat mFormat;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public NumberTextView(Context context) {
        super(context);
    }

    public NumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public NumberTextView setDuration(long duration) {
        mDuration = duration;
        return this;
    }

    /** Counts from the start to the end number, then calls the end listener. */
    @Override
    public void start() {
        // A running count is dropped without its end text or callback.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        final float to = mToNumber;
        mAnimator = ValueAnimator.ofFloat(mFromNumber, to);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(format((Float) animation.getAnimatedValue()));
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled) {
                    return;
                }
                setText(format(to));
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    /** Counts 0 to number in whole numbers. */
    @Override
    public NumberTextView withNumber(int number) {
        return setRange(0, number, true);
    }

    /** Counts 0 to number with two decimals. */
    @Override
    public NumberTextView withNumber(float number) {
        return setRange(0, number, false);
    }

    /** Counts 0 to number with two decimals. */
    @Override
    public NumberTextView withNumber(double number) {
        return setRange(0, (float) number, false);
    }

    /** Counts 0 to number, in whole numbers when isInt. */
    @Override
    public NumberTextView withNumber(float number, boolean isInt) {
        return setRange(0, number, isInt);
    }

    /** Counts from the second argument to the first, e.g. withNumber(20, 0) counts 0 to 20. */
    @Override
    public NumberTextView withNumber(int from, int to) {
        return setRange(to, from, true);
    }

    @Override
    public NumberTextView withFormat(DecimalFormat format) {
        mFormat = format;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    private NumberTextView setRange(float start, float end, boolean isInt) {
        mFromNumber = start;
        mToNumber = end;
        mIsInt = isInt;
        return this;
    }

    private String format(float number) {
        DecimalFormat format = mFormat;
        if (format == null) {
            format = new DecimalFormat(mIsInt ? "0" : "0.00");
        }
        return format.format(number);
    }

    public interface EndListener {
        /** Called once the count has reached its end number. */
        void onEndFinish();
    }
}
