package cn.melbemex.ebto.ui.activity;

/**
 * The report of a finished task: TestReportActivity's screen, whose finish button closes it
 * instead of uploading again.
 */
public class TestReportHistoryActivity extends TestReportActivity {

    @Override
    protected void onFinishAction() {
        finish();
    }
}
