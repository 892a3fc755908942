/*
 * A dialog that shows the readings of one chart point, which are time, speed, mileage, current,
 * voltage and fault count, and then closes itself after two seconds. The caller must pass the
 * point and a start time through setEntry before showing the dialog. onCreate then inflates the
 * layout, fills the text views from the point and starts the countdown. onStop cancels the
 * countdown.
 */
package cn.melbemex.ebto.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.entity.test.TestChartEntry;
import cn.melbemex.ebto.utils.common.DateUtil;

public class ToastDialog extends Dialog implements View.OnClickListener {

    protected TextView txtTime;
    protected TextView txtSpeed;
    protected TextView txtKm;
    protected TextView txtI;
    protected TextView txtV;
    protected TextView txtProblem;
    private TextView txtToast;
    private TextView txtConfirm;
    private String mToast;
    private long mStartTime;

    private TestChartEntry mTestChartEntry;

    /**
     * Fires once after 2000 ms; the 500 ms ticks do nothing, and only the finish dismisses the
     * dialog.
     */
    CountDownTimer timer = new CountDownTimer(2000, 500) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            ToastDialog.this.dismiss();
        }
    };

    public ToastDialog(Context context) {
        super(context, R.style.ToastDailog);
    }

    public ToastDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ct_info);
        initDialogView();
        // The countdown starts only after the views are filled, so it measures the time the dialog
        // is on screen.
        timer.start();
    }

    private void assignViews() {
        txtTime = (TextView) findViewById(R.id.txt_time);
        txtSpeed = (TextView) findViewById(R.id.txt_speed);
        txtKm = (TextView) findViewById(R.id.txt_km);
        txtI = (TextView) findViewById(R.id.txt_i);
        txtV = (TextView) findViewById(R.id.txt_v);
        txtProblem = (TextView) findViewById(R.id.txt_problem);
    }

    private void initDialogView() {
        assignViews();
        // Reads the entry stored by setEntry, so onCreate must not run before it is set. The shown
        // time is the entry's x, cast to long, added to the start time.
        txtTime.setText(DateUtil.formatDate((long) mTestChartEntry.x + mStartTime,
                "yyyy-MM-dd HH:mm:ss"));
        txtSpeed.setText("速度(Km/H)：" + mTestChartEntry.speed);
        txtKm.setText("里程(Km)：" + mTestChartEntry.mileage);
        txtI.setText("电流：" + mTestChartEntry.i);
        txtV.setText("电压：" + mTestChartEntry.v);
        txtProblem.setText("故障(次)：" + mTestChartEntry.problemCount);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops a pending dismiss from firing after the dialog has stopped.
        timer.cancel();
        timer = null;
    }

    /**
     * Stores the chart point and the base time that its x value is added to; call this before the
     * first show.
     */
    public void setEntry(TestChartEntry chartEntry, long startTime) {
        mStartTime = startTime;
        mTestChartEntry = chartEntry;
    }
}
