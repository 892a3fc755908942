/*
 * Walks the screens that logged-in user 7 reaches from the splash: the test-way home, the main
 * screen with its recent task list, the task history and the manual report. openHome and openMain
 * step through the splash and home screens. addTask writes tasks straight into the local database
 * before a screen reads them.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.ui.activity.MainActivity;
import cn.melbemex.ebto.ui.activity.ManualActivity;
import cn.melbemex.ebto.ui.activity.TestHistoryActivity;
import cn.melbemex.ebto.ui.activity.TestReportActivity;
import cn.melbemex.ebto.ui.activity.TestWayActivity;
import cn.melbemex.ebto.ui.activity.WelcomeActivity;
import cn.melbemex.ebto.utils.UserUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home screen, the task list, the history and the manual report, for logged-in user 7. */
public class HomeFlowTest extends AppTestCase {

    /**
     * The splash gets 3 seconds before it is expected to have opened the test-way screen.
     */
    private static TestWayActivity openHome() {
        loginAs(7);
        WelcomeActivity splash = start(WelcomeActivity.class, null);
        pass(Duration.ofSeconds(3));
        return next(splash, TestWayActivity.class);
    }

    private static MainActivity openMain() {
        TestWayActivity home = openHome();
        click(home, R.id.btn_test);
        return next(home, MainActivity.class);
    }

    /**
     * Every task belongs to user 7 with fixed car details; only car id, creation time and status
     * vary.
     */
    private static void addTask(String carId, long createTime, int status) {
        TestDBHelper.getTestTaskDao().insert(
                new TestTask(carId, 1, "雅迪", "DE3", "860001000000001", 7, createTime, 10, status, 0));
    }

    private static ListView list(android.app.Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void logoutClearsUserAndFinishes() {
        TestWayActivity home = openHome();
        // The title's right action asks for confirmation. Confirming leaves user id 0 and finishes
        // the home screen.
        click(home, R.id.txt_title_right_action);
        confirmDialog();
        assertEquals(0, UserUtil.getUserId());
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainStoresFaultTypesAndListsLastFiveTasks() throws Exception {
        // Seven tasks, CAR101 to CAR107, get creation times 1700000001 to 1700000007 and status i
        // % 2, alternating 1 and 0. The main screen lists five of them, CAR107 first as the
        // newest.
        for (int i = 1; i <= 7; i++) {
            addTask("CAR10" + i, 1700000000L + i, i % 2);
        }
        MainActivity main = openMain();
        // The wait covers the fault types from the server: four under the electric class.
        waitUntil(() -> TestDBHelper.getTestMethodDao().loadTestMethod("电气故障").size() == 4);
        ListView tasks = list(main, R.id.lv_test_task);
        assertEquals(5, tasks.getAdapter().getCount());
        assertEquals("CAR107", ((TestTask) tasks.getAdapter().getItem(0)).getCarId());
        assertEquals(View.GONE, main.findViewById(R.id.txt_test_none).getVisibility());
    }

    @Test
    public void historyClearEmptiesList() {
        addTask("CAR001", 1700000001L, 1);
        addTask("CAR002", 1700000002L, 0);
        MainActivity main = openMain();
        click(main, R.id.txt_more);
        TestHistoryActivity history = next(main, TestHistoryActivity.class);
        // History lists both tasks, of status 1 and 0. Clearing and confirming empties it and
        // shows the empty text.
        assertEquals(2, list(history, R.id.lv_test_history).getAdapter().getCount());
        click(history, R.id.txt_title_right_action);
        confirmDialog();
        assertEquals(0, list(history, R.id.lv_test_history).getAdapter().getCount());
        assertEquals(View.VISIBLE, history.findViewById(R.id.txt_test_none).getVisibility());
    }

    @Test
    public void manualReportOpensReportOfTheCar() {
        // The manual screen is started directly with the car id, skipping the splash; the CAR002
        // task has status 2.
        loginAs(7);
        addTask("CAR002", 1700000002L, 2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ManualActivity.class)
                .putExtra("intent_carid", "CAR002");
        ManualActivity manual = start(ManualActivity.class, intent);
        ((Spinner) manual.findViewById(R.id.electric)).setSelection(1);
        // Choosing electric item 1 and reporting opens the report, and 100 ms is passed before
        // reading it. The first children of groups 6 and 7 hold the electric and mechanical
        // contents.
        click(manual, R.id.btn_report);
        TestReportActivity report = next(manual, TestReportActivity.class);
        pass(Duration.ofMillis(100));
        assertEquals("CAR002", text(report, R.id.txt_id));
        ExpandableListAdapter groups = ((ExpandableListView) report.findViewById(R.id.elv_report)).getExpandableListAdapter();
        assertEquals("调速失灵", ((TestResult) groups.getChild(6, 0)).getContent()); // 电气故障
        assertEquals("车架断裂", ((TestResult) groups.getChild(7, 0)).getContent()); // 机械故障
    }
}
