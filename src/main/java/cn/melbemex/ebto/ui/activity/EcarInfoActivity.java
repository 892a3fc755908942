/*
 * Loads one vehicle's details by car id, shows them, records the vehicle as a local test task, and
 * routes the test button either to a new cloud test or to the test chart. initData reads the car
 * id and the test_type extra, then loadEcarInfo fills the views and sets mCarId, mBrand and
 * isReportExist from a successful reply; onClick depends on those fields. Until such a reply
 * arrives mCarId stays empty and the button only repeats the last error message.
 */
package cn.melbemex.ebto.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.impl.HttpSysApi;
import cn.melbemex.ebto.http.json.ECarInfo;
import cn.melbemex.ebto.utils.UserUtil;
import cn.melbemex.ebto.utils.common.StringUtil;

public class EcarInfoActivity extends BaseActivity {

    private TextView txtCarid;
    private TextView txtBrand;
    private TextView txtImei;
    private Button btnTest;
    private String mMessage;
    /**
     * 1, also the default when the extra is absent, leads to a new cloud test; any other value
     * opens the chart instead.
     */
    private int type = 1;

    private String mCarId = "";
    private String mBrand="";
    /**
     * Set from the server's hasReport flag; when true the user must confirm before a new test
     * overwrites the existing report.
     */
    private boolean isReportExist;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_ecar_info);
    }

    @Override
    protected void initView() {
        initTitle("车辆信息");
        btnTest = (Button) findViewById(R.id.btn_onlinetest);
        findViewById(R.id.btn_onlinetest).setOnClickListener(this);
        txtCarid = (TextView) findViewById(R.id.txt_carid);
        txtBrand = (TextView) findViewById(R.id.txt_brand);
        txtImei = (TextView) findViewById(R.id.txt_imei);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        String id = getIntent().getStringExtra(Constants.INTENT_CARID);
        type = getIntent().getIntExtra("test_type", 1);
        loadEcarInfo(id);
    }


    private void loadEcarInfo(String carId){
        HttpSysApi.getUserEcar(carId, new HttpRequestListener<ECarInfo>(ECarInfo.class) {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(mContext, "正在加载信息...");
            }

            @Override
            public void onResponse(ECarInfo resp) {
                // A null reply or any non-zero status stops here, leaving mCarId empty so the test
                // button stays blocked.
                if(resp == null || resp.status != 0){
                    AppContext.showToast("数据异常");
                    return;
                }
                // Shown before the code check, so the car id appears even when the server declines
                // with a message.
                txtCarid.setText(StringUtil.getText(resp.carId));

                if(resp.code == 1){
                    txtBrand.setText(StringUtil.getText(resp.brand) + " " + StringUtil.getText(resp.series));
                    txtImei.setText(StringUtil.getText(resp.imei));
                    mCarId = resp.carId;
                    mBrand = resp.brand;
                    // Only a hasReport value of exactly 1 counts as an existing report.
                    isReportExist = resp.hasReport == 1;

                    TestTask task = new TestTask();
                    task.setBrand(resp.brand);
                    task.setCarId(resp.carId);
                    task.setSeries(resp.series);
                    task.setImei(resp.imei);
                    // Creation time is stored in whole seconds, e.g. 1500000000999 ms becomes
                    // 1500000000.
                    task.setCreateTime(System.currentTimeMillis() / 1000);
                    task.setSysuserId(UserUtil.getUserId());
                    task.setStatus(0);
                    // Each successful load writes a task with status 0 through insertOrReplace
                    // rather than a plain insert.
                    TestDBHelper.getTestTaskDao().insertOrReplace(task);

                }else {
                    // Kept so a later tap on the test button can show the same reason again.
                    mMessage = resp.message;
                    AppContext.showToast(mMessage);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_onlinetest:
                // An empty id means no successful load yet, so the stored message is shown instead
                // of starting anything.
                if(TextUtils.isEmpty(mCarId) ){
                    AppContext.showToast(mMessage);
                    return;
                }
                if (type == 1) {
                    TestDBHelper.getTestTaskDao().loadTestTasks(mCarId);
                    if (isReportExist) {
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setMessage("已经存在该辆车的检测报告，继续检测将会覆盖检测报告！");
                        // Confirming starts the cloud test with the same car id and brand extras
                        // as the path without a report.
                        alertDialog.setPositiveButton("重新检测", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Bundle bundle = new Bundle();
                                bundle.putString(Constants.INTENT_CARID, mCarId);
                                bundle.putString(Constants.INTENT_BRAND, mBrand);
                                startActivity(mContext, CloudTestActivity.class, bundle);
                            }
                        });
                        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                alertDialog.create().dismiss();
                            }
                        });

                        alertDialog.create().show();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.INTENT_CARID, mCarId);
                        bundle.putString(Constants.INTENT_BRAND, mBrand);
                        startActivity(this, CloudTestActivity.class, bundle);
                    }
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.INTENT_CARID, mCarId);
                    bundle.putString(Constants.INTENT_BRAND, mBrand);
                    startActivity(this, TestChartActivity.class, bundle);
                }

                break;
        }
    }
}
