/*
 * Splash screen that waits 2000 ms, then opens the login screen when UserUtil reports user id 0
 * and the test home screen otherwise, finishing itself so back cannot return to it.
 */
package cn.melbemex.ebto.ui.activity;

import android.os.Bundle;
import android.os.Handler;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.utils.UserUtil;

public class WelcomeActivity extends BaseActivity {

	private Handler mHandler = new Handler();

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstance) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				deliverActivity();
			}
		}, 2000);
	}

	private void deliverActivity() {
		if(UserUtil.getUserId() == 0){
			startActivity(mContext, LoginActivity.class);
		}else{
			startActivity(mContext, TestWayActivity.class);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending runnable so no screen opens after the splash is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	// Back is ignored while the splash screen is shown
	@Override
	public void onBackPressed() {
	}

}
