/*
 * Lists cloud test tasks and lets each row start, pause, resume or stop its test and change its
 * sampling frequency. initData asks HttpSysApi.testScenes for a JSON array, parses each element
 * into a UserTestEntity with Gson and hands the list to TestListAdapter. Each row's ViewHolder
 * binds an entity and, when a button is tapped, reads it back through getItem(position), sends the
 * matching HttpSysApi request, and on a success code writes the new status into that entity in
 * place before redrawing the row with updateUi. Tapping a row opens TestChartActivity for a
 * result, and any returned result reloads the whole list.
 */
package cn.melbemex.ebto.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.entity.test.TestAction;
import cn.melbemex.ebto.entity.test.UserTestEntity;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.api.HttpSimpleRequestListener;
import cn.melbemex.ebto.http.impl.HttpSysApi;
import cn.melbemex.ebto.utils.common.StringUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudTestListActivity extends BaseActivity {

    private ListView lvTest;
    private TestListAdapter mTestListAdapter;
    /**
     * Display states for a row; updateUi maps the entity's status string onto these, and any
     * string other than RUNNING, PAUSE or DONE becomes NO.
     */
    private enum TestStatus {
        NO, RUNNING, PAUSE, DONE
    }

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_cloud_test_list);
    }

    @Override
    protected void initView() {
        initTitle("我的检测");
        lvTest = (ListView) findViewById(R.id.lv_test_list);
        mTestListAdapter = new TestListAdapter();
        lvTest.setAdapter(mTestListAdapter);

        // A row tap opens the chart for that row's car and passes the entity name as the brand
        // extra; request code 222 is not checked when the result comes back.
        lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem indexes the adapter's current list directly, so the tapped position
                // selects the entity drawn in that row.
                UserTestEntity testEntity = mTestListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString(Constants.INTENT_CARID, testEntity.carId);
                bundle.putString(Constants.INTENT_BRAND, testEntity.name);
                CloudTestListActivity.this.startActivityForResult(CloudTestListActivity.this, TestChartActivity.class, 222, bundle);

            }
        });
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // Each call fetches the full list again and replaces the adapter's data, so the same
        // method serves the first load and the refresh in onActivityResult.
        HttpSysApi.testScenes(new HttpSimpleRequestListener() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(mContext);
            }

            @Override
            public void onResponse(String response) {
                try {
                    List<UserTestEntity> testEntityList = new ArrayList<>();
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object =  jsonArray.getJSONObject(i);
                        // Each element is turned back into a string and parsed by Gson, so field
                        // mapping follows UserTestEntity's Gson rules rather than org.json
                        // lookups.
                        testEntityList.add(new Gson().fromJson(object.toString(), UserTestEntity.class));
                    }
                    // Reached only if every element parsed; on a JSONException the adapter keeps
                    // its previous list and the error is only printed.
                    mTestListAdapter.setData(testEntityList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever the request or result code, so the list reflects the server's state
        // after returning from any screen started for a result.
        initData(null);
    }

    private class TestListAdapter extends BaseAdapter{
        /**
         * Starts empty so getCount returns 0 before the first response; setData replaces this
         * reference with the list it is given.
         */
        private List<UserTestEntity> mData = new ArrayList<>();

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public UserTestEntity getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their holder, so setDate must reset every text, enabled state
            // and listener for the new position.
            ViewHolder viewHolder = null;
            if(convertView == null){
                // Inflated with a null parent, so the row is built without the ListView as its
                // layout parent.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_test_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.setDate(position);
            return convertView;
        }

        public void setData(List data){
            mData = data;
            notifyDataSetChanged();
        }

        public class ViewHolder{
            TextView txtName;
            TextView txtIdCard;
            TextView txtStartTime;
            TextView txtFrequence;
            TextView txtStart;
            TextView txtStop;
            TextView txtProblem;
            
            /**
             * Parallel arrays: index i of TimeRate, in seconds, is shown as TimeRateStrs[i] in the
             * frequency picker, so both must keep the same length and order.
             */
            private int[] TimeRate = {15,30,60};
            private String[] TimeRateStrs = {"15s","30s","60s"};

            public ViewHolder(View convertView){
                this.txtName = (TextView) convertView.findViewById(R.id.txt_name);
                this.txtIdCard = (TextView) convertView.findViewById(R.id.txt_idcard);
                this.txtStartTime = (TextView) convertView.findViewById(R.id.txt_start_time);
                this.txtFrequence = (TextView) convertView.findViewById(R.id.txt_frequence);
                this.txtStart = (TextView) convertView.findViewById(R.id.txt_start);
                this.txtStop = (TextView) convertView.findViewById(R.id.txt_stop);
                this.txtProblem = (TextView) convertView.findViewById(R.id.txt_problem);
            }

            /**
             * The listeners capture position and call getItem(position) at click time, so they act
             * on whatever entity sits at that index then; only the problem button uses the
             * testEntity captured at bind time.
             */
            public void setDate(final int position){
                final UserTestEntity testEntity = getItem(position);
                this.txtName.setText(StringUtil.getText(testEntity.name,"品牌"));
                // Appending an empty string turns the car id into a String, so a null id shows as
                // the text null.
                this.txtIdCard.setText(testEntity.carId + "");
                updateUi(testEntity);
                
                this.txtFrequence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Frequency may change only while the test is not active; a DONE or
                        // never-started task passes this check.
                        if(getItem(position).status.equals("RUNNING") || getItem(position).status.equals("PAUSE")){
                            AppContext.showToast("改变测试频率时，请先停止测试");
                            return;
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("检测频率");
                        // Preselects the option matching the current frequency: 30 gives cur 1,
                        // while a value missing from TimeRate such as 45 leaves cur at 0, so 15s
                        // appears chosen.
                        int cur = 0;
                        for (int i = 0; i < TimeRate.length; i++) {
                            if(getItem(position).frequency == TimeRate[i]){
                                cur = i ;
                            }
                        }
                        builder.setSingleChoiceItems(TimeRateStrs, cur, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The new frequency lives only in the in-memory entity; it reaches
                                // the server as the frequency argument of the next start, pause,
                                // resume or stop request, and a list reload replaces it with the
                                // server's value.
                                getItem(position).frequency = TimeRate[which];
                                updateUi(getItem(position));
                                dialog.dismiss();
                            }
                        });

                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                });
                this.txtStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //停止
                        HttpSysApi.testStop(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
                            @Override
                            public void onStart() {
                                showLoading(mContext, "测试停止...");
                            }

                            @Override
                            public void onResponse(TestAction resp) {
                                // Only code 1 counts as success; otherwise the server message is
                                // shown and the row's status stays as it was, with a null message
                                // shown as the text null.
                                if(resp.code == 1) {
                                    AppContext.showToast("测试已结束");
                                    // A stopped task becomes DONE locally, which makes updateUi
                                    // grey out and disable the start button.
                                    getItem(position).status = "DONE";
                                    updateUi(getItem(position));
                                }else {
                                    AppContext.showToast(resp.message + "");
                                }
                            }
                        });
                    }
                });
                this.txtStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks the request from the current status: RUNNING pauses, PAUSE
                        // resumes, and any other status takes the last branch; DONE rows have the
                        // button disabled by updateUi.
                        if(getItem(position).status.equals("RUNNING")) {
                            //暂停
                            HttpSysApi.testPause(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
                                @Override
                                public void onStart() {
                                    showLoading(mContext, "测试暂停...");
                                }

                                @Override
                                public void onResponse(TestAction resp) {
                                    if(resp.code == 1) {
                                        AppContext.showToast("测试已暂停");
                                        // Status changes only after the server confirms, so a
                                        // failed pause leaves the button showing its old label.
                                        getItem(position).status = "PAUSE";
                                        updateUi(getItem(position));
                                    }else {
                                        AppContext.showToast(resp.message + "");
                                    }
                                }
                            });
                        }else if (getItem(position).status.equals("PAUSE")){
                            //恢复
                            HttpSysApi.testResume(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
                                @Override
                                public void onStart() {
                                    showLoading(mContext, "测试恢复...");
                                }

                                @Override
                                public void onResponse(TestAction resp) {
                                    if(resp.code == 1) {
                                        AppContext.showToast("测试已恢复");
                                        // Back to RUNNING, so the next tap on the same button
                                        // sends a pause request.
                                        getItem(position).status = "RUNNING";
                                        updateUi(getItem(position));
                                    }else {
                                        AppContext.showToast(resp.message + "");
                                    }
                                }
                            });
                        }  else {
                            //启动
                            HttpSysApi.testResume(getItem(position).id, getItem(position).carId, getItem(position).frequency, new HttpRequestListener<TestAction>() {
                                @Override
                                public void onStart() {
                                    showLoading(mContext, "启动测试...");
                                }

                                @Override
                                public void onResponse(TestAction resp) {
                                    if(resp.code == 1) {
                                        AppContext.showToast("启动测试成功");
                                        getItem(position).status = "RUNNING";
                                        // On a successful start the server's start time is copied
                                        // into the entity so the row's start-time text is redrawn
                                        // with it.
                                        getItem(position).startDate = resp.content.startDate;
                                        updateUi(getItem(position));
                                    }else {
                                        AppContext.showToast(resp.message + "");
                                    }
                                }
                            });
                        }

                    }
                });

                // Passes the task's car id, user id, task id and last report id to
                // TestProblemActivity, all read from the entity captured when the row was bound.
                this.txtProblem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra(TestProblemActivity.INTENT_CARD_ID, testEntity.carId);
                        intent.putExtra(TestProblemActivity.INTENT_SYSUSER_ID, testEntity.sysuserId);
                        intent.putExtra(TestProblemActivity.INTENT_TASK_ID, testEntity.id);
                        intent.putExtra(TestProblemActivity.INTENT_LAST_REPORTID, testEntity.lastReportId);
                        intent.setClass(mContext, TestProblemActivity.class);
                        CloudTestListActivity.this.startActivity(intent);
                    }
                });
            }

            /**
             * Redraws the state-dependent parts of a row from the entity: the start time with a
             * fallback text for StringUtil.getText, the frequency text (60 gives a label ending in
             * 60s), and the start button's label, colour and enabled state.
             */
            private void updateUi(UserTestEntity testEntity){
                this.txtStartTime.setText(StringUtil.getText(testEntity.startDate,"未开始检测"));
                this.txtFrequence.setText("检测频率 " + testEntity.frequency  + "s");

                TestStatus status = TestStatus.NO;
                if(testEntity.status.equals("RUNNING")) {
                    status = TestStatus.RUNNING;
                } else if (testEntity.status.equals("PAUSE")){
                    status = TestStatus.PAUSE;
                } else if (testEntity.status.equals("DONE")){
                    status = TestStatus.DONE;
                }

                // Re-enabled first because a recycled row last drawn as DONE would otherwise keep
                // a disabled button.
                txtStart.setEnabled(true);
                if(status == TestStatus.RUNNING){
                    txtStart.setText("暂停");
                    txtStart.setTextColor(CloudTestListActivity.this.getResources().getColor(R.color.orange_theme));
                } else if (status == TestStatus.PAUSE){
                    txtStart.setText("继续");
                    txtStart.setTextColor(CloudTestListActivity.this.getResources().getColor(R.color.green_theme));
                } else if(status == TestStatus.DONE){
                    txtStart.setText("继续");
                    txtStart.setTextColor(CloudTestListActivity.this.getResources().getColor(R.color.gray_999));
                    txtStart.setEnabled(false);
                }else {
                    txtStart.setText("开始");
                    txtStart.setTextColor(CloudTestListActivity.this.getResources().getColor(R.color.green_theme));
                }
            }
        }
    }
}
