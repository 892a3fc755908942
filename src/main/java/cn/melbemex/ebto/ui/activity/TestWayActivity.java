/*
 * Home screen offering two test entry points, logout from the title bar's right action, and a
 * double-back exit. Logout and the second back press both close the whole activity stack through
 * ActivityManager before finishing this screen.
 */
package cn.melbemex.ebto.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.ActivityManager;
import cn.melbemex.ebto.app.AppContext;

public class TestWayActivity extends BaseActivity {
    private boolean isExit = false;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_test_way);
    }

    @Override
    protected void initView() {
        initTitle("云智检", "注销");
        // The title's return button is hidden, so back presses go only through onBackPressed.
        findViewById(R.id.btn_return).setVisibility(View.GONE);
        findViewById(R.id.btn_test).setOnClickListener(this);
        findViewById(R.id.btn_test_chart).setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstance) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_test) {
                startActivity(this, MainActivity.class);
        }else if(id==R.id.btn_test_chart){
            startActivity(this, TestStudioActivity.class);
        }
    }

    @Override
    protected void onRightActionPressed() {// 注销
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setMessage("您确定要注销登录吗？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clears saved preferences before closing every open activity, so the app exits
                // instead of returning to another screen.
                AppContext.getPreUtils().clear();
                ActivityManager.getActivityManager().popAllActivity();
                finish();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.create().dismiss();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onBackPressed() {
        // A first press only arms the exit and warns. A second press within 2000 ms closes all
        // activities; otherwise the posted runnable disarms it. For example, presses at 0 ms and
        // 1500 ms exit, but presses at 0 ms and 2500 ms do not.
        if (!isExit) {
            isExit = true;
            showToast("再按一次退出应用");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            ActivityManager.getActivityManager().popAllActivity();
            finish();
        }
    }
}
