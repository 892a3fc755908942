/*
 * Builds the test report screen for one vehicle. The car id from the launching intent is used to
 * load the stored test task into a list header and to load that car's stored results for each
 * class named in the test_classes string array, which mTestReport keeps keyed by array index.
 * ReportAdapter reads that map to show one group per class, and only groups the DAO reports as
 * having results are expanded. The footer's finish button sends the car id to the server and, on a
 * response, returns to MainActivity. initData uses elvReport, so initView's assignViews() must run
 * before it.
 */
package cn.melbemex.ebto.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.http.api.HttpSimpleRequestListener;
import cn.melbemex.ebto.http.impl.HttpSysApi;
import cn.melbemex.ebto.utils.common.DateUtil;
import cn.melbemex.ebto.utils.common.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 检测报告界面
 */
public class TestReportActivity extends BaseActivity {
    /**
     * Key is the index of the class in R.array.test_classes and value is that class's results.
     * getGroupCount uses the map size and getGroupView looks up the title by the same index, so
     * keys must run 0..n-1 with no gaps.
     */
    private Map<Integer, List<TestResult>> mTestReport = new HashMap<Integer, List<TestResult>>();


    /**
     * Header widgets, bound by assignViews(View) from the separately inflated header rather than
     * from the activity layout.
     */
    protected TextView txtModel, txtId, txtImei, txtReportId, txtUserId, txtDate;
    protected TextView txtResult, txtResultUser;
    protected TextView textView2;
    protected Button btnFinish;

    private ExpandableListView elvReport;

    /**
     * mCarId is the key for the task query, the result queries and the finish request.
     */
    protected String mBrand, mCarId;

