/*
 * Shows every stored test result for the car id passed in the intent as one flat list. Each row
 * shows the result's class, a content text that often combines content and result with a unit, and
 * a status badge. The retest button just closes this screen.
 */
package cn.melbemex.ebto.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.ui.adapter.common.CommonAdapter;
import cn.melbemex.ebto.ui.widget.IotButton;

import java.util.List;

public class TestResultDetailActivity extends BaseActivity {

    protected LinearLayout viewActions;
    protected IotButton btnRetest;
    protected ListView lvOnlineTest;
    private CheckInfosAdapter mAdapter;

    private String mCarId;

    /**
     * This sets a throwaway adapter. initData replaces it with mAdapter, which is the one that
     * receives the data.
     */
    private void assignViews() {
        viewActions = (LinearLayout) findViewById(R.id.view_actions);
        btnRetest = (IotButton) findViewById(R.id.btn_retest);
        btnRetest.setOnClickListener(this);
        lvOnlineTest = (ListView) findViewById(R.id.lv_online_test);
        lvOnlineTest.setAdapter(new CheckInfosAdapter(this));
    }

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_online_test);
    }

    @Override
    protected void initView() {
        initTitle("检测详情");
        assignViews();
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // The same car id key the report screen uses; here it loads results across all classes at
        // once.
        mCarId = getIntent().getStringExtra(Constants.INTENT_CARID);

        mAdapter = new CheckInfosAdapter(this);
        lvOnlineTest.setAdapter(mAdapter);
        List<TestResult> results = TestDBHelper.getTestResultDao().loadTestResults(mCarId);
        // Rows come from the adapter's mData in the order the DAO returns them.
        mAdapter.setData(results);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Retest is handled only by finishing, which returns to the previous screen.
        if(R.id.btn_retest == view.getId())
        {
            // 重新检测
            finish();
        }
    }

    private class CheckInfosAdapter extends CommonAdapter<TestResult> {

        public CheckInfosAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_checkinfos, null);

            TextView txtType = (TextView) view.findViewById(R.id.txt_type);
            TextView txtContent = (TextView) view.findViewById(R.id.txt_content);
            TextView txtStatus = (TextView) view.findViewById(R.id.txt_status);

            TestResult result = mData.get(position);
            // The type column shows the result's class, not its content.
            txtType.setText(result.getClasses());
            txtContent.setText(result.getContent());

            // Both views start visible, and the branches below hide them for specific cases.
            txtStatus.setVisibility(View.VISIBLE);
            txtContent.setVisibility(View.VISIBLE);

            if (result.getStatus() == 0) {
                txtStatus.setTextColor(getResources().getColor(R.color.white));
                txtStatus.setText("无故障");
                txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));

                if(result.getContent().equals("GPS卫星颗数"))
                {
                    // Rendered as "content - result", e.g. "GPS卫星颗数 - 7". The badge stays green
                    // whatever the count, unlike the report screen's threshold of 3.
                    txtContent.setText( result.getContent() + " - " +  result.getResult());
                    txtStatus.setTextColor(getResources().getColor(R.color.white));
                    txtStatus.setText("无故障");
                    txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));
                }
                else if (result.getContent().equals("GPRS信号强度")) // gprs 信号强度
                {
                    txtContent.setText( result.getContent() + " - " +  result.getResult());
                    txtStatus.setTextColor(getResources().getColor(R.color.white));
                    txtStatus.setText("无故障");
                    txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidgreen_corner_5));
                }
                else if(result.getContent().equals("位置"))
                {
                    // For location the badge is hidden and the row reads "位置 - " followed by the
                    // result.
                    txtStatus.setVisibility(View.GONE);
                    txtContent.setText("位置"+" - "+result.getResult());
                }
                else if(result.getContent().equals("档位"))
                {
                    // For gear, the result replaces the badge text in black with no background.
                    txtStatus.setTextColor(getResources().getColor(R.color.black));
                    txtStatus.setText(""+result.getResult());
                    txtStatus.setBackground(null);
                }
                else if(result.getClasses().equals("控制部件") && result.getContent().contains("速度"))
                {
                    txtStatus.setTextColor(getResources().getColor(R.color.black));
                    // Speed in the 控制部件 class is shown in the badge slot with a unit, e.g.
                    // "25Km/h".
                    txtStatus.setText(result.getResult()+"Km/h");
                    txtStatus.setBackground(null);
                }
                else if(result.getClasses().equals("电气故障") && result.getContent().equals("无故障"))
                {
                    // A 无故障 entry hides the content, leaving the class and the green badge.
                    txtContent.setVisibility(View.GONE);
                }
                else if(result.getClasses().equals("机械故障") && result.getContent().equals("无故障"))
                {
                    txtContent.setVisibility(View.GONE);
                }
                else if(result.getClasses().equals("电池类"))
                {
                    // Adds a unit by the first matching keyword, e.g. "总电压 - 48V". Battery
                    // contents matching no keyword, such as 剩余电量, keep the plain content text set
                    // earlier, without the result.
                    if(result.getContent().contains("电池单体电压") || result.getContent().equals("总电压") )
                    {
                        txtContent.setText(result.getContent() + " - " +  result.getResult()+"V");
                    }
                    else if(result.getContent().contains("温度"))
                    {
                        txtContent.setText(result.getContent() + " - " +  result.getResult()+"℃");
                    }
                    else if(result.getContent().contains("电流"))
                    {
                        txtContent.setText(result.getContent() + " - " +  result.getResult()+"A");
                    }
                    else if(result.getContent().contains("时间"))
                    {
                        txtContent.setText(result.getContent() + " - " +  result.getResult()+"分钟");
                    }
                }
                else {
                    // All other status-0 entries show only the content text.
                    txtContent.setVisibility(View.VISIBLE);
                    if (result.getContent().contains("报警")) {
                        txtContent.setText("" + result.getContent());
                    } else {
                        txtContent.setText("" + result.getContent());
                    }
                }

            }
            else if (result.getStatus() == 1) {
                // Status 1 shows a red fault badge and the content text, without the result.
                txtStatus.setTextColor(getResources().getColor(R.color.white));
                txtStatus.setText("有故障");
                txtStatus.setBackground(getResources().getDrawable(R.drawable.shape_solidred_corner_5));
                txtContent.setVisibility(View.VISIBLE);
                if (result.getContent().contains("报警")) {
                    txtContent.setText(result.getContent());
                } else {
                    txtContent.setText(result.getContent());
                }
            } else {
                // Any other status gets a plain black "---" with no badge background.
                txtStatus.setTextColor(getResources().getColor(R.color.black));
                txtStatus.setText("---");
                txtStatus.setBackground(null);
            }

            return view;
        }
    }
}
