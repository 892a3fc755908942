/*
 * Checks the report screen reached two ways, reusing runCloudTest and carIntent from
 * ScanAndCloudTestTest. A fresh cloud test's report uploads on finish and returns to the main
 * screen with clear-top. After that, a new online test of the same car first opens a dialog. A
 * report opened from a finished task in the history closes without starting any screen.
 */
package cn.melbemex.ebto;

import static cn.melbemex.ebto.ScanAndCloudTestTest.carIntent;
import static cn.melbemex.ebto.ScanAndCloudTestTest.runCloudTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cn.melbemex.ebto.ui.activity.CloudTestActivity;
import cn.melbemex.ebto.ui.activity.EcarInfoActivity;
import cn.melbemex.ebto.ui.activity.MainActivity;
import cn.melbemex.ebto.ui.activity.TestReportActivity;
import cn.melbemex.ebto.ui.activity.TestReportHistoryActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Both tests click the private btnFinish field directly, reached by reflection in finishButton.
 */
public class ReportTest extends AppTestCase {

    @Test
    public void finishingReportUploadsItAndReturnsHome() throws Exception {
        loginAs(7);
        // CAR003, so that CAR001 keeps hasReport 0 for the other tests sharing the server.
        CloudTestActivity test = runCloudTest("CAR003", false);
        click(test, R.id.btn_generate_reports);
        TestReportActivity report = next(test, TestReportActivity.class);
        ExpandableListView list = report.findViewById(R.id.elv_report);
        // The report shows eight result groups before it is finished.
        assertEquals(8, list.getExpandableListAdapter().getGroupCount());

        finishButton(report).performClick();
        waitUntil(() -> "生成检测报告成功...".equals(ShadowToast.getTextOfLatestToast()));
        // Masking the flags with FLAG_ACTIVITY_CLEAR_TOP checks that bit alone, whatever other
        // flags are set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP,
                shadowOf(report).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        next(report, MainActivity.class);

        // The car now has a report: a new test of it asks to overwrite it.
        EcarInfoActivity info = start(EcarInfoActivity.class, carIntent("CAR003"));
        // The IMEI text being filled marks the car info as loaded. The online test button then
        // opens an AlertDialog instead of going on.
        waitUntil(() -> !text(info, R.id.txt_imei).isEmpty());
        click(info, R.id.btn_onlinetest);
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
    }

    @Test
    public void historyReportOfFinishedTaskClosesWithoutUpload() throws Exception {
        loginAs(7);
        runCloudTest("CAR001", false);
        MainActivity main = start(MainActivity.class, new Intent());
        ListView tasks = main.findViewById(R.id.lv_test_task);
        // Clicking the first task opens the report history screen for CAR001.
        tasks.performItemClick(null, 0, 0);
        TestReportHistoryActivity history = next(main, TestReportHistoryActivity.class);
        assertEquals("CAR001", history.getIntent().getStringExtra("intent_carid"));

        finishButton(history).performClick();
        assertTrue(history.isFinishing());
        // The half-second sleep plus a second of passed time give any request room to run. No
        // screen may start afterwards, and the toast must read as done.
        Thread.sleep(500); // time for a request that should not be made
        pass(Duration.ofSeconds(1));
        assertNull(shadowOf(history).getNextStartedActivity());
        assertEquals("检测完毕", ShadowToast.getTextOfLatestToast());
    }

    private static Button finishButton(TestReportActivity report) {
        return ReflectionHelpers.getField(report, "btnFinish");
    }
}
