/*
 * Follows a fault report from the chart of a running test through the fault input screen to the
 * server, then on to the next chart point. The home screen first stores the fault types, and the
 * chart test starts for CAR002. Two electric faults are then chosen and sent as a report, and
 * after 15 seconds the newest point is tapped to read the fault count. Private fields of the
 * screens and of the test server are read by reflection to compare what was sent with what was
 * kept.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.ui.activity.MainActivity;
import cn.melbemex.ebto.ui.activity.TestChartActivity;
import cn.melbemex.ebto.ui.activity.TestProblemActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Job 15: fault input from the chart; the next monitor data counts the faults. */
public class FaultInputTest extends AppTestCase {

    @Test
    public void twoElectricFaultsAreReportedAndCounted() throws Exception {
        loginAs(7);
        // The home screen fills the fault types (test method 1) from the server.
        start(MainActivity.class, new Intent());
        // The home screen is started for its storing of four methods under the electric fault
        // class.
        waitUntil(() -> TestDBHelper.getTestMethodDao().loadTestMethod("电气故障").size() == 4);

        TestChartActivity chart = start(TestChartActivity.class,
                new Intent().putExtra("intent_carid", "CAR002").putExtra("intent_brand", "雅迪"));
        waitUntil(() -> "测试未开始...".equals(text(chart, R.id.txt_status)));
        click(chart, R.id.btn_start);
        LineChart lineChart = chart.findViewById(R.id.lvc_main);
        // The fault screen opens only after a point is plotted and the chart's mSysUserId field,
        // read by reflection, is nonzero.
        waitUntil(() -> lineChart.getData().getEntryCount() > 0
                && (int) ReflectionHelpers.getField(chart, "mSysUserId") != 0);

        click(chart, R.id.txt_title_right_action);
        TestProblemActivity problem = next(chart, TestProblemActivity.class);
        // Clicking the electric spinner opens a multi-choice dialog. Items 0 and 1 are checked,
        // and the positive button confirms both.
        click(problem, R.id.sp_electric);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        dialog.getListView().performItemClick(null, 1, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The chosen faults are added to the screen's list on another thread.
        waitUntil(() -> ((List<?>) ReflectionHelpers.getField(problem, "mElectricTestResults")).size() == 2);

        // Finishing closes the fault screen and toasts that the report was generated.
        click(problem, R.id.txt_finish);
        waitUntil(problem::isFinishing);
        assertEquals("生成检测报告成功...", ShadowToast.getTextOfLatestToast());
        // The server keeps the faults' texts as the screen had them.
        List<TestResult> sent = ReflectionHelpers.getField(problem, "mElectricTestResults");
        // The server's reports map is keyed by report id, and the chart's lastReportId field picks
        // the stored array. Each entry's result field must equal the sent content in the same
        // order.
        Map<Integer, JsonArray> reports = ReflectionHelpers.getField(server, "reports");
        JsonArray kept = reports.get((int) ReflectionHelpers.getField(chart, "lastReportId"));
        for (int i = 0; i < 2; i++) {
            assertEquals(sent.get(i).getContent(), kept.get(i).getAsJsonObject().get("result").getAsString());
        }

        // After 15 seconds the first curve has two points, and the second should count both
        // faults.
        pass(Duration.ofSeconds(15));
        waitUntil(() -> lineChart.getData().getDataSetByIndex(0).getEntryCount() == 2);
        // A tap at the right edge shows the newest point, with the fault count.
        lineChart.measure(0, 0);
        // The same 480 by 400 layout and right-edge tap as in the chart test select the newest
        // point.
        lineChart.layout(0, 0, 480, 400);
        lineChart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 479, 200, 0));
        lineChart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 479, 200, 0));
        assertEquals("故障(次)：2",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_problem)).getText().toString());
    }
}
