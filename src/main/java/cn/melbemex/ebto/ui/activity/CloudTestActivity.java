/*
 * Runs a remote check of one car and shows its results. On open, and on each retry, it asks the
 * server for a check task; a good reply rebuilds the car's stored TestResult rows and starts a
 * chain of delayed Handler messages. Each message judges one of six categories, colours its label
 * and shows a checkbox, while a progress number climbs to 100. Two multi-select spinners let the
 * user record electrical and mechanical faults by hand as TestResult rows. The flags isTesting,
 * isSuccess and isHasProblem are written by the network callback, the handler and the spinners,
 * and read by onClick to gate the detail screen and the report and to set the TestTask status.
 */
package cn.melbemex.ebto.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.Constants;
import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.db.TestMethod;
import cn.melbemex.ebto.db.TestResult;
import cn.melbemex.ebto.db.TestTask;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.impl.HttpSysApi;
import cn.melbemex.ebto.http.json.CloudTestResult;
import cn.melbemex.ebto.ui.widget.IotButton;
import cn.melbemex.ebto.ui.widget.IotTextView;
import cn.melbemex.ebto.ui.widget.spinner.MultiSpinner;
import cn.melbemex.ebto.ui.widget.spinner.SimpleSpinnerOption;
import cn.melbemex.ebto.ui.widget.textview.NumberTextView;
import cn.melbemex.ebto.utils.TestUtil;
import cn.melbemex.ebto.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 车辆检测模块
 */
public class CloudTestActivity extends BaseActivity {

	protected ImageView imgTesting;
	protected NumberTextView txtTestProgress;
	protected IotTextView txtTest;
	protected TextView txtBaojing;
	protected TextView txtDianji;
	protected TextView txtDianchi;
	protected TextView txtKongzhiqi;
	protected TextView txtXingshi;
	protected TextView txtKongzhiqibujian;
	protected IotTextView txtDetail;
	protected MultiSpinner spElectric;
	protected MultiSpinner spMachine;
	protected IotButton btnGenerateReports;
	protected TextView txtTestChart;

	private CheckBox cbxBaojing;
	private CheckBox cbxDianji;
	private CheckBox cbxDianchi;
	private CheckBox cbxKongzhiqi;
	private CheckBox cbxXingshi;
	private CheckBox cbxKzbj;
	/**
	 * True from a request's onStart until its response or finish; the response clears it before
	 * the animated steps run, so during those steps the report button is held back by isSuccess
	 * instead.
	 */
	private boolean isTesting;
	/**
	 * Read from the launching intent in initData; every database query and every screen opened
	 * from here is keyed by it.
	 */
	private String mCarId;
	private String mBrand;