    /**
     * Searches the given header view instead of the activity's content view, because the header is
     * inflated on its own.
     */
    private void assignViews(View v) {
        txtModel = (TextView) v.findViewById(R.id.txt_model);
        txtId = (TextView) v.findViewById(R.id.txt_id);
        txtImei = (TextView) v.findViewById(R.id.txt_imei);
        txtReportId = (TextView) v.findViewById(R.id.txt_report_id);
        txtUserId = (TextView) v.findViewById(R.id.txt_user_id);
        txtDate = (TextView) v.findViewById(R.id.txt_date);
    }
    private void assignViews() {
        elvReport = (ExpandableListView) findViewById(R.id.elv_report);
        // Passing null removes the default expand/collapse arrow from the group rows.
        elvReport.setGroupIndicator(null);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_test_report);
    }

    @Override
    protected void initView() {
        initTitle("检测报告");
        assignViews();
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // The DAO session is cleared before any of the loads below.
        TestDBHelper.getDaoSession().clear();

         mCarId = getIntent().getStringExtra(Constants.INTENT_CARID);
         mBrand = getIntent().getStringExtra(Constants.INTENT_BRAND);

        View header = LayoutInflater.from(mContext).inflate(R.layout.view_header_test_report, null);
        // Added before setAdapter, which older ListView versions require; the false flag makes the
        // header unselectable.
        elvReport.addHeaderView(header, null, false);
        // 给header的各个控件赋值
        assignViews(header);
        // Expects a stored task for mCarId, since its getters are called right away.
        TestTask task = TestDBHelper.getTestTaskDao().loadTestTasks(mCarId);
        txtModel.setText(StringUtil.getText(task.getBrand()));
        // Appending "" turns the numeric id into a String before StringUtil.getText.
        txtId.setText(StringUtil.getText(task.getCarId()+""));
        txtImei.setText(StringUtil.getText(task.getImei()));
        txtReportId.setText(StringUtil.getText(task.getId()+""));
        txtUserId.setText(StringUtil.getText(task.getSysuserId()+""));
        // A creation time is shown in minute precision, e.g. 2 p.m. on a given day renders as
        // "yyyy-MM-dd 14:00" with the date filled in.
        txtDate.setText(DateUtil.formatDate(task.getCreateTime(), "yyyy-MM-dd HH:mm"));

        View footer = LayoutInflater.from(mContext).inflate(R.layout.view_test_report_finish, null);
        btnFinish = (Button) footer.findViewById(R.id.btn_finish);
        // The activity is the listener, so the click is routed through onClick to onFinishAction.
        btnFinish.setOnClickListener(this);

        elvReport.addFooterView(footer, null, false);
        // The adapter is attached while mTestReport is still empty; the loop below fills it.
        mReportAdapter = new ReportAdapter();
        elvReport.setAdapter(mReportAdapter);

        String[] classes = mContext.getResources().getStringArray(R.array.test_classes);
        // Index i becomes both the map key and the group position, so group order follows the
        // string array.
        for(int i = 0; i < classes.length; i++)
        {
            List<TestResult> results = TestDBHelper.getTestResultDao().loadTestResultByCarClass(classes[i], mCarId);
            mTestReport.put(i,results);
        }

        // Needed because the map was filled after the adapter was attached.
        mReportAdapter.notifyDataSetChanged();

        // Expansion runs after notifyDataSetChanged so the groups exist; classes with no results
        // stay collapsed.
        for(int i = 0; i < classes.length; i++)
        {
            boolean hasChildren = TestDBHelper.getTestResultDao().isHasResult(classes[i], mCarId);
            if(hasChildren) elvReport.expandGroup(i);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // super.onClick runs first, then only the footer's finish button is handled here.
        if(view.getId() == R.id.btn_finish)
        {
            onFinishAction();
        }
    }

    /**
     * Sends mCarId through HttpSysApi.appTestTask. onStart shows a loading dialog. onResponse
     * shows a toast and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so any activities above
     * an existing MainActivity in the task are removed.
     */
    protected void onFinishAction()
    {
        HttpSysApi.appTestTask(mCarId, new HttpSimpleRequestListener() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(mContext, "正在生成检测报告...");
            }

            @Override
            public void onResponse(String response) {
                AppContext.showToast("生成检测报告成功...");
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
    }

    private ReportAdapter mReportAdapter;

    /**
     * Reads mTestReport directly, so the map must be filled and the adapter notified whenever it
     * changes.
     */
    private class ReportAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return mTestReport.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Relies on initData having stored a list for every group index.
            List<TestResult> results = mTestReport.get(groupPosition);
            return results.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mTestReport.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<TestResult> results = mTestReport.get(groupPosition);
            return results.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Every group and child id is 0, which matches hasStableIds returning false.
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_listgroupitem_title, null);
            TextView txtTitle = (TextView) v.findViewById(R.id.txt_title);
            // The title comes from the same string array index used as the map key.
            String[] classes = mContext.getResources().getStringArray(R.array.test_classes);
            txtTitle.setText(classes[groupPosition]);
            return v;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_test_report, null);
            TextView txtType = (TextView) v.findViewById(R.id.txt_type);
            TextView txtContent = (TextView) v.findViewById(R.id.txt_content);
            TextView txtStatus = (TextView) v.findViewById(R.id.txt_status);


            // Every group except the last two shows the type label. With 6 classes, groups 0–3
            // show it and groups 4 and 5 hide it. Later branches can still hide it.
            if(groupPosition < getGroupCount()-2)
            {
                txtType.setVisibility(View.VISIBLE);
            }
            else
            {
                txtType.setVisibility(View.GONE);
            }
            TestResult result  = mTestReport.get(groupPosition).get(childPosition);

            txtType.setText(result.getContent());
            txtContent.setText(result.getResult());

            // A result of "0" or "---" hides the value column. The gear and speed branches below
            // make it visible again.
            if(result.getResult().equals("0") || result.getResult().equals("---"))
            {
                txtContent.setVisibility(View.GONE);
            }
            else
            {
                txtContent.setVisibility(View.VISIBLE);
            }

            // Status 0 starts with a green no-fault badge, and the content-specific branches below
            // may override it.
            if (result.getStatus() == 0) {
                txtStatus.setTextColor(getResources().getColor(R.color.white));
                txtStatus.setText("无故障");
                txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));

                // gps卫星颗数
                if(result.getContent().equals("GPS卫星颗数"))
                {
                    txtType.setText(result.getContent());
                    // GPS satellite count overrides status 0 with a numeric threshold. A result of
                    // "3" shows a red fault badge and "4" shows green. The result must parse as an
                    // integer.
                    if(Integer.parseInt(result.getResult()) <= 3)
                    {
                        txtStatus.setTextColor(getResources().getColor(R.color.white));
                        txtStatus.setText("有故障");
                        txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidred_corner_5));
                    }
                    else
                    {
                        txtStatus.setTextColor(getResources().getColor(R.color.white));
                        txtStatus.setText("无故障");
                        txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));
                    }
                }
                else if (result.getContent().equals("GPRS信号强度")) // gprs 信号强度
                {
                    txtContent.setText(result.getResult());
                    txtStatus.setTextColor(getResources().getColor(R.color.white));
                    txtStatus.setText("无故障");
                    txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));
                }
                else if(result.getContent().equals("位置"))
                {
                    // The location row hides the status badge entirely.
                    txtStatus.setVisibility(View.GONE);
                    txtType.setText("位置");
                }
                else if(result.getContent().equals("档位"))
                {
                    // Gear is always shown, even when the result is "0".
                    txtContent.setText(""+result.getResult());
                    txtContent.setVisibility(View.VISIBLE);
                }
                else if(result.getClasses().equals("控制部件") && result.getContent().contains("速度") )
                {
                    // Speed in the 控制部件 class gets a unit, e.g. result "25" becomes "25Km/h".
                    txtContent.setText(result.getResult()+"Km/h");
                    txtContent.setVisibility(View.VISIBLE);
                    txtStatus.setTextColor(getResources().getColor(R.color.white));
                    txtStatus.setText("无故障");
                    txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));
                }
                else if(result.getClasses().equals("电池类"))
                {
                    // The unit is picked by the first keyword that matches, so content matching
                    // both 电池单体电压 and 温度 gets V. For example, 总电压 with result "48" shows "48V".
                    // Battery content matching no keyword keeps its raw result.
                    if(result.getContent().contains("电池单体电压") || result.getContent().equals("总电压"))
                    {
                        txtContent.setText(result.getResult()+"V");
                    }
                    else if(result.getContent().contains("温度"))
                    {
                        txtContent.setText(result.getResult()+"℃");
                    }
                    else if(result.getContent().contains("电流"))
                    {
                        txtContent.setText(result.getResult()+"A");
                    }
                    else if(result.getContent().contains("时间"))
                    {
                        txtContent.setText(result.getResult()+"分钟");
                    }
                    else if(result.getContent().equals("剩余电量"))
                    {
                        txtContent.setText(result.getResult()+"%");
                    }

                    txtStatus.setTextColor(getResources().getColor(R.color.white));
                    txtStatus.setText("无故障");
                    txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));
                }
                else if( (result.getClasses().equals("电气故障") || result.getClasses().equals("机械故障")) && result.getContent().equals("无故障"))
                {
                    // A 无故障 entry in the 电气故障 or 机械故障 class hides both type and value, leaving
                    // only the green badge.
                    txtType.setVisibility(View.GONE);
                    txtContent.setVisibility(View.GONE);
                }
                else
                {
                    // Any other status-0 entry shows an empty value column.
                    txtContent.setVisibility(View.VISIBLE);
                    if (result.getContent().contains("报警")) {
                        txtContent.setText("");
                    } else {
                        txtContent.setText("");
                    }
                }

            }
            else if (result.getStatus() == 1) {
                // Status 1 shows a red fault badge. Alarm entries and 电池单体电压异常 hide the value, and
                // other entries show the raw result.
                txtStatus.setTextColor(getResources().getColor(R.color.white));
                txtStatus.setText("有故障");
                txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidred_corner_5));

                if (result.getContent().contains("报警")) {
                    txtContent.setVisibility(View.GONE);
                    txtContent.setText( "" + result.getResult());
                } else {
                    if(result.getContent().equals("电池单体电压异常"))
                    {
                        txtContent.setVisibility(View.GONE);
                    }
                    else
                    {
                        txtContent.setVisibility(View.VISIBLE);
                        txtContent.setText(result.getResult());
                    }
                }
            } else {
                // Any status other than 0 or 1 gets plain black "---" with no badge background.
                txtStatus.setTextColor(getResources().getColor(R.color.black));
                txtStatus.setText("---");
                txtStatus.setBackground(null);
            }


            return v;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are display-only, so no child can be selected.
            return false;
        }
    }
}
