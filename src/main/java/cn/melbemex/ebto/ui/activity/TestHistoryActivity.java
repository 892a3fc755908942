/*
 * Lists the current user's stored test tasks and lets the user open one or wipe all stored test
 * data. initView builds the list and an empty adapter, then initData loads the tasks for the
 * current user id into it, and the empty-state text shows only when nothing was loaded. The
 * title's right action asks for confirmation, then deletes all tasks and results, clears the
 * helper and reloads, so the list and the empty text match the now-empty store. Tapping a row
 * opens a different screen depending on the task's status.
 */
package cn.melbemex.ebto.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.ui.adapter.TestTaskAdapter;
import cn.melbemex.ebto.utils.UserUtil;

import java.util.List;

public class TestHistoryActivity  extends BaseActivity implements AdapterView.OnItemClickListener {

    protected TextView txtTestNone;
    protected ListView lvTestHistory;

    private TestTaskAdapter mTestTaskAdapter;

    /**
     * Must run after setContentView, because findViewById reads the inflated layout; it also makes
     * this activity the row click handler.
     */
    private void assignViews(){
        this.txtTestNone = (TextView) this.findViewById(R.id.txt_test_none);
        this.lvTestHistory = (ListView) this.findViewById(R.id.lv_test_history);
        this.lvTestHistory.setOnItemClickListener(this);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_test_history);
    }

    @Override
    protected void initView() {
        initTitle("历史记录","清空");
        assignViews();

        // The adapter starts empty and only gets rows when initData calls initTestHistory, so
        // initView has to run before initData.
        mTestTaskAdapter = new TestTaskAdapter(this);
        lvTestHistory.setAdapter(mTestTaskAdapter);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        initTestHistory();
    }

    //加载当前用户的检测记录
    private void initTestHistory() {
        List<TestTask> testTasks = TestDBHelper.getTestTaskDao().loadTestTasks(UserUtil.getUserId());
        mTestTaskAdapter.setData(testTasks);
        // With 0 tasks the empty-state text becomes VISIBLE; with 3 tasks it becomes GONE.
        txtTestNone.setVisibility(testTasks.size()>0? View.GONE:View.VISIBLE);
    }

    @Override
    protected void onRightActionPressed() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("您确定要清空检测记录吗？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Tasks are deleted before results, then the helper is cleared, and
                // initTestHistory re-queries so the list empties and the empty-state text appears.
                TestDBHelper.getTestTaskDao().deleteAll();
                TestDBHelper.getTestResultDao().deleteAll();
                TestDBHelper.clear();
                initTestHistory();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.create().dismiss();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TestTask task = mTestTaskAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putString(Constants.INTENT_CARID,task.getCarId());
        //跳转
        if(task.getStatus() == 0){
            bundle.putString(Constants.INTENT_BRAND,task.getBrand());
            startActivity(mContext,CloudTestActivity.class,bundle);
        }else{
            startActivity(mContext,TestReportHistoryActivity.class,bundle);
        }
    }
}
