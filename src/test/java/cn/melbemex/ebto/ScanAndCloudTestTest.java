/*
 * Exercises the app's scan, car-info and cloud-test screens under Robolectric through helpers
 * inherited from AppTestCase, checking what the screens show and what lands in the task and result
 * tables. Most cloud tests go through runCloudTest. It opens the car info and waits for the task
 * row. It then clicks the online-test button, confirms the dialog when asked and waits for the 16
 * stored results. Finally it advances the clock 7 seconds to the finishing toast. A fault is a
 * result row with status 1. task() clears the DAO session before loading, so each status read
 * comes from the database and not from the session's identity cache.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.ui.activity.CaptureActivity;
import cn.melbemex.ebto.ui.activity.CloudTestActivity;
import cn.melbemex.ebto.ui.activity.EcarInfoActivity;
import cn.melbemex.ebto.ui.activity.MainActivity;
import cn.melbemex.ebto.ui.activity.TestResultDetailActivity;
import cn.melbemex.ebto.ui.activity.TestStudioActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class ScanAndCloudTestTest extends AppTestCase {

    @Test
    public void scanFromMainOpensCarInfoOfTheCode() throws Exception {
        loginAs(7);
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.img_start);
        // scan() feeds a generated QR frame to the camera the capture screen opened, so the code
        // travels through the real decode path.
        EcarInfoActivity info = scan(next(main, CaptureActivity.class), "CAR001");
        assertEquals("CAR001", info.getIntent().getStringExtra("intent_carid"));
    }

    @Test
    public void scanFromStudioHandsOnTestType() throws Exception {
        loginAs(7);
        TestStudioActivity studio = start(TestStudioActivity.class, new Intent());
        click(studio, R.id.img_start);
        EcarInfoActivity info = scan(next(studio, CaptureActivity.class), "CAR001");
        // Starting from the studio hands the car info a test type of 2, while the main screen's
        // start is checked only for the car id it passes on.
        assertEquals(2, info.getIntent().getIntExtra("test_type", 0));
    }

    @Test
    public void carInfoShowsCarAndStoresTask() throws Exception {
        loginAs(7);
        EcarInfoActivity info = start(EcarInfoActivity.class, carIntent("CAR001"));
        // The task row is written only after the car's reply arrives, so the text checks below
        // wait for it.
        waitUntil(() -> TestDBHelper.getTestTaskDao().loadTestTasks("CAR001") != null);
        assertEquals("雅迪 DE3", text(info, R.id.txt_brand));
        assertEquals("860001000000001", text(info, R.id.txt_imei));
        // A fresh task starts at status 0; a finished cloud test later moves it to 1 for a sound
        // car or 2 for a faulty one.
        assertEquals(0, (int) TestDBHelper.getTestTaskDao().loadTestTasks("CAR001").getStatus());
    }

    @Test
    public void unknownCarShowsServerMessage() throws Exception {
        loginAs(7);
        start(EcarInfoActivity.class, carIntent("NOCAR"));
        // An unknown car stores nothing; the server's message is shown as a toast.
        waitUntil(() -> "未找到该车辆".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cloudTestOfSoundCarPassesAndStoresPickedFault() throws Exception {
        loginAs(7);
        start(MainActivity.class, new Intent()); // fetches the fault types
        // Waits until all nine fault types are stored, so the electric fault picker used below has
        // options to choose from.
        waitUntil(() -> TestDBHelper.getTestMethodDao().count() == 9);
        CloudTestActivity test = runCloudTest("CAR001", false);

        List<TestResult> results = TestDBHelper.getTestResultDao().loadTestResults("CAR001");
        // Every one of the 16 results of a sound car has status 0; each failure message names the
        // result's content.
        assertEquals(16, results.size());
        for (TestResult r : results) {
            assertEquals(r.getContent(), 0, (int) r.getStatus());
        }
        // All six category labels turn green when none of their results failed.
        for (int id : new int[] {R.id.txt_baojing, R.id.txt_dianji, R.id.txt_dianchi, R.id.txt_kongzhiqi,
                R.id.txt_xingshi, R.id.txt_kongzhiqibujian}) {
            assertEquals(color(test, R.color.green_theme), colorOf(test, id));
        }
        assertEquals(1, (int) task("CAR001").getStatus());

        // Picking a fault after the test stores one status-1 row whose content is exactly the text
        // the picker then shows.
        toggleFirstElectricFault(test);
        waitUntil(() -> faults("CAR001").size() == 1);
        assertEquals(text(test, R.id.sp_electric), faults("CAR001").get(0).getContent());
    }

    @Test
    public void clearedPickAndRestartedCheckLeaveSoundCarOk() throws Exception {
        loginAs(7);
        start(MainActivity.class, new Intent()); // fetches the fault types
        waitUntil(() -> TestDBHelper.getTestMethodDao().count() == 9);
        CloudTestActivity test = runCloudTest("CAR001", false);
        toggleFirstElectricFault(test);
        waitUntil(() -> faults("CAR001").size() == 1);
        // Toggling the same item again unchecks it. Generating the report with nothing picked
        // keeps the task at status 1.
        toggleFirstElectricFault(test); // cleared again
        click(test, R.id.btn_generate_reports);
        assertEquals(1, (int) task("CAR001").getStatus());

        toggleFirstElectricFault(test);
        waitUntil(() -> faults("CAR001").size() == 1);
        click(test, R.id.txt_test); // the restart drops the picked fault with the old results
        // Waits for the running label, which shows the restart has begun before the detail button
        // is tried.
        waitUntil(() -> "正在检测...".equals(text(test, R.id.txt_test)));
        click(test, R.id.txt_detail);
        // While the check runs, the detail button only shows a toast instead of opening the result
        // list.
        assertEquals("检测正在进行请稍后...", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> faults("CAR001").isEmpty());
        // The timed steps need 7 seconds of clock, as in runCloudTest.
        pass(Duration.ofSeconds(7));
        assertEquals("检测完毕", ShadowToast.getTextOfLatestToast());
        assertEquals(1, (int) task("CAR001").getStatus());
    }

    @Test
    public void serviceFaultLetsTheCheckBeRetried() throws Exception {
        loginAs(7);
        // A reply of status 1 to every call is taken as a service fault. The test button is
        // enabled again and offers a retry.
        answerEveryCallWith("{\"status\":1}");
        CloudTestActivity test = start(CloudTestActivity.class, carIntent("CAR001"));
        waitUntil(() -> "服务异常，请稍后再试...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(test.findViewById(R.id.txt_test).isEnabled());
        assertEquals("重新检测", text(test, R.id.txt_test));
    }

    /**
     * Opens the electric fault picker, flips the check of its first item and confirms. Calling it
     * twice on the same item clears the pick again.
     */
    private static void toggleFirstElectricFault(CloudTestActivity test) {
        click(test, R.id.sp_electric);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        pass(Duration.ofMillis(100)); // lays out the list with the confirmed checks
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(Duration.ofMillis(100)); // the button hands its click on through a message
    }

    @Test
    public void cloudTestOfFaultyCarAfterConfirmMarksTrouble() throws Exception {
        loginAs(7);
        // Passes true because CAR002's run asks for the overwrite confirmation.
        CloudTestActivity test = runCloudTest("CAR002", true);

        List<TestResult> faults = faults("CAR002");
        // The two faults come back in stored order. Only their two categories, alarm and battery,
        // turn red, and the task ends at status 2.
        assertEquals(2, faults.size());
        assertEquals("断电报警", faults.get(0).getContent());
        assertEquals("电池温度", faults.get(1).getContent());
        int red = color(test, R.color.red_theme);
        int green = color(test, R.color.green_theme);
        assertEquals(red, colorOf(test, R.id.txt_baojing));
        assertEquals(red, colorOf(test, R.id.txt_dianchi));
        for (int id : new int[] {R.id.txt_dianji, R.id.txt_kongzhiqi, R.id.txt_xingshi, R.id.txt_kongzhiqibujian}) {
            assertEquals(green, colorOf(test, id));
        }
        assertEquals(2, (int) task("CAR002").getStatus());
    }

    @Test
    public void detailListsTheCarsResults() throws Exception {
        loginAs(7);
        CloudTestActivity test = runCloudTest("CAR001", false);
        click(test, R.id.txt_detail);
        TestResultDetailActivity detail = next(test, TestResultDetailActivity.class);
        ListView list = detail.findViewById(R.id.lv_online_test);
        // The detail list has one row per stored result of the car.
        assertEquals(TestDBHelper.getTestResultDao().loadTestResults("CAR001").size(), list.getAdapter().getCount());
    }

    /**
     * Opens the car's info, starts its cloud test as the app does (confirming the overwrite when
     * the car has a report) and lets the timed steps run to the end.
     */
    static CloudTestActivity runCloudTest(String carId, boolean confirm) throws Exception {
        EcarInfoActivity info = start(EcarInfoActivity.class, carIntent(carId));
        // The button is clicked only once the task row exists, after the car's reply has been
        // handled.
        waitUntil(() -> TestDBHelper.getTestTaskDao().loadTestTasks(carId) != null);
        click(info, R.id.btn_onlinetest);
        if (confirm) {
            confirmDialog();
        }
        CloudTestActivity test = next(info, CloudTestActivity.class);
        // The reply is stored before the timed steps start (the clock may move while waiting:
        // Robolectric advances it for animation frames).
        waitUntil(() -> TestDBHelper.getTestResultDao().loadTestResults(carId).size() == 16);
        // Advances the clock past all the timed steps; the finishing toast proves they ran to the
        // end.
        pass(Duration.ofSeconds(7));
        assertEquals("检测完毕", ShadowToast.getTextOfLatestToast());
        return test;
    }

    static Intent carIntent(String carId) {
        return new Intent().putExtra("intent_carid", carId);
    }

    private static EcarInfoActivity scan(CaptureActivity capture, String code) throws Exception {
        // Takes the camera the capture screen opened, by its field name, so the frame matches its
        // preview size.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encoding at the preview size makes the QR matrix cover the frame pixel for pixel.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        // A YUV 4:2:0 frame holds a luminance plane of width*height bytes followed by half as many
        // chroma bytes; at 640x480 that is 307200 + 153600 = 460800. The chroma bytes stay 0, and
        // only the luminance plane is filled.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luminance 0 and light ones 255, stored as the byte -1.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        // The capture screen finishes once it decodes the code, and the car info it started is
        // returned.
        assertTrue(capture.isFinishing());
        return next(capture, EcarInfoActivity.class);
    }

    private static TestTask task(String carId) {
        // Without clearing, the session could hand back the entity it already cached, with an
        // older status.
        TestDBHelper.getDaoSession().clear();
        return TestDBHelper.getTestTaskDao().loadTestTasks(carId);
    }

    /**
     * A result with status 1 is a fault, whether it came from the test reply or from a pick.
     */
    private static List<TestResult> faults(String carId) {
        return TestDBHelper.getTestResultDao().queryBuilder()
                .where(cn.melbemex.ebto.db.TestResultDao.Properties.CarId.eq(carId),
                        cn.melbemex.ebto.db.TestResultDao.Properties.Status.eq(1))
                .list();
    }

    private static int color(CloudTestActivity test, int colorId) {
        return test.getResources().getColor(colorId);
    }

    private static int colorOf(CloudTestActivity test, int viewId) {
        return ((TextView) test.findViewById(viewId)).getCurrentTextColor();
    }
}
