/*
 * Runs and displays a continuous test for one vehicle as a live line chart. initData reads the car
 * id and brand from the intent, builds an empty chart, and asks the server for the car's test unit
 * to restore its status, polling rate and unit id. While the status is RUNNING, requestTestResult
 * polls the server every mRate seconds through mHandler, parses the newest sample, and addEntry
 * plots speed, mileage, current and voltage at x = seconds since mTestStartTime. The start button
 * moves the test from NO to RUNNING, from RUNNING to PAUSE and from PAUSE back to RUNNING through
 * server calls, and the stop button ends it. updateActions redraws the buttons, rate spinner and
 * status text from mCurrentStatus after each change.
 */
package cn.melbemex.ebto.ui.activity;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.entity.test.TestAction;
import cn.melbemex.ebto.entity.test.TestChartEntry;
import cn.melbemex.ebto.entity.test.TestResult;
import cn.melbemex.ebto.entity.test.TestUnit;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.impl.HttpSysApi;
import cn.melbemex.ebto.ui.widget.ToastDialog;
import cn.melbemex.ebto.utils.common.DateUtil;
import cn.melbemex.ebto.utils.common.StringUtil;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TestChartActivity extends BaseActivity implements OnChartValueSelectedListener, AdapterView.OnItemSelectedListener {
    private LineChart mLineChart;
    private TextView txtBrand;
    private Button btnStart;
    private Button btnStop;
    private Spinner spItems;
    private Spinner spRate;
    private TextView txtStatus;
    private ProgressBar pbStatus;

    /**
     * Polling intervals in seconds; the array order matches the rate spinner positions, since
     * onItemSelected maps a position to TimeRate[position] and updateActions maps a rate back to a
     * position.
     */
    private int[] TimeRate = new int[]{15, 30, 60};
    /**
     * Polling interval in seconds. It is used both as the handler delay and as the x-axis
     * granularity, and initStatus replaces it with the server's frequency.
     */
    private int mRate = TimeRate[0];
    private String mCarId;
    private String mBrand;
    /**
     * Server id of the test unit that every HttpSysApi test call uses; it stays 0 until initStatus
     * finds a unit or a start or resume response supplies one.
     */
    private int mUnitId = 0;
    /**
     * Report id from the latest successful poll; the fault-input action refuses to open while it
     * is 0.
     */
    private int lastReportId = 0;
    private enum TestStatus {NO, RUNNING, PAUSE, DONE};
    private TestStatus mCurrentStatus = TestStatus.NO;
    /**
     * Position in the item spinner: 0 shows every series, and position n shows only the series at
     * index n - 1.
     */
    private int mCurrTestItem;
    /**
     * One record per plotted point, including problemCount, which is not drawn; onValueSelected
     * looks records up by x.
     */
    private List<TestChartEntry> mChartEntryList = new ArrayList<>();
    private static final int MSG_TEST = 0;
    public int mTaskId = 0;
    private int mSysUserId = 0;
    /**
     * Data sets in the order addEntry created them, so index j here equals data set index j in the
     * chart; the visibility loop in addEntry walks this list, and starting a new test replaces it.
     */
    List<LineDataSet> lines = new ArrayList<>();

    /**
     * Each MSG_TEST message runs one poll, and requestTestResult queues the next message itself,
     * so the chain keeps going until pause, stop or onDestroy removes MSG_TEST.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TEST) {
                requestTestResult();
            }
        }
    };

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_test_chart);
    }

    @Override
    public void initView() {
        initTitle("连续测试", "故障输入");
        mLineChart = (LineChart) findViewById(R.id.lvc_main);
        btnStart = (Button) findViewById(R.id.btn_start);
        btnStart.setOnClickListener(this);
        btnStop = (Button) findViewById(R.id.btn_stop);
        btnStop.setOnClickListener(this);
        spItems = (Spinner) findViewById(R.id.sp_items);
        spItems.setOnItemSelectedListener(this);
        spRate = (Spinner) findViewById(R.id.sp_rate);
        spRate.setOnItemSelectedListener(this);
        txtStatus = (TextView) findViewById(R.id.txt_status);
        pbStatus = (ProgressBar) findViewById(R.id.pb_status);
        txtBrand = (TextView) findViewById(R.id.txt_brand);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        mCarId = getIntent().getStringExtra(Constants.INTENT_CARID);
        mBrand = getIntent().getStringExtra(Constants.INTENT_BRAND);
        // Temporary label built from the intent; initStatus overwrites it with the server's name
        // once it answers.
        txtBrand.setText(StringUtil.getText(mBrand) + "-" + mCarId);
        // The chart must get its empty LineData before initStatus, because a RUNNING answer polls
        // at once and addEntry reads mLineChart.getData().
        initChart();
        initStatus();
    }

    @Override
    protected void onRightActionPressed() {
        // The fault-input screen needs both the sysuser id from findByCarId and a report id from
        // at least one successful poll; if either is missing, it shows a toast and does nothing.
        if (mSysUserId == 0) {
            AppContext.showToast("还未测试，暂时不能操作");
            return;
        }
        if (lastReportId == 0) {
            AppContext.showToast("还未测试，暂时不能操作");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(TestProblemActivity.INTENT_CARD_ID, mCarId);
        bundle.putInt(TestProblemActivity.INTENT_SYSUSER_ID, mSysUserId);
        bundle.putInt(TestProblemActivity.INTENT_TASK_ID, mTaskId);
        bundle.putInt(TestProblemActivity.INTENT_LAST_REPORTID, lastReportId);
        startActivity(mContext, TestProblemActivity.class, bundle);
    }

    /**
     * 获取车辆测试状态
     */
    private void initStatus() {
        // Only the first unit in the response is used. When the response is null or empty, the
        // status stays NO, and updateActions still runs to show the idle screen.
        HttpSysApi.findByCarId(mCarId, new HttpRequestListener<TestUnit>() {
            @Override
            public void onResponse(TestUnit testUnit) {
                if (testUnit != null && testUnit._embedded.testUnits != null && testUnit._embedded.testUnits.size() > 0) {
                    TestUnit.EmbeddedBean.TestUnitsBean testUnitsBean = testUnit._embedded.testUnits.get(0);
                    mSysUserId = testUnitsBean.sysuserId;
                    mTaskId = testUnitsBean.id;
                    txtBrand.setText(StringUtil.getText(testUnitsBean.name) + "-" + testUnitsBean.carId);
                    // Every branch copies the frequency and id the same way and differs only in
                    // the status; any status string other than the three listed maps to NO.
                    if (testUnitsBean.status.equals("RUNNING")) {
                        mRate = testUnitsBean.frequency;
                        mCurrentStatus = TestStatus.RUNNING;
                        mUnitId = testUnitsBean.id;
                    }else if (testUnitsBean.status.equals("PAUSE")) {
                        mRate = testUnitsBean.frequency;
                        mCurrentStatus = TestStatus.PAUSE;
                        mUnitId = testUnitsBean.id;
                    }else if (testUnitsBean.status.equals("DONE")) {
                        mRate = testUnitsBean.frequency;
                        mCurrentStatus = TestStatus.DONE;
                        mUnitId = testUnitsBean.id;
                    }else{
                        mRate = testUnitsBean.frequency;
                        mCurrentStatus = TestStatus.NO;
                        mUnitId = testUnitsBean.id;
                    }
                }
                updateActions();
                // Reopening a running test sets x = 0 to the moment the screen learned it was
                // running, and polling resumes from there.
                if (mCurrentStatus == TestStatus.RUNNING) {
                    mTestStartTime = System.currentTimeMillis() / 1000;
                    requestTestResult();
                }
            }
        });
    }

    private void requestTestResult() {
        // The next poll is queued before this request is sent, so polls repeat every mRate seconds
        // whether the request succeeds, fails or is slow; with mRate = 30 the delay is 30000 ms.
        mHandler.sendEmptyMessageDelayed(MSG_TEST, mRate * 1000);
        HttpSysApi.findMultiUnitData(mUnitId, new HttpRequestListener<List<TestResult>>() {
            @Override
            public void onStart() {
                pbStatus.setVisibility(View.VISIBLE);
                txtStatus.setText("正在与设备通讯...");
            }

            @Override
            public void onResponse(List<TestResult> resp) {
                try {
                    Gson gson = new Gson();
                    // The response is converted back to JSON so fields can be read by name. Only
                    // the first TestResult is read, and an empty list throws an index error that
                    // the RuntimeException branch catches.
                    JSONObject object = new JSONObject(gson.toJson(resp.get(0)));
                    lastReportId = object.getInt("lastReportId");
                    Object testFlags = object.getJSONArray("testFlags").get(0);
                    //full string
                    String flagStr = testFlags.toString();
                    // Drops the first two and last two characters of the element's string form,
                    // then splits the rest on commas. The indices read below need at least 35
                    // fields; fewer, or a field that will not parse as a number, ends up in the
                    // catch block.
                    String data = flagStr.substring(2, flagStr.length()-2);
                    String[] testFlagsArr = data.split(",");
                    //need entries
                    long datetime = DateUtil.stringToLong(testFlagsArr[0], "yyyy-MM-dd HH:mm:ss");
                    // Field 4 goes to speed, 1 to mileage, 34 to i, 32 to v and 15 to
                    // problemCount. Field 0 is the timestamp.
                    addEntry(datetime,
                            Float.parseFloat(testFlagsArr[4].trim()),
                            Float.parseFloat(testFlagsArr[1].trim()),
                            Float.parseFloat(testFlagsArr[34].trim()),
                            Float.parseFloat(testFlagsArr[32].trim()),
                            Integer.parseInt(testFlagsArr[15].trim()));
                    // On success, the status shows "connected" for 2 seconds and then reverts to
                    // the waiting text.
                    pbStatus.setVisibility(View.GONE);
                    txtStatus.setText("设备连接成功...");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtStatus.setText("正在测试，等待中...");
                        }
                    }, 2000);
                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                    pbStatus.setVisibility(View.GONE);
                    txtStatus.setText("测试异常，重新连接...");
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txtStatus.setText("正在测试，等待中...");
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * 初始化表格
     */
    private void initChart() {
        Description description = mLineChart.getDescription();
        description.setEnabled(false);
        // enable touch gestures
        mLineChart.setTouchEnabled(true);

        // enable dragging
        mLineChart.setDragEnabled(true);

        // Dragging scrolls the chart without moving the highlight; tapping still selects a point
        // and calls onValueSelected.
        mLineChart.setHighlightPerDragEnabled(false);
        mLineChart.setExtraOffsets(0f, 0f, 20f, 0f);
        // enable scaling
        mLineChart.setScaleEnabled(true);
        mLineChart.setPinchZoom(false);
        // only X scaling
        mLineChart.setScaleXEnabled(true);
        // Only horizontal zoom is allowed, so the fixed 0–100 left-axis range below cannot be
        // changed by gestures.
        mLineChart.setScaleYEnabled(false);

        mLineChart.setOnChartValueSelectedListener(this);

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(5);
        xAxis.setGridDashedLine(new DashPathEffect(new float[]{10f, 5f}, 0f));
        // Granularity equal to the poll interval keeps x labels at least one poll apart. At this
        // point mRate is still the default 15, and onItemSelected updates it when the rate spinner
        // changes.
        xAxis.setGranularity(mRate);
        // Converts an x offset back to a clock time; with mTestStartTime = 1000 and value = 30,
        // the timestamp is 1030000 ms, shown as HH:mm:ss in the device time zone.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            private SimpleDateFormat mFormat = new SimpleDateFormat("HH:mm:ss");

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // x values are seconds since the test start
                long timestamp = mTestStartTime * 1000 + (long) (value * 1000);
                return mFormat.format(timestamp);
            }
        });

        YAxis leftAxis = mLineChart.getAxisLeft();
        // One fixed 0–100 scale is shared by all four series.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawZeroLine(false);
        leftAxis.setDrawGridLines(false);

        // add empty data
        LineData data = new LineData();
        // Installing an empty LineData means addEntry always finds chart data and only has to
        // create the data sets on first use.
        mLineChart.setData(data);
        mLineChart.invalidate();
        // The right axis is hidden, so every series is read against the left axis.
        mLineChart.getAxisRight().setEnabled(false);
        Legend legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
    }

    /**
     * Gives each series the same style and starts it with no entries. The transparent highlight
     * color means a selected point shows no highlight lines; a match in mChartEntryList opens a
     * dialog.
     */
    private LineDataSet createLineDataSet(String name, int color) {
        LineDataSet set1 = new LineDataSet(null, name);
        set1.setColor(color);
        set1.setCircleColor(color);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setLineWidth(2f);
        set1.setCircleRadius(4f);
        set1.setDrawCircleHole(false);
        set1.setValueTextSize(9f);
        set1.setFormLineWidth(1f);
        set1.setFormSize(15.f);
        set1.setDrawValues(false);
        set1.setFillColor(Color.BLACK);
        set1.setHighLightColor(getResources().getColor(R.color.transparent));
        return set1;
    }

    /**
     * Test start time in epoch seconds, with 0 meaning not started. It is set on start, on
     * reopening a running test, and on the first resume if still 0, and stop resets it to 0.
     */
    long mTestStartTime = 0;

    /**
     * 添加实体
     *
     * @param datetime
     */
    private void addEntry(long datetime, float speed, float mileage, float i, float v, int problemCount) {
        // mTestStartTime is in seconds, so x is in seconds only when datetime is too; a sample
        // taken 45 s after the start gets x = 45.
        float xval = datetime - mTestStartTime;
        LineData data = mLineChart.getData();
        LineDataSet set;
        // Each series is fetched by a fixed index and created on first use. Because they are
        // always created in this order, index 0 to 3 are speed, mileage, current and voltage, and
        // lines receives them in the same order.
        set = (LineDataSet) data.getDataSetByIndex(0);
        if (set == null) {
            set = createLineDataSet("速度", Color.parseColor("#33B5E5"));
            lines.add(set);
            data.addDataSet(set);
        }
        Entry entry = new Entry(xval, speed);
        data.addEntry(entry, 0);

        set = (LineDataSet) data.getDataSetByIndex(1);
        if (set == null) {
            set = createLineDataSet("里程", Color.parseColor("#FFBB33"));
            lines.add(set);
            data.addDataSet(set);
        }
        entry = new Entry(xval, mileage);
        data.addEntry(entry, 1);

        set = (LineDataSet) data.getDataSetByIndex(2);
        if (set == null) {
            set = createLineDataSet("电流", Color.parseColor("#AA66CC"));
            lines.add(set);
            data.addDataSet(set);
        }
        entry = new Entry(xval, i);
        data.addEntry(entry, 2);

        set = (LineDataSet) data.getDataSetByIndex(3);
        if (set == null) {
            set = createLineDataSet("电压", Color.parseColor("#99CC00"));
            lines.add(set);
            data.addDataSet(set);
        }
        entry = new Entry(xval, v);
        data.addEntry(entry, 3);

        // The chart must recompute its bounds before the visible range and scroll position are set
        // from getXMax.
        mLineChart.notifyDataSetChanged();

        // The visible window is capped at 100 x units, and the view scrolls so the newest point
        // sits at the right edge; with xMax = 250 and a visible range of 100, it moves to x = 150.
        mLineChart.setVisibleXRangeMaximum(100);
        mLineChart.moveViewToX(data.getXMax() - mLineChart.getVisibleXRange());
        // New data sets are created visible, so the item spinner's filter is applied again after
        // every sample; position 2, for example, leaves only lines[1], the mileage series,
        // visible.
        for (int j = 0; j < lines.size(); j++) {
            LineDataSet lineDataSet = lines.get(j);
            if (mCurrTestItem == 0) {
                lineDataSet.setVisible(true);
            }else{
                if (j == mCurrTestItem - 1) {
                    lineDataSet.setVisible(true);
                }else{
                    lineDataSet.setVisible(false);
                }
            }
        }
        // The full sample is kept beside the chart because problemCount is not plotted but is
        // shown by the dialog opened from onValueSelected.
        TestChartEntry testChartEntry = new TestChartEntry();
        testChartEntry.x = xval;
        testChartEntry.speed = speed;
        testChartEntry.mileage = mileage;
        testChartEntry.i = i;
        testChartEntry.v = v;
        testChartEntry.problemCount = problemCount;
        mChartEntryList.add(testChartEntry);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, and then this method checks for the two
        // test buttons.
        super.onClick(v);
        int id = v.getId();
        // The start button acts by status: NO starts a test, PAUSE resumes it, and RUNNING pauses
        // it; in DONE no branch runs, and updateActions has already disabled the button.
        if (id == R.id.btn_start) {
            // RESULT_OK is set on any start or stop action, so the calling screen receives it once
            // the user has acted here.
            setResult(RESULT_OK);
            if (mCurrentStatus == TestStatus.NO) {
                // The status is set before the request returns, so a second tap during the request
                // takes the RUNNING branch; a refusal or a failed request sets it back to NO.
                mCurrentStatus = TestStatus.RUNNING;
                // The chart and the lines list are replaced so the new test starts with empty
                // series, and the visibility loop no longer touches the old data sets.
                mLineChart.clear();
                LineData newdata = new LineData();
                mLineChart.setData(newdata);
                mLineChart.invalidate();
                lines = new ArrayList<>();
                HttpSysApi.testResume(mUnitId, mCarId, mRate, new HttpRequestListener<TestAction>() {
                    @Override
                    public void onStart() {
                        showLoading(mContext, "启动测试...");
                    }

                    @Override
                    public void onResponse(TestAction resp) {
                        if (resp.code == 1) {
                            AppContext.showToast("启动测试成功");
                            // x = 0 becomes the moment the server confirmed the start.
                            mTestStartTime = System.currentTimeMillis() / 1000;
                            mCurrentStatus = TestStatus.RUNNING;
                            // Later polls and actions use the unit id from the response.
                            mUnitId = resp.content.id;
                            //begin test
                            requestTestResult();
                            updateActions();
                            //创建完成后立即获取sysuserId
                            HttpSysApi.findByCarId(mCarId, new HttpRequestListener<TestUnit>() {
                                @Override
                                public void onResponse(TestUnit testUnit) {
                                    if (testUnit != null && testUnit._embedded.testUnits != null && testUnit._embedded.testUnits.size() > 0) {
                                        TestUnit.EmbeddedBean.TestUnitsBean testUnitsBean = testUnit._embedded.testUnits.get(0);
                                        mSysUserId = testUnitsBean.sysuserId;
                                        mTaskId = testUnitsBean.id;
                                        txtBrand.setText(StringUtil.getText(testUnitsBean.name) + "-" + testUnitsBean.carId);
                                    }
                                }
                            });
                        }else{
                            mCurrentStatus = TestStatus.NO;
                            AppContext.showToast("" + resp.message);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        mCurrentStatus = TestStatus.NO;
                    }
                });
            }else if (mCurrentStatus == TestStatus.PAUSE){
                // Resuming calls the same server action as starting, but the chart and lines are
                // kept, so new points continue the existing series.
                setResult(RESULT_OK);
                HttpSysApi.testResume(mUnitId, mCarId, mRate, new HttpRequestListener<TestAction>() {
                    @Override
                    public void onStart() {
                        showLoading(mContext, "测试恢复...");
                    }

                    @Override
                    public void onResponse(TestAction resp) {
                        if (resp.code == 1) {
                            AppContext.showToast("测试已恢复");
                            // A screen opened on a paused test has no start time yet; x = 0 is
                            // this moment.
                            if (mTestStartTime == 0) {
                                mTestStartTime = System.currentTimeMillis() / 1000;
                            }
                            mCurrentStatus = TestStatus.RUNNING;
                            mUnitId = resp.content.id;
                            //begin test
                            requestTestResult();
                            updateActions();
                        }else{
                            AppContext.showToast("" + resp.message);
                        }
                    }
                });
            }else if (mCurrentStatus == TestStatus.RUNNING){
                setResult(RESULT_OK);
                // On a successful pause, removing MSG_TEST ends the polling chain, and cancelling
                // the shared client's requests drops a poll already in flight.
                HttpSysApi.testPause(mUnitId, mCarId, mRate, new HttpRequestListener<TestAction>() {
                    @Override
                    public void onStart() {
                        showLoading(mContext, "测试暂停...");
                    }

                    @Override
                    public void onResponse(TestAction resp) {
                        if (resp.code == 1) {
                            AppContext.showToast("测试已暂停");
                            mCurrentStatus = TestStatus.PAUSE;
                            mHandler.removeMessages(MSG_TEST);
                            AppContext.getHttpClient().cancelAllRequests(true);
                            updateActions();
                        }else{
                            AppContext.showToast("" + resp.message);
                        }
                    }
                });
            }
        }else if (id == R.id.btn_stop){
            setResult(RESULT_OK);
            // On success, stopping resets the state and disables the start button and rate
            // spinner, so the test cannot be restarted from this screen; the plotted lines stay on
            // the chart.
            HttpSysApi.testStop(mUnitId, mCarId, mRate, new HttpRequestListener<TestAction>() {
                @Override
                public void onStart() {
                    showLoading(mContext, "测试停止...");
                }

                @Override
                public void onResponse(TestAction resp) {
                    if (resp.code == 1) {
                        AppContext.showToast("测试已结束");
                        mCurrentStatus = TestStatus.NO;
                        // The point records and start time are cleared, so tapping an old point no
                        // longer finds a matching record.
                        mChartEntryList = new ArrayList<>();
                        mTestStartTime = 0;
                        AppContext.getHttpClient().cancelAllRequests(true);
                        mHandler.removeMessages(MSG_TEST);
                        btnStart.setText("开 始");
                        btnStart.setBackgroundResource(R.drawable.shape_solidgray_corner_5);
                        btnStart.setEnabled(false);
                        pbStatus.setVisibility(View.GONE);
                        txtStatus.setText("测试已停止...");
                        spRate.setEnabled(false);
                        txtStatus.setEnabled(false);
                    }else{
                        AppContext.showToast("" + resp.message);
                    }
                }
            });
        }
    }

    /**
     * Sets the button text, color and enabled state and the status text from mCurrentStatus; the
     * rate spinner is editable only in NO. The loop then selects the spinner position whose rate
     * equals mRate, and a server frequency other than 15, 30 or 60 leaves the selection as it was.
     */
    private void updateActions() {
        if (mCurrentStatus == TestStatus.RUNNING) {
            spRate.setEnabled(false);
            btnStart.setText("暂 停");
            btnStart.setBackgroundResource(R.drawable.shape_solidyellow_corner_5);
            txtStatus.setText("正在与设备通信...");
        }else if (mCurrentStatus == TestStatus.PAUSE){
            spRate.setEnabled(false);
            btnStart.setText("继 续");
            btnStart.setBackgroundResource(R.drawable.shape_solidgreen_corner_5);
            pbStatus.setVisibility(View.GONE);
            txtStatus.setText("测试已暂停...");
        }else if (mCurrentStatus == TestStatus.DONE){
            spRate.setEnabled(false);
            btnStart.setText("开 始");
            btnStart.setBackgroundResource(R.drawable.shape_solidgray_corner_5);
            btnStart.setEnabled(false);
            pbStatus.setVisibility(View.GONE);
            txtStatus.setText("测试已停止...");
            spRate.setEnabled(false);
        }else{
            btnStart.setText("开 始");
            btnStart.setBackgroundResource(R.drawable.shape_solidgreen_corner_5);
            pbStatus.setVisibility(View.GONE);
            txtStatus.setText("测试未开始...");
            spRate.setEnabled(true);
        }
        for (int i = 0; i < TimeRate.length; i++) {
            if (mRate == TimeRate[i]) {
                spRate.setSelection(i);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending poll keeps the handler from running another request after the
        // activity is gone.
        mHandler.removeMessages(MSG_TEST);
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        for (TestChartEntry chartEntry : mChartEntryList) {
            if (e.getX() == chartEntry.x) {
                ToastDialog dialog = new ToastDialog(this);
                dialog.setEntry(chartEntry, mTestStartTime);
                dialog.show();
            }
        }
    }


    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Applies the same all-or-one visibility rule as addEntry, but over the chart's current
        // data sets, and skips null ones.
        if (parent.getId() == R.id.sp_items) {
            mCurrTestItem = position;
            LineData lineData = mLineChart.getData();
            for (int i = 0; i < lineData.getDataSetCount(); i++) {
                LineDataSet lineDataSet = (LineDataSet) lineData.getDataSetByIndex(i);
                if (lineDataSet != null) {
                    if (mCurrTestItem == 0) {
                        lineDataSet.setVisible(true);
                    }else{
                        if (mCurrTestItem - 1 == i) {
                            lineDataSet.setVisible(true);
                        }else{
                            lineDataSet.setVisible(false);
                        }
                    }
                }
            }
            mLineChart.notifyDataSetChanged();
            mLineChart.invalidate();
        }else if (parent.getId() == R.id.sp_rate){
            // The new rate affects the axis granularity now, but the poll interval changes only
            // when the next requestTestResult computes its delay.
            mRate = TimeRate[position];
            mLineChart.getXAxis().setGranularity(mRate);
            mLineChart.notifyDataSetChanged();
            mLineChart.invalidate();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
