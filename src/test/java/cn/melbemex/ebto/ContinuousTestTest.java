/*
 * Exercises the lists of continuous test units and the controls on each row. It covers the studio
 * list reached from the test-way screen, the cloud list reached from the home screen and from the
 * studio, and the studio's empty state. Each listing test first calls startUnit, which starts a
 * test of a car on its chart screen. checkLastRow then works the newest row: pause, resume, a
 * frequency change refused while running, stop, and a 30-second frequency picked after stopping.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbemex.ebto.ui.activity.CloudTestListActivity;
import cn.melbemex.ebto.ui.activity.MainActivity;
import cn.melbemex.ebto.ui.activity.TestChartActivity;
import cn.melbemex.ebto.ui.activity.TestStudioActivity;
import cn.melbemex.ebto.ui.activity.TestWayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 13: the continuous test lists and their row controls. */
public class ContinuousTestTest extends AppTestCase {

    @Test
    public void studioRowPausesResumesStopsAndSetsFrequency() throws Exception {
        loginAs(7);
        startUnit("CAR001");
        TestWayActivity way = start(TestWayActivity.class, new Intent());
        click(way, R.id.btn_test_chart);
        TestStudioActivity studio = next(way, TestStudioActivity.class);
        ListView list = studio.findViewById(R.id.lv_test_task);
        View none = studio.findViewById(R.id.txt_test_none);
        // Both conditions mark a loaded list: the adapter has rows and the empty text is hidden.
        waitUntil(() -> list.getAdapter().getCount() > 0 && none.getVisibility() == View.GONE);
        settle(); // the onStart reload answers too
        checkLastRow(list);
    }

    @Test
    public void cloudListFromMainAndStudioWorksItsRow() throws Exception {
        loginAs(7);
        startUnit("CAR001");
        MainActivity main = start(MainActivity.class, new Intent());
        // The left action of the home title bar opens the cloud list.
        click(main, R.id.txt_title_left_action);
        CloudTestListActivity cloud = next(main, CloudTestListActivity.class);
        ListView list = cloud.findViewById(R.id.lv_test_list);
        waitUntil(() -> list.getAdapter().getCount() > 0);
        checkLastRow(list);

        TestStudioActivity studio = start(TestStudioActivity.class, new Intent());
        // The studio's more link opens the same cloud list screen.
        click(studio, R.id.txt_more);
        next(studio, CloudTestListActivity.class);
    }

    @Test
    public void studioShowsEmptyTextWithoutUnits() throws Exception {
        loginAs(8); // inspector has no continuous tests
        TestStudioActivity studio = start(TestStudioActivity.class, new Intent());
        // The loading dialog closing marks the end of the studio's load. Only then are the empty
        // adapter and the visible empty text checked.
        waitUntil(() -> {
            Dialog loading = ShadowDialog.getLatestDialog();
            return loading != null && !loading.isShowing();
        });
        assertEquals(0, ((ListView) studio.findViewById(R.id.lv_test_task)).getAdapter().getCount());
        assertEquals(View.VISIBLE, studio.findViewById(R.id.txt_test_none).getVisibility());
    }

    /** Starts a continuous test of the car from its chart screen, so the user has a RUNNING unit. */
    private static void startUnit(String carId) throws Exception {
        TestChartActivity chart = start(TestChartActivity.class,
                new Intent().putExtra("intent_carid", carId).putExtra("intent_brand", "雅迪"));
        // Start is clicked in the not-started state. The helper returns once the label switches to
        // pause, with the unit running.
        waitUntil(() -> "测试未开始...".equals(text(chart, R.id.txt_status)));
        click(chart, R.id.btn_start);
        waitUntil(() -> "暂 停".equals(text(chart, R.id.btn_start)));
    }

    /** The newest row (the unit just started): pause, resume, frequency refused, stop, frequency 30s. */
    private static void checkLastRow(ListView list) throws Exception {
        // Builds a fresh view of the last row with no view to recycle, taking the newest unit to
        // be listed last.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        TextView start = row.findViewById(R.id.txt_start);
        TextView frequency = row.findViewById(R.id.txt_frequence);
        assertEquals("CAR001", ((TextView) row.findViewById(R.id.txt_idcard)).getText().toString());
        // A running unit's row offers pause first.
        assertEquals("暂停", start.getText().toString());

        start.performClick();
        waitUntil(() -> "继续".equals(start.getText().toString()));
        start.performClick();
        waitUntil(() -> "暂停".equals(start.getText().toString()));

        // While the unit runs, the frequency control only toasts that the test must be stopped
        // first.
        frequency.performClick();
        assertEquals("改变测试频率时，请先停止测试", ShadowToast.getTextOfLatestToast());

        // Stop disables the row's start control and toasts that the test ended.
        row.findViewById(R.id.txt_stop).performClick();
        waitUntil(() -> !start.isEnabled());
        assertEquals("测试已结束", ShadowToast.getTextOfLatestToast());

        // After stopping, the frequency control opens a choice dialog. Item 1 sets the label to
        // 30s and dismisses the dialog.
        frequency.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 1, 0);
        assertEquals("检测频率 30s", frequency.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /** Idles the main looper a little longer, for replies still on their way. */
    private static void settle() throws Exception {
        // Ten rounds of a 20 ms sleep followed by idling the main looper, about 200 ms in all, let
        // replies from other threads post back before the checks.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
