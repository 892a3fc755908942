/*
 * Collects electrical and mechanical fault selections for one car and sends them as a test report.
 * initData reads the car, task, user and last report ids from the intent, fills each multi-select
 * spinner from the locally stored test methods of its class, and seeds each result list with a
 * single no-fault entry. Each spinner's selection listener rebuilds its list from the chosen
 * options, or from a no-fault entry when nothing is chosen. Pressing finish merges both lists into
 * one JSON body, sends it with a PUT, and closes the screen after a successful response.
 */
package cn.melbemex.ebto.ui.activity;

import android.os.Bundle;
import android.view.View;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.UrlConst;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestMethod;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.http.api.HttpApi;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.api.HttpSimpleRequestListener;
import cn.melbemex.ebto.ui.widget.spinner.MultiSpinner;
import cn.melbemex.ebto.ui.widget.spinner.SimpleSpinnerOption;
import cn.melbemex.ebto.utils.common.LogUtil;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TestProblemActivity extends BaseActivity {

    /**
     * These are the intent extra keys the starting screen must use; any missing int extra falls
     * back to 0 in initData.
     */
    public static final String INTENT_SYSUSER_ID = "intent_sysuser_id";
    public static final String INTENT_LAST_REPORTID = "intent_last_reportid";
    public static final String INTENT_CARD_ID      = "intent_card_id";
    public static final String INTENT_TASK_ID      = "intent_task_id";


    protected MultiSpinner spElectric;
    protected MultiSpinner spMachine;
    public String mCarId = "";
    public int mTaskId = 0;
    private int mSysUserId = 0;
    private int lastReportId = 0;

    /**
     * These hold the current results for each fault class. Each listener swaps in a new list
     * rather than clearing the old one, and appTestTask reads whichever list is current when
     * finish is pressed.
     */
    private List<TestResult> mElectricTestResults = new ArrayList<>();
    private List<TestResult> mMachineTestResults = new ArrayList<>();

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_test_problem);
    }

    @Override
    protected void initView() {
        initTitle("故障输入");
        spElectric = (MultiSpinner) findViewById(R.id.sp_electric);
        spMachine = (MultiSpinner) findViewById(R.id.sp_machine);
        findViewById(R.id.txt_finish).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // getStringExtra returns null when the extra is absent, so the "" default does not survive
        // a missing car id.
        mCarId = getIntent().getStringExtra(INTENT_CARD_ID);
        mTaskId = getIntent().getIntExtra(INTENT_TASK_ID,0);
        mSysUserId = getIntent().getIntExtra(INTENT_SYSUSER_ID ,0);
        lastReportId = getIntent().getIntExtra(INTENT_LAST_REPORTID,0);

        // Each stored method of this class becomes one spinner option carrying the method id, its
        // content as the label, and its list position as the value; for example, the third method
        // gets value 2.
        List<TestMethod> eMethods = TestDBHelper.getTestMethodDao().loadTestMethod("电气故障");
        ArrayList<SimpleSpinnerOption> electricList = new ArrayList<>();
        for (int i = 0; i < eMethods.size(); i++) {
            SimpleSpinnerOption op = new SimpleSpinnerOption();
            op.setId(eMethods.get(i).getId());
            op.setName(eMethods.get(i).getContent());
            op.setValue(i);
            electricList.add(op);
        }
        spElectric.setTitle("电气故障");
        spElectric.setDataList(electricList);

        // The seed entry means a submit without touching the spinner still reports this class,
        // with status 0 and the no-fault text.
        TestResult result = new TestResult();
        result.setCarId(this.mCarId);
        result.setClasses("电气故障");
        result.setContent("无故障");
        result.setResult("无故障");
        result.setStatus(0);
        mElectricTestResults.add(result);

        spElectric.setOnDataSelectedListener(new MultiSpinner.OnDataSelectedListener() {
            @Override
            public void onDataSelected(List<SimpleSpinnerOption> datas) {
                // A fresh list is made for each selection, so results from an earlier selection
                // never carry over.
                mElectricTestResults = new ArrayList<>();
                // On an empty selection, the spinner text and the list both fall back to the
                // single no-fault entry with status 0. Otherwise no default is added and only the
                // chosen faults are listed.
                if (datas.size() <= 0){
                    spElectric.setText("无故障");
                    TestResult result = new TestResult();
                    result.setCarId(mCarId);
                    result.setClasses("电气故障");
                    result.setContent("无故障");
                    result.setResult("无故障");
                    result.setStatus(0);
                    mElectricTestResults.add(result);
                }
                TestDBHelper.getDaoSession().clear();
                // Each chosen option becomes a status-1 result whose id is the option's test
                // method id and whose content and result are the option's name; the adds are
                // delivered on a new thread through observeOn.
                Observable.from(datas)
                        .observeOn(Schedulers.newThread())
                        .subscribe(new Action1<SimpleSpinnerOption>() {
                            @Override
                            public void call(SimpleSpinnerOption option) {

                                TestResult result = new TestResult();
                                result.setId(option.getId());
                                result.setCarId(mCarId);
                                result.setClasses("电气故障");
                                result.setContent(option.getName());
                                result.setResult(option.getName());
                                result.setStatus(1);
                                mElectricTestResults.add(result);
                            }
                        });
            }
        });

        // The mechanical options are built the same way as the electrical ones, from methods of
        // the mechanical class.
        List<TestMethod> mMethods = TestDBHelper.getTestMethodDao().loadTestMethod("机械故障");
        ArrayList<SimpleSpinnerOption> machineList = new ArrayList<>();

        for (int i = 0; i < mMethods.size(); i++) {
            SimpleSpinnerOption op = new SimpleSpinnerOption();
            op.setId(mMethods.get(i).getId());
            op.setName(mMethods.get(i).getContent());
            op.setValue(i);
            machineList.add(op);
        }
        spMachine.setTitle("机械故障");
        spMachine.setDataList(machineList);

        TestResult result1 = new TestResult();
        result1.setCarId(this.mCarId);
        result1.setClasses("机械故障");
        result1.setContent("无故障");
        result1.setResult("无故障");
        result1.setStatus(0);
        mMachineTestResults.add(result1);

        // This mirrors the electrical listener but writes into the mechanical list and sets the
        // mechanical spinner text.
        spMachine.setOnDataSelectedListener(new MultiSpinner.OnDataSelectedListener() {
            @Override
            public void onDataSelected(List<SimpleSpinnerOption> datas) {
                mMachineTestResults = new ArrayList<>();
                if (datas.size() <= 0){
                    spMachine.setText("无故障");
                    TestResult result = new TestResult();
                    result.setCarId(mCarId);
                    result.setClasses("机械故障");
                    result.setContent("无故障");
                    result.setResult("无故障");
                    result.setStatus(0);
                    mMachineTestResults.add(result);
                }
                TestDBHelper.getDaoSession().clear();
                Observable.from(datas)
                        .observeOn(Schedulers.newThread())
                        .subscribe(new Action1<SimpleSpinnerOption>() {
                            @Override
                            public void call(SimpleSpinnerOption option) {

                                TestResult result = new TestResult();
                                result.setClasses("机械故障");
                                result.setId(option.getId());
                                result.setCarId(mCarId);
                                result.setContent(option.getName());
                                result.setResult(option.getName());
                                result.setStatus(1);
                                mMachineTestResults.add(result);
                            }
                        });
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.txt_finish){
            LogUtil.e("--->" +new Gson().toJson(mElectricTestResults));
            LogUtil.e("--->" +new Gson().toJson(mMachineTestResults));
            // A loading dialog is shown when the request starts, and on a response the screen
            // shows a toast and finishes. Only onStart and onResponse are overridden, so other
            // callbacks keep the simple listener's behaviour.
            appTestTask(new HttpSimpleRequestListener(){
                @Override
                public void onStart() {
                    super.onStart();
                    showLoading(mContext,"正在生成检测报告...");
                }
                @Override
                public void onResponse(String response) {
                    AppContext.showToast("生成检测报告成功...");
                    finish();
                }
            });
        }
    }

    //提交故障检测结果
    public void appTestTask(HttpRequestListener listener){
        try {
            // The top-level body holds the submitting user, the car, and the last report id under
            // the key "id"; each int is 0 when its extra was missing.
            JSONObject params = new JSONObject();
            params.put("sysuserId", mSysUserId);
            params.put("carId", mCarId);
            params.put("id",lastReportId);

            // One flat array covers both classes, electrical first, and each item has the method
            // id, the content text as result, and the status as code (0 for no fault, 1 for a
            // fault). For example, two electrical faults picked and the mechanical spinner emptied
            // gives three items with codes 1, 1 and 0.
            JSONArray array = new JSONArray();
            for (TestResult result: mElectricTestResults){
                JSONObject item = new JSONObject();
                item.put("id", result.getId());
                item.put("result",result.getContent());
                item.put("code",result.getStatus());
                array.put(item);
            }
            for (TestResult result: mMachineTestResults){
                JSONObject item = new JSONObject();
                item.put("id", result.getId());
                item.put("result",result.getContent());
                item.put("code",result.getStatus());
                array.put(item);
            }
            params.put("result", array);
            // The body is encoded as UTF-8 so the Chinese result text is sent intact.
            HttpEntity entity = new StringEntity(params.toString(), "UTF-8");
            LogUtil.e("--->" + params.toString());
            // The body is sent as a PUT, and the listener receives the start and response
            // callbacks set up in onClick.
            HttpApi.onPut(UrlConst.UrlEcar.APPTESTTASKS, entity, listener);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
