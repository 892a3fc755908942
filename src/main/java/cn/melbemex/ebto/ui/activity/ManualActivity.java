/*
 * Two spinners are built over fixed string arrays; the report button writes one TestResult per
 * category and then launches the report screen. saveFault reads the car id from this activity's
 * own intent, so the screen needs Constants.INTENT_CARID in its extras. Each save first removes
 * the car's rows for that category, so pressing report again replaces the earlier choice.
 */
package cn.melbemex.ebto.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;

import java.util.List;

/**
 * Lets the user pick one electrical and one mechanical fault from fixed lists. The report button
 * stores both as the car's faults and opens TestReportActivity with the extras this screen was
 * started with, such as intent_carid.
 */
public class ManualActivity extends BaseActivity {

    private LinearLayout activityManual;
    private Spinner electric;
    private Spinner machine;
    private Button btnReport;
    private List<String> electricList;
    private List<String> machineList;
    private ArrayAdapter<String> mElectricAdapter;
    private ArrayAdapter<String> mMachineAdapter;

    //    电器控制异常：
    private static final String[] electricFaults = {"电气故障", "调速失灵", "接通电源，调速把未转动，车辆已启动", "松开调速把，电机仍然运转不停", "充电器不充电"};
    //    车体机械异常：
    private static final String[] machineFaults = {"车架断裂", " 轮辋变形", "车把变形", "车撑撑起后，自动弹下", "充电器不充电", "紧固件松动"};

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_manual);

    }

    @Override
    protected void initView() {
        initTitle("手工输入故障信息");

    }

    @Override
    protected void initData(Bundle savedInstance) {
        activityManual = (LinearLayout)findViewById(R.id.activity_manual);
        electric = (Spinner)findViewById(R.id.electric);
        machine = (Spinner)findViewById(R.id.machine);
        btnReport = (Button)findViewById(R.id.btn_report);
        findViewById(R.id.btn_report).setOnClickListener(this);


        // The simple item layout shows the closed selection, and the dropdown layout styles the
        // open list.
        mElectricAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, electricFaults);
        mElectricAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        electric.setAdapter(mElectricAdapter);

        mMachineAdapter  = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, machineFaults);
        mMachineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        machine.setAdapter(mMachineAdapter);
    }

    @Override
    public void onClick(View view) {
        super .onClick(view);
        if(view.getId() == R.id.btn_report){
            // Both rows are written on the UI thread before the report screen starts, which
            // receives the same extras this screen got.
            saveFault("电气故障", electric);
            saveFault("机械故障", machine);
            startActivity(this, TestReportActivity.class, getIntent().getExtras());
        }
    }

    /** Replaces the car's rows of the class with the fault picked in the spinner. */
    private void saveFault(String clazz, Spinner spinner) {
        String carId = getIntent().getStringExtra(Constants.INTENT_CARID);
        // Existing rows for this car and class are removed through deleteTestResult before the new
        // one is inserted.
        TestDBHelper.getTestResultDao().deleteTestResult(carId, clazz);
        TestResult result = new TestResult();
        result.setCarId(carId);
        result.setClasses(clazz);
        // The chosen label fills both content and result; the adapter holds Strings, so the cast
        // on getSelectedItem holds.
        result.setContent((String) spinner.getSelectedItem());
        result.setResult((String) spinner.getSelectedItem());
        result.setStatus(1);
        // The type is stored as the ordinal of Constants.TestType.CUSTOMER, marking the row as a
        // manual entry.
        result.setType(Constants.TestType.CUSTOMER.ordinal());
        TestDBHelper.getTestResultDao().insert(result);
    }
}