	/**
	 * Binds the layout's views to fields; only txtTest, txtDetail, btnGenerateReports and
	 * txtTestChart send clicks to onClick, and the request callbacks and handler steps below use
	 * these fields without null checks.
	 */
	private void assignViews() {
		imgTesting = (ImageView) findViewById(R.id.img_testing);
		txtTestProgress = (NumberTextView) findViewById(R.id.txt_test_progress);
		txtTest = (IotTextView) findViewById(R.id.txt_test);
		txtTest.setOnClickListener(this);
		txtBaojing = (TextView) findViewById(R.id.txt_baojing);
		txtDianji = (TextView) findViewById(R.id.txt_dianji);
		txtDianchi = (TextView) findViewById(R.id.txt_dianchi);
		txtKongzhiqi = (TextView) findViewById(R.id.txt_kongzhiqi);
		txtXingshi = (TextView) findViewById(R.id.txt_xingshi);
		txtKongzhiqibujian = (TextView) findViewById(R.id.txt_kongzhiqibujian);
		txtDetail = (IotTextView) findViewById(R.id.txt_detail);
		txtDetail.setOnClickListener(this);
		spElectric = (MultiSpinner) findViewById(R.id.sp_electric);
		spMachine = (MultiSpinner) findViewById(R.id.sp_machine);
		btnGenerateReports = (IotButton) findViewById(R.id.btn_generate_reports);
		btnGenerateReports.setOnClickListener(this);
		cbxBaojing = (CheckBox) findViewById(R.id.cbx_baojing);
		cbxDianji = (CheckBox) findViewById(R.id.cbx_dianji);
		cbxDianchi = (CheckBox) findViewById(R.id.cbx_dianchi);
		cbxKongzhiqi = (CheckBox) findViewById(R.id.cbx_kongzhiqi);
		cbxXingshi = (CheckBox) findViewById(R.id.cbx_xingshi);
		cbxKzbj = (CheckBox) findViewById(R.id.cbx_kzbj);
		txtTestChart = (TextView) findViewById(R.id.txt_test_chart);
		txtTestChart.setOnClickListener(this);
	}

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_cloud_test);
	}

	@Override
	protected void initView() {
		initTitle("云检测");
		assignViews();
	}

	/**
	 * Set when either spinner has any selection or a category check fails, and cleared when a check
	 * starts; clearing a spinner rechecks the stored rows. It picks TROUBLE or OK as the task status.
	 */
	private boolean isHasProblem;
	/**
	 * Set by the last handler step and cleared when a check starts; it gates both the detail screen
	 * and the report.
	 */
	private boolean isSuccess;

	@Override
	protected void initData(Bundle savedInstance) {
		mCarId = getIntent().getStringExtra(Constants.INTENT_CARID);
		mBrand = getIntent().getStringExtra(Constants.INTENT_BRAND);
		// The check starts as soon as the screen has its data, before the spinners are filled.
		onTestAction();
		// Each stored electrical method becomes one option; its id is the TestMethod id, which is
		// reused as the TestResult id when the option is selected, and its value is its list
		// position.
		List<TestMethod> eMethods = TestDBHelper.getTestMethodDao().loadTestMethod("电气故障");
		ArrayList<SimpleSpinnerOption> electricList = new ArrayList<SimpleSpinnerOption>();
		for (int i = 0; i < eMethods.size(); i++) {
			SimpleSpinnerOption op = new SimpleSpinnerOption();
			op.setName(eMethods.get(i).getContent());
			op.setId(eMethods.get(i).getId());
			op.setValue(i);
			electricList.add(op);
		}
		spElectric.setTitle("电气故障");
		spElectric.setDataList(electricList);
		// Every selection replaces all of this car's electrical rows: the old ones are deleted
		// first, then either each chosen option is stored as a fault, or an empty selection stores
		// one "no fault" row with status 0.
		spElectric.setOnDataSelectedListener(new MultiSpinner.OnDataSelectedListener() {
			@Override
			public void onDataSelected(List<SimpleSpinnerOption> datas) {
				TestDBHelper.getTestResultDao().deleteTestResult(mCarId, "电气故障");
				if (datas.size() > 0) {
					isHasProblem = true;
				} else {
					// hasProblem runs after the delete, so only the other stored classes decide
					// the flag; if a mechanical row still fails, it stays true.
					isHasProblem = hasProblem();
					spElectric.setText("无故障");
					TestResult result = new TestResult();
					result.setCarId(mCarId);
					result.setClasses("电气故障");
					result.setContent("无故障");
					result.setType(Constants.TestType.CUSTOMER.ordinal());
					result.setResult("无故障");
					result.setStatus(0);
					TestDBHelper.getTestResultDao().insert(result);
				}
				TestDBHelper.getDaoSession().clear();
				// The fault rows, with status 1, are inserted on a new thread, so this callback
				// returns before they are written; an empty list inserts nothing here.
				Observable.from(datas).observeOn(Schedulers.newThread()).subscribe(new Action1<SimpleSpinnerOption>() {
					@Override
					public void call(SimpleSpinnerOption option) {
						TestResult result = new TestResult();
						result.setCarId(mCarId);
						result.setId(option.getId());
						result.setClasses("电气故障");
						result.setContent(option.getName());
						result.setType(Constants.TestType.CUSTOMER.ordinal());
						result.setResult(option.getName());
						result.setStatus(1);
						TestDBHelper.getTestResultDao().insert(result);
					}
				});
			}
		});

		// The mechanical spinner mirrors the electrical one, using its own class name for options,
		// deletes and inserts.
		List<TestMethod> mMethods = TestDBHelper.getTestMethodDao().loadTestMethod("机械故障");
		ArrayList<SimpleSpinnerOption> machineList = new ArrayList<SimpleSpinnerOption>();
		for (int i = 0; i < mMethods.size(); i++) {
			SimpleSpinnerOption op = new SimpleSpinnerOption();
			op.setName(mMethods.get(i).getContent());
			op.setId(mMethods.get(i).getId());
			op.setValue(i);
			machineList.add(op);
		}
		spMachine.setTitle("机械故障");
		spMachine.setDataList(machineList);
		spMachine.setOnDataSelectedListener(new MultiSpinner.OnDataSelectedListener() {
			@Override
			public void onDataSelected(List<SimpleSpinnerOption> datas) {
				TestDBHelper.getTestResultDao().deleteTestResult(mCarId, "机械故障");
				if (datas.size() > 0) {
					isHasProblem = true;
				} else {
					isHasProblem = hasProblem();
					spMachine.setText("无故障");
					TestResult result = new TestResult();
					result.setCarId(mCarId);
					result.setClasses("机械故障");
					result.setContent("无故障");
					result.setType(Constants.TestType.CUSTOMER.ordinal());
					result.setResult("无故障");
					result.setStatus(0);
					TestDBHelper.getTestResultDao().insert(result);
				}
				TestDBHelper.getDaoSession().clear();
				Observable.from(datas).observeOn(Schedulers.newThread()).subscribe(new Action1<SimpleSpinnerOption>() {
					@Override
					public void call(SimpleSpinnerOption option) {
						TestResult result = new TestResult();
						result.setCarId(mCarId);
						result.setId(option.getId());
						result.setClasses("机械故障");
						result.setContent(option.getName());
						result.setType(Constants.TestType.CUSTOMER.ordinal());
						result.setResult(option.getName());
						result.setStatus(1);
						TestDBHelper.getTestResultDao().insert(result);
					}
				});
			}
		});
	}

	/**
	 * Sends the check request for the current user and car; the listener below drives the screen
	 * through start, response and finish, and the retry button calls this again.
	 */
	private void onTestAction() {
		HttpSysApi.appTestTask(UserUtil.getUserId(), mCarId, null, new HttpRequestListener<CloudTestResult>(CloudTestResult.class) {
			@Override
			public void onStart() {
				super.onStart();
				showLoading(mContext, "正在连接设备...");
				// Resetting all three flags here makes a repeated check start from "testing, not
				// done, no problem".
				isTesting = true;
				isSuccess = false;
				isHasProblem = false;
				// A linear interpolator keeps the spin at constant speed; the spin runs until
				// onTestFailure or the final handler step clears it.
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_rotate);
				LinearInterpolator interpolator = new LinearInterpolator();
				animation.setInterpolator(interpolator);
				imgTesting.startAnimation(animation);
				txtBaojing.setTextColor(getResources().getColor(R.color.white));
				txtDianchi.setTextColor(getResources().getColor(R.color.white));
				txtDianji.setTextColor(getResources().getColor(R.color.white));
				txtKongzhiqi.setTextColor(getResources().getColor(R.color.white));
				txtKongzhiqibujian.setTextColor(getResources().getColor(R.color.white));
				txtXingshi.setTextColor(getResources().getColor(R.color.white));
				cbxBaojing.setVisibility(View.INVISIBLE);
				cbxDianji.setVisibility(View.INVISIBLE);
				cbxDianchi.setVisibility(View.INVISIBLE);
				cbxKongzhiqi.setVisibility(View.INVISIBLE);
				cbxXingshi.setVisibility(View.INVISIBLE);
				cbxKzbj.setVisibility(View.INVISIBLE);
				txtTest.setText("正在检测...");
				// The retry button stays disabled until failure or the final step, so a second
				// request cannot start while one runs.
				txtTest.setEnabled(false);
			}

			@Override
			public void onResponse(CloudTestResult resp) {
				isTesting = false;
				// A null reply or a non-zero status is a service error; with status 0, code 1
				// means the car connected, and any other code shows the server's message.
				if (resp == null || resp.status != 0) {
					onTestFailure("服务异常，请稍后再试...");
					return;
				}
				if (resp.code == 1) {
					AppContext.showToast("车辆连接成功...");
					// Stores the server's task id on the car's local task before its rows are
					// rebuilt.
					TestTask task = TestDBHelper.getTestTaskDao().loadTestTasks(mCarId);
					task.setId(resp.id);
					TestDBHelper.getTestTaskDao().update(task);
					// Order matters: all of the car's rows are deleted, default rows are
					// recreated, then each server result updates its matching row; server rows get
					// type 0 while spinner rows use TestType.CUSTOMER's ordinal.
					TestDBHelper.getTestResultDao().deleteTestResult(mCarId);
					TestUtil.createTestResults(mContext, mCarId);
					for (CloudTestResult.ResultBean testResult : resp.result) {
						TestResult result = new TestResult();
						result.setId(testResult.id);
						result.setContent(testResult.content);
						result.setClasses(testResult.classes);
						result.setResult(testResult.result);
						// The server's per-item code becomes the row status that the category
						// checks later read.
						result.setStatus(testResult.code);
						result.setCarId(mCarId);
						result.setType(0);
						TestDBHelper.getTestResultDao().updateTestResult(result);
					}
					// Starts the step chain; nothing is judged until the handler runs.
					mHandler.sendEmptyMessage(MSG_TEST_RESULT_BAOJING);
				} else {
					onTestFailure(resp.message);
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				isTesting = false;
			}
		});
	}

	/**
	 * Stops the spin and re-enables the button as "retry"; isSuccess stays false, so the detail
	 * screen and report stay blocked.
	 */
	private void onTestFailure(String message) {
		imgTesting.clearAnimation();
		AppContext.showToast(message);
		txtTest.setEnabled(true);
		txtTest.setText("重新检测");
	}

	/**
	 * Each message is named for the next category, and its handler judges the category before it,
	 * so seven messages cover six categories plus the finish.
	 */
	private final int MSG_TEST_RESULT_BAOJING = 1;
	private final int MSG_TEST_RESULT_DIANJI = 2;
	private final int MSG_TEST_RESULT_DIANCHI = 3;
	private final int MSG_TEST_RESULT_KONGZHIQI = 4;
	private final int MSG_TEST_RESULT_XINGSHI = 5;
	private final int MSG_TEST_RESULT_KZBJ = 6;
	private final int MSG_TEST_RESULT_SUCCESS = 7;

	/**
	 * Built without a Looper argument, it runs on the thread that creates the activity, so the
	 * steps can update views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_TEST_RESULT_BAOJING: // 报警
					Random random0 = new Random();
					// nextInt(500) gives 0 to 499, so each delay is 500 to 999 ms; the progress
					// number moves between 0 and 20 over that same time, reaching its mark as the
					// next step fires.
					int duration0 = random0.nextInt(500)+500;
					mHandler.sendEmptyMessageDelayed(MSG_TEST_RESULT_DIANJI, duration0);
					txtTestProgress.withNumber(20, 0).setDuration(duration0).start();
					break;
				case MSG_TEST_RESULT_DIANJI: // 电机类
					updateTestResult("报警器", txtBaojing, cbxBaojing);
					Random random1 = new Random();
					int duration1 = random1.nextInt(500)+500;
					mHandler.sendEmptyMessageDelayed(MSG_TEST_RESULT_DIANCHI, duration1);
					txtTestProgress.withNumber(30, 20).setDuration(duration1).start();
					break;
				case MSG_TEST_RESULT_DIANCHI: // 电池类
					updateTestResult("电机类", txtDianji, cbxDianji);
					Random random2 = new Random();
					int duration2 = random2.nextInt(500)+500;
					mHandler.sendEmptyMessageDelayed(MSG_TEST_RESULT_KONGZHIQI, duration2);
					txtTestProgress.withNumber(50, 30).setDuration(duration2).start();
					break;
				case MSG_TEST_RESULT_KONGZHIQI: // 控制器
					updateTestResult("电池类", txtDianchi, cbxDianchi);
					Random random3 = new Random();
					int duration3 = random3.nextInt(500)+500;
					mHandler.sendEmptyMessageDelayed(MSG_TEST_RESULT_XINGSHI, duration3);
					txtTestProgress.withNumber(70, 50).setDuration(duration3).start();
					break;
				case MSG_TEST_RESULT_XINGSHI: // 行驶类
					updateTestResult("控制器", txtKongzhiqi, cbxKongzhiqi);
					Random random4 = new Random();
					int duration4 = random4.nextInt(500)+500;
					mHandler.sendEmptyMessageDelayed(MSG_TEST_RESULT_KZBJ, duration4);
					txtTestProgress.withNumber(90, 70).setDuration(duration4).start();
					break;
				case MSG_TEST_RESULT_KZBJ: // 控制部件
					updateTestResult("行驶类", txtXingshi, cbxXingshi);
					Random random5 = new Random();
					int duration5 = random5.nextInt(500)+500;
					// The last number animation uses a fixed 500 ms while the finish waits 500 to
					// 999 ms; with duration5 of 730 the number stops 230 ms early, and the finish
					// then sets the text to 100 outright.
					txtTestProgress.withNumber(100, 90).setDuration(500).start();
					mHandler.sendEmptyMessageDelayed(MSG_TEST_RESULT_SUCCESS, duration5);
					break;
				case MSG_TEST_RESULT_SUCCESS: // 检测完成
					// Judging the last category before reading isHasProblem lets a failure found
					// here count toward the task status.
					updateTestResult("控制部件", txtKongzhiqibujian, cbxKzbj);
					txtTestProgress.setText("100");
					isTesting = false;
					isSuccess = true;
					imgTesting.clearAnimation();
					txtTest.setText("重新开始检测");
					txtTest.setEnabled(true);
					AppContext.showToast("检测完毕");
					TestTask task = TestDBHelper.getTestTaskDao().loadTestTasks(mCarId);
					if (isHasProblem) {//有故障则将任务标记为故障状态
						task.setStatus(Constants.TestResultStatus.TROUBLE.ordinal());
					} else {
						task.setStatus(Constants.TestResultStatus.OK.ordinal());
					}
					// The finish stores the task status and resets the report field to 0, the same
					// writes the report button makes.
					task.setReport(0);
					TestDBHelper.getTestTaskDao().update(task);
					break;
			}
		}
	};

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.txt_test:// 重新检测
				onTestAction();
				break;
			case R.id.txt_detail:// 查看检测结果
				// Results are shown only after the full step chain has finished.
				if (!isSuccess) {
					AppContext.showToast("检测正在进行请稍后...");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putString(Constants.INTENT_CARID, mCarId);
				startActivity(mContext, TestResultDetailActivity.class, bundle);
				break;
			// The chart opens with no check gate, even while a check runs or after one fails.
			case R.id.txt_test_chart:
				Bundle bundle2 = new Bundle();
				bundle2.putString(Constants.INTENT_CARID, mCarId);
				bundle2.putString(Constants.INTENT_BRAND, mBrand);
				startActivity(mContext, TestChartActivity.class, bundle2);
				break;
			case R.id.btn_generate_reports:// 生成报表
				if (isTesting) {
					AppContext.showToast("正在检测...");
					return;
				}
				if (!isSuccess) {
					AppContext.showToast("检测异常，请重新检测...");
					return;
				}
				// The status is written again because the spinners can change isHasProblem after
				// the step chain has finished.
				TestTask task = TestDBHelper.getTestTaskDao().loadTestTasks(mCarId);
				if (isHasProblem) {//有故障则将任务标记为故障状态
					task.setStatus(Constants.TestResultStatus.TROUBLE.ordinal());
				} else {
					task.setStatus(Constants.TestResultStatus.OK.ordinal());
				}
				task.setReport(0);
				TestDBHelper.getTestTaskDao().update(task);
				Bundle b = new Bundle();
				b.putString(Constants.INTENT_CARID, mCarId);
				b.putString(Constants.INTENT_BRAND, mBrand);
				startActivity(mContext, TestReportActivity.class, b);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending delayed steps so the chain does not touch views after the screen is gone.
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Whether a class with judged rows (status other than -1) of this car does not pass, as
	 * updateTestResult and the spinners judge it.
	 */
	private boolean hasProblem() {
		for (String clazz : getResources().getStringArray(R.array.test_classes)) {
			if (TestDBHelper.getTestResultDao().isHasResult(clazz, mCarId) && !TestUtil.getTestResult(clazz, mCarId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A passing verdict colours the label green and leaves the checkbox unchecked; a failing one
	 * colours it red, checks the box and sets isHasProblem, which this method never clears.
	 */
	private void updateTestResult(String txtClass, TextView txt, CheckBox cbx) {
		boolean result = TestUtil.getTestResult(txtClass, mCarId);
		if (result) {
			txt.setTextColor(getResources().getColor(R.color.green_theme));
		} else {
			isHasProblem = true;
			txt.setTextColor(getResources().getColor(R.color.red_theme));
		}
		cbx.setChecked(!result);
		cbx.setVisibility(View.VISIBLE);
	}
}
