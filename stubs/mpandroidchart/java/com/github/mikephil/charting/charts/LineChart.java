// Stand-in for MPAndroidChart's LineChart class, written for this app.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

/**
 * A plain line chart. It shows the x window [lowest visible x, lowest visible x + visible range],
 * where the range is the data's x span capped by setVisibleXRangeMaximum. Each visible data set
 * is drawn as a polyline, y scaled by the left axis's custom min/max when set, else the data's.
 * The content area is the view minus its padding and the extra offsets (taken as pixels) minus a
 * strip at the bottom for the x labels. A tap (ACTION_UP while touch is enabled) selects the entry
 * of a visible set whose x is nearest the tapped x. Dragging and zooming are not implemented.
 */
public class LineChart extends View {
    private LineData data;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private OnChartValueSelectedListener listener;
    private boolean touchEnabled = true;
    // Kept for the API only: dragging and zooming are not implemented.
    private boolean dragEnabled = true, highlightPerDragEnabled = true, pinchZoom;
    private boolean scaleXEnabled = true, scaleYEnabled = true;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    /** Left edge asked for by moveViewToX; NaN means the data's x minimum. */
    private float viewLeft = Float.NaN;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        labelPaint.setColor(0xFF444444);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(10f * context.getResources().getDisplayMetrics().density);
    }

    public Description getDescription() { return description; }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Legend getLegend() { return legend; }

    public void setData(LineData data) {
        this.data = data;
        viewLeft = Float.NaN;
        notifyDataSetChanged();
    }

    public LineData getData() { return data; }

    /** Drops the data; the view then draws only its background. */
    public void clear() {
        data = null;
        viewLeft = Float.NaN;
        invalidate();
    }

    /** Recomputes the data's bounds after its entries or sets changed. */
    public void notifyDataSetChanged() {
        if (data != null) {
            data.calcMinMax();
        }
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    public void setVisibleXRangeMaximum(float maxXRange) { visibleXRangeMaximum = maxXRange; }
    public float getVisibleXRangeMaximum() { return visibleXRangeMaximum; }

    /** Width of the x window: the data's x span, at most the visible range maximum; 0 without entries. */
    public float getVisibleXRange() {
        return hasEntries() ? Math.min(data.getXMax() - data.getXMin(), visibleXRangeMaximum) : 0f;
    }

    /** Puts the window's left edge at xValue (kept within the data when read back). */
    public void moveViewToX(float xValue) {
        viewLeft = xValue;
        invalidate();
    }

    /** Left edge of the window: the moveViewToX value clamped to [xMin, xMax - range]. */
    private float getLowestVisibleX() {
        if (!hasEntries()) {
            return Float.isNaN(viewLeft) ? 0f : viewLeft;
        }
        float min = data.getXMin();
        float max = data.getXMax() - getVisibleXRange();
        return Float.isNaN(viewLeft) ? min : Math.max(min, Math.min(max, viewLeft));
    }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public boolean isTouchEnabled() { return touchEnabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { highlightPerDragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleXEnabled = enabled; scaleYEnabled = enabled; }
    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }
    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        offsetLeft = left;
        offsetTop = top;
        offsetRight = right;
        offsetBottom = bottom;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { listener = l; }

    private float contentLeft() { return getPaddingLeft() + offsetLeft; }
    private float contentRight() { return getWidth() - getPaddingRight() - offsetRight; }
    private float contentTop() { return getPaddingTop() + offsetTop; }
    private float contentBottom() {
        float labels = xAxis.isEnabled() ? labelPaint.getTextSize() + 6f : 0f;
        return getHeight() - getPaddingBottom() - offsetBottom - labels;
    }

    /** The x value under pixel px, mapped linearly over the content area's width. */
    private float pixelToX(float px) {
        float width = contentRight() - contentLeft();
        float range = getVisibleXRange();
        if (width <= 0f || range <= 0f) {
            return getLowestVisibleX();
        }
        float f = Math.max(0f, Math.min(1f, (px - contentLeft()) / width));
        return getLowestVisibleX() + f * range;
    }

    private float xToPixel(float x) {
        float range = getVisibleXRange();
        float width = contentRight() - contentLeft();
        if (range <= 0f) {
            return contentLeft() + width / 2f;
        }
        return contentLeft() + (x - getLowestVisibleX()) / range * width;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            selectNearest(pixelToX(event.getX()));
            performClick();
        }
        return true;
    }

    /** Tells the listener about the visible sets' entry nearest x, the first one on a tie. */
    private void selectNearest(float x) {
        if (listener == null) {
            return;
        }
        Entry best = null;
        int bestSet = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; data != null && i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            if (!set.isVisible()) {
                continue;
            }
            for (Entry e : set.getValues()) {
                float d = Math.abs(e.getX() - x);
                if (d < bestDistance) {
                    best = e;
                    bestSet = i;
                    bestDistance = d;
                }
            }
        }
        if (best == null) {
            listener.onNothingSelected();
        } else {
            listener.onValueSelected(best, new Highlight(best.getX(), best.getY(), bestSet));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries() || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float top = contentTop();
        float bottom = contentBottom();
        float yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : data.getYMin();
        float yMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : data.getYMax();
        float ySpan = yMax > yMin ? yMax - yMin : 1f;

        canvas.save();
        canvas.clipRect(contentLeft(), top, contentRight(), bottom);
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(set.getLineWidth());
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = xToPixel(e.getX());
                float py = bottom - (e.getY() - yMin) / ySpan * (bottom - top);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            if (set.getEntryCount() == 1) {
                Entry e = set.getEntryForIndex(0);
                canvas.drawCircle(xToPixel(e.getX()),
                        bottom - (e.getY() - yMin) / ySpan * (bottom - top),
                        set.getLineWidth(), linePaint);
            } else {
                canvas.drawPath(path, linePaint);
            }
        }
        canvas.restore();
        drawXLabels(canvas);
    }

    /** Up to labelCount labels across the window, at least the granularity apart. */
    private void drawXLabels(Canvas canvas) {
        if (!xAxis.isEnabled()) {
            return;
        }
        float low = getLowestVisibleX();
        float range = getVisibleXRange();
        int count = range > 0f ? xAxis.getLabelCount() : 1;
        float step = count > 1 ? range / (count - 1) : 0f;
        if (count > 1 && xAxis.isGranularityEnabled() && step < xAxis.getGranularity()) {
            step = xAxis.getGranularity();
            count = (int) (range / step) + 1;
        }
        float y = getHeight() - getPaddingBottom() - offsetBottom - 3f;
        for (int i = 0; i < count; i++) {
            float x = low + i * step;
            canvas.drawText(xAxis.getFormattedLabel(x), xToPixel(x), y, labelPaint);
        }
    }
}
