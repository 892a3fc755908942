/*
 * Drives one car's continuous test chart screen through Robolectric and the AppTestCase helpers.
 * The main test starts the test, lets 15 seconds pass for each curve to gain a point, filters the
 * curves with the item spinner, taps the newest point, then pauses and stops. Before acting, each
 * test waits on the status text or the start button's label, because replies reach the screen
 * asynchronously. A second test checks that an unknown car leaves the screen not started. A third
 * checks that a second screen on a paused test resumes it and keeps running when every call is
 * answered with an empty array.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import cn.melbemex.ebto.http.api.HttpApi;
import cn.melbemex.ebto.ui.activity.TestChartActivity;
import cn.melbemex.ebto.ui.widget.ToastDialog;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 14: the continuous test chart of one car. */
public class ContinuousChartTest extends AppTestCase {

    @Test
    public void startPlotsFiltersShowsPointThenPausesAndStops() throws Exception {
        loginAs(7);
        TestChartActivity chart = start(TestChartActivity.class,
                new Intent().putExtra("intent_carid", "CAR003").putExtra("intent_brand", "雅迪"));
        // Start is clicked only once the not-started status shows, so the click meets the screen
        // in that state.
        waitUntil(() -> "测试未开始...".equals(text(chart, R.id.txt_status)));
        LineChart lineChart = chart.findViewById(R.id.lvc_main);

        click(chart, R.id.btn_start);
        // Start produces four curves, each with a single first point, all read through the one
        // LineData.
        waitUntil(() -> lineChart.getData() != null && lineChart.getData().getDataSetCount() == 4);
        LineData data = lineChart.getData();
        for (LineDataSet set : data.getDataSets()) {
            assertEquals(1, set.getEntryCount());
        }
        // After 15 seconds each curve is expected to have its second point. The wait polls set 3,
        // and the assertion then checks set 0.
        pass(Duration.ofSeconds(15));
        waitUntil(() -> data.getDataSetByIndex(3).getEntryCount() == 2);
        assertEquals(2, data.getDataSetByIndex(0).getEntryCount());

        ((Spinner) chart.findViewById(R.id.sp_items)).setSelection(1); // 速度
        // Idling the main looper delivers the spinner's selection of item 1. After that only set 0
        // stays visible, and sets 1 to 3 are hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(data.getDataSetByIndex(0).isVisible());
        for (int i = 1; i < 4; i++) {
            assertFalse(data.getDataSetByIndex(i).isVisible());
        }

        // A tap at the right edge selects the newest speed point.
        lineChart.measure(0, 0);
        // The 480 by 400 layout lets touches map to chart values. x 479 is the last pixel column
        // and y 200 the middle, so the down and up there form a tap on the rightmost point.
        lineChart.layout(0, 0, 480, 400);
        lineChart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 479, 200, 0));
        lineChart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 479, 200, 0));
        // The tap opens a ToastDialog for the selected point. Its speed text must carry the y of
        // entry 1, the newer of the two speed points.
        ToastDialog dialog = (ToastDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        float speed = data.getDataSetByIndex(0).getEntryForIndex(1).getY();
        assertEquals("速度(Km/H)：" + speed,
                ((TextView) dialog.findViewById(R.id.txt_speed)).getText().toString());

        // A second click on start pauses: the label turns to the resume text and the status to
        // paused.
        click(chart, R.id.btn_start);
        waitUntil(() -> "继 续".equals(text(chart, R.id.btn_start)));
        assertEquals("测试已暂停...", text(chart, R.id.txt_status));

        // Stop disables the start button, sets the stopped status and toasts that the test has
        // ended.
        click(chart, R.id.btn_stop);
        Button start = chart.findViewById(R.id.btn_start);
        waitUntil(() -> !start.isEnabled());
        assertEquals("测试已停止...", text(chart, R.id.txt_status));
        assertEquals("测试已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedStartLeavesTestNotStarted() throws Exception {
        loginAs(7);
        TestChartActivity chart = start(TestChartActivity.class, new Intent().putExtra("intent_carid", "NOCAR"));
        waitUntil(() -> "测试未开始...".equals(text(chart, R.id.txt_status)));
        // NOCAR is refused with a not-found toast, and the private mCurrentStatus field, read by
        // reflection, stays NO.
        click(chart, R.id.btn_start);
        waitUntil(() -> "未找到该车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("NO", ReflectionHelpers.getField(chart, "mCurrentStatus").toString());
    }

    @Test
    public void resumedPausedTestPlotsFromResumeAndOutlastsABadReply() throws Exception {
        loginAs(7);
        Intent intent = new Intent().putExtra("intent_carid", "CAR003").putExtra("intent_brand", "雅迪");
        TestChartActivity first = start(TestChartActivity.class, intent);
        waitUntil(() -> "测试未开始...".equals(text(first, R.id.txt_status)));
        // The first screen starts the test and then pauses it, so the unit is paused when the
        // second screen on the same car opens.
        click(first, R.id.btn_start);
        waitUntil(() -> "暂 停".equals(text(first, R.id.btn_start)));
        click(first, R.id.btn_start);
        waitUntil(() -> "继 续".equals(text(first, R.id.btn_start)));

        // A new screen on the paused test resumes it.
        TestChartActivity chart = start(TestChartActivity.class, intent);
        // The new screen shows the resume label, taking up the paused state, and clicking it
        // resumes.
        waitUntil(() -> "继 续".equals(text(chart, R.id.btn_start)));
        click(chart, R.id.btn_start);
        LineData data = ((LineChart) chart.findViewById(R.id.lvc_main)).getData();
        waitUntil(() -> data.getEntryCount() > 0);
        // After resuming, the largest x must stay below 60. The message carries the actual value
        // for a failing run.
        assertTrue("x " + data.getXMax(), data.getXMax() < 60);

        // From here every call is answered with an empty JSON array. After the next 15 seconds the
        // screen shows its reconnecting status rather than stopping.
        answerEveryCallWith("[]");
        pass(Duration.ofSeconds(15));
        waitUntil(() -> "测试异常，重新连接...".equals(text(chart, R.id.txt_status)));

        // HttpApi's server property is set to the test server's base URL before the stop, which
        // must still disable the start button.
        System.setProperty(HttpApi.SERVER_PROPERTY, server.getBaseUrl());
        click(chart, R.id.btn_stop);
        waitUntil(() -> !chart.findViewById(R.id.btn_start).isEnabled());
    }
}
