/*
 * Home screen that lists recent test tasks and opens the capture, history, cloud test and report
 * screens. When it is created it downloads the test method list and replaces the local TestMethod
 * table with it. Each onStart reloads the current user's tasks from the local database, so the
 * list reflects changes made on other screens. Tapping a task routes by its status either to
 * continuing the cloud test or to viewing its report, passing the car id in a bundle.
 */
package cn.melbemex.ebto.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestMethod;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.impl.HttpSysApi;
import cn.melbemex.ebto.http.json.TestMethodResult;
import cn.melbemex.ebto.ui.adapter.TestTaskAdapter;
import cn.melbemex.ebto.utils.UserUtil;

import java.util.List;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView lvTestTask ;
    private TestTaskAdapter mTestTaskAdapter ;
    private TextView txtTestHistoryNone ;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void initView() {
        initTitle("在线检测");
        lvTestTask = (ListView)findViewById(R.id.lv_test_task);
        mTestTaskAdapter = new TestTaskAdapter(this);
        lvTestTask.setAdapter(mTestTaskAdapter);
        lvTestTask.setOnItemClickListener(this);
        findViewById(R.id.img_start).setOnClickListener(this);
        txtTestHistoryNone = (TextView)findViewById(R.id.txt_test_none);
        findViewById(R.id.txt_more).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        initTestmethod();
    }

    /**
     * 刷新测量方法
     */
    private void initTestmethod() {
        // Stored methods are replaced only when the whole _embedded.testTypes chain is present; a
        // null or partial result leaves the table untouched.
        HttpSysApi.findByTestmethod(1, new HttpRequestListener<TestMethodResult>(TestMethodResult.class) {

            @Override
            public void onResponse(TestMethodResult result) {
                if(result != null && result._embedded != null && result._embedded.testTypes != null ){
                    // deleteAll runs on the callback thread before the stream is subscribed, so
                    // old rows are gone before any insert; observeOn then moves each insert onto
                    // an IO thread.
                    TestDBHelper.getTestMethodDao().deleteAll();
                    rx.Observable.from(result._embedded.testTypes).observeOn(Schedulers.io()).subscribe(new Action1<TestMethodResult.EmbeddedBean.TestType>() {
                        @Override
                        public void call(TestMethodResult.EmbeddedBean.TestType testType) {
                            // Each server test type is copied field by field into a TestMethod
                            // row, keeping its id.
                            TestMethod testmethod = new TestMethod() ;
                            testmethod.setId(testType.id);
                            testmethod.setTestmethod(testType.testmethod);
                            testmethod.setClasses(testType.classes);
                            testmethod.setContent(testType.content);
                            TestDBHelper.getTestMethodDao().insertOrReplace(testmethod);
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super .onClick(view);
        if(view.getId() == R.id.img_start ){
            startActivity(this,CaptureActivity.class);
        }else if ( view.getId() == R.id.txt_more ){
            startActivity(this,TestHistoryActivity.class);
        }else if (view.getId() == R.id.txt_title_left_action ){
            startActivity(this,CloudTestListActivity.class);
        }
    }

    @Override
    protected void onStart() {
        super .onStart();
        // Running in onStart rather than once in initData refreshes the list every time this
        // screen becomes visible again.
        initTestHistory();
    }

    /**
     * 加载检测历史
     */
    private void initTestHistory() {
        List<TestTask> testTasks = TestDBHelper.getTestTaskDao().loadTestTasks(UserUtil.getUserId());
        // At most five tasks are shown: with 8 loaded, subList(0, 5) passes items 0 to 4. The
        // empty text depends on the full count, which is zero only when nothing was loaded.
        if(testTasks.size() > 5 ){
            mTestTaskAdapter.setData(testTasks.subList(0, 5));
        }else {
            mTestTaskAdapter.setData(testTasks);
        }
        txtTestHistoryNone.setVisibility(testTasks.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TestTask testTask = mTestTaskAdapter.getItem(i);
        Bundle bundle = new Bundle(); //传递数据必备，创建一个bundle
        bundle.putString(Constants.INTENT_CARID,testTask.getCarId());
        // Status 0 reopens CloudTestActivity to continue the test; any other status opens the
        // stored report.
        if(testTask.getStatus() == 0){
            startActivity(mContext,CloudTestActivity.class,bundle);
        }else {
            startActivity(mContext,TestReportHistoryActivity.class,bundle);
        }
    }
}
