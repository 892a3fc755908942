/*
 * Gives every screen a fixed start-up path and a shared title bar. onCreate registers the screen
 * with ActivityManager, then calls the subclass hooks onActivityCreate, initView and initData in
 * that order, and onDestroy unregisters it. initTitle wires the title bar's buttons to onClick,
 * which finishes the screen on return and forwards the right action to onRightActionPressed. The
 * start helpers build the Intent and attach extras only when a bundle is given.
 */
package cn.melbemex.ebto.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.ActivityManager;
import cn.melbemex.ebto.app.AppContext;

/**
 * Base of every screen: creates it in the order onActivityCreate, initView, initData, and fills
 * the included title bar.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the hooks run, so they and the start helpers can use mContext.
        mContext = this;
        ActivityManager.getActivityManager().addActivity(this);
        // initView follows directly, so the views it looks up must exist once this returns, for
        // example by calling setContentView here.
        onActivityCreate(savedInstanceState);
        initView();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dropped from the list, so a later popAllActivity does not try to finish this screen
        // again.
        ActivityManager.getActivityManager().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void onActivityCreate(Bundle savedInstance);

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstance);

    protected void initTitle(String title) {
        initTitle(title, null);
    }

    /** The right action shows only when given; its click calls onRightActionPressed. */
    protected void initTitle(String title, String rightAction) {
        ((TextView) findViewById(R.id.txt_title)).setText(title);
        findViewById(R.id.btn_return).setOnClickListener(this);
        findViewById(R.id.txt_title_left_action).setOnClickListener(this);
        if (rightAction != null) {
            TextView txtRight = (TextView) findViewById(R.id.txt_title_right_action);
            txtRight.setText(rightAction);
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setOnClickListener(this);
        }
    }

    protected void onRightActionPressed() {
    }

    @Override
    public void onClick(View view) {
        // Only the return button and the right action react; a click from any other view is
        // ignored here.
        if (view.getId() == R.id.btn_return) {
            finish();
        } else if (view.getId() == R.id.txt_title_right_action) {
            onRightActionPressed();
        }
    }

    public void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle starts the screen with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to the given activity's onActivityResult with this requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public void showToast(String msg) {
        AppContext.showToast(msg);
    }
}
