/*
 * Signs a user in either with account and password or with a phone number and SMS code, switched
 * by tapping the login tips text. The isSMSLogin flag is flipped only in updateLoginMethod. It
 * decides which request the login button sends and how the second field is labeled and typed. Both
 * login paths check the two fields and call HttpUserApi; on a response code of 1 they store
 * account, user id and token through UserUtil, open TestWayActivity and finish. Requesting a code
 * starts a countdown driven by mHandler messages that keeps the code button disabled until it
 * reaches zero.
 */
package cn.melbemex.ebto.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.melbemex.ebto.R;
import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.Config;
import cn.melbemex.ebto.http.api.HttpRequestListener;
import cn.melbemex.ebto.http.api.HttpSimpleRequestListener;
import cn.melbemex.ebto.http.impl.HttpUserApi;
import cn.melbemex.ebto.http.json.LoginResp;
import cn.melbemex.ebto.utils.UserUtil;
import cn.melbemex.ebto.utils.common.StringUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText edtAccount ;
    private EditText edtPwd  ;
    private TextView txtLoginTips,txtPwdTips;

    private Button btnVcode;
    /**
     * False means account and password login, true means SMS code login; onClick reads it to
     * choose which request the login button sends.
     */
    private boolean isSMSLogin = false;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData(Bundle savedInstance) {
        edtAccount = (EditText)findViewById(R.id.edt_count);
        edtPwd = (EditText)findViewById(R.id.edt_pwd);
        findViewById(R.id.btn_login).setOnClickListener(this);
        btnVcode = (Button)findViewById(R.id.btn_vcode);
        btnVcode.setOnClickListener(this);
        txtLoginTips = (TextView)findViewById(R.id.txt_login_tips);
        txtLoginTips.setOnClickListener(this);
        txtPwdTips = (TextView)findViewById(R.id.txt_pwd_tips);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base handler runs first, then the id decides the action; clicks on any other view
        // get only the base handling.
        if(v.getId() == R.id.btn_login ){
            if(isSMSLogin){
                onSMSLoginAction();
            }else {
                onLoginAction();
            }

        }else if ( v.getId() == R.id.btn_vcode ){
            onGetVerifyCodeAction();
        }else if (v.getId() == R.id.txt_login_tips ){
            updateLoginMethod();
        }
    }

    /**
     * 登录方法
     */
    private void onLoginAction() {
        // account is final because the anonymous listener reads it later to save it on success.
        final String account = edtAccount.getText().toString() ;
        String password = edtPwd.getText().toString() ;
        if( TextUtils.isEmpty(account) ){
            AppContext.showToast("请输入账号");
            return ;
        }
        if( TextUtils.isEmpty(password) ){
            AppContext.showToast("请输入密码");
            return ;
        }
        HttpUserApi.login(account, password, new HttpRequestListener<LoginResp>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading(mContext,"正在登陆...");
            }

            @Override
            public void onResponse(LoginResp resp) {
                // Only code 1 counts as success, and resp.content is read only in that branch; any
                // other code shows the server's message through StringUtil.getText.
                if(resp.code == 1){
                    AppContext.showToast("登陆成功");
                    UserUtil.saveAccount(account);
                    UserUtil.saveUserId(resp.content.userId);
                    UserUtil.saveToken(resp.content.token);
                    startActivity(mContext, TestWayActivity.class);
                    // Finishing removes the login screen, so pressing back in TestWayActivity does
                    // not return here.
                    finish();
                }else {
                    AppContext.showToast(StringUtil.getText(resp.message));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // A null responseBody, a body that is not JSON, or a missing message key all
                    // throw into the catch, which only prints a stack trace, so no toast appears.
                    String resp = new String(responseBody);
                    JSONObject json = new JSONObject(resp);
                    String msg = json.getString("message");
                    AppContext.showToast("" + msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 更新登陆方式
     */
    private void updateLoginMethod(){
        if(isSMSLogin){
            isSMSLogin = false ;
            txtPwdTips.setText("密    码") ;
            btnVcode.setVisibility(View.GONE);
            txtLoginTips.setText("切换手机验证码登录");
            // Combining the password variation with the text class masks the input again after SMS
            // mode set a plain number keyboard.
            edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }else {
            isSMSLogin = true ;
            txtPwdTips.setText("验证码") ;
            btnVcode.setVisibility(View.VISIBLE);
            txtLoginTips.setText("切换账号密码登录");
            // The number class gives a numeric keypad for the code and drops password masking.
            edtPwd.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * 获取验证码方法
     */
    private void onGetVerifyCodeAction(){
        final String mobile = edtAccount.getText().toString();
        // A number equal to Config.TEST_TEL skips the format check; any other value must be
        // non-empty and pass StringUtil.isTel before a code is requested.
        if(!mobile.equals(Config.TEST_TEL)){
            if( TextUtils.isEmpty(mobile) || !StringUtil.isTel(mobile) ){
                AppContext.showToast("请输入合法的手机号码");
                return ;
            }
        }

        HttpUserApi.getVerifyCode(mobile, new HttpSimpleRequestListener() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading(mContext,"获取验证码...");
            }

            @Override
            public void onResponse(String responseBody) {
                try {
                    JSONObject result = new JSONObject(responseBody);
                    // getInt throws JSONException when code is missing or not numeric, which ends
                    // in the generic server error toast below.
                    int status = result.getInt("code");
                    if(status == 1){
                        AppContext.showToast("验证码发送成功");
                        Message msg = new Message() ;
                        msg.what = MSG_COUNTDOWN_TICKET ;
                        // arg1 carries the seconds left: starting at 120 the button shows 120 down
                        // to 1, one second apart, and the message carrying 0 re-enables it, about
                        // two minutes later.
                        msg.arg1 = 120 ;
                        mHandler.sendMessage(msg);
                        // The button stays disabled until handleMessage receives 0, which blocks
                        // repeat requests during the countdown.
                        btnVcode.setEnabled(false);
                    }else {
                        String message = result.getString("message");
                        AppContext.showToast("" + message);
                    }
                } catch (JSONException e) {
                    e .printStackTrace();
                    AppContext.showToast("服务器异常");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    // no response body when the request fails without a server reply
                    JSONObject result = new JSONObject(new String(responseBody == null ? new byte[0] : responseBody));
                    String message = result.getString("message");
                    AppContext.showToast("" + message);
                } catch (JSONException e) {
                    e .printStackTrace();
                    AppContext.showToast("服务器异常");
                }
            }
        });
    }

    /**
     * 短信验证码登录方法
     */
    private void onSMSLoginAction() {
        final String account = edtAccount.getText().toString() ;
        // The same field holds the SMS code here, because only its label and input type change
        // between modes.
        String password = edtPwd.getText().toString() ;
        if( TextUtils.isEmpty(account) ){
            AppContext.showToast("请输入手机号");
            return ;
        }
        if( TextUtils.isEmpty(password) ){
            AppContext.showToast("请输入验证码");
            return ;
        }
        HttpUserApi.smslogin(account, password, new HttpRequestListener<LoginResp>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading(mContext,"正在登陆...");
            }

            @Override
            public void onResponse(LoginResp resp) {
                // Success handling matches onLoginAction; the account saved is the phone number
                // that was entered.
                if(resp.code == 1){
                    AppContext.showToast("登陆成功");
                    UserUtil.saveAccount(account);
                    UserUtil.saveUserId(resp.content.userId);
                    UserUtil.saveToken(resp.content.token);
                    startActivity(mContext, TestWayActivity.class);
                    finish();
                }else {
                    AppContext.showToast(StringUtil.getText(resp.message));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    String resp = new String(responseBody);
                    JSONObject json = new JSONObject(resp);
                    String msg = json.getString("message");
                    AppContext.showToast("" + msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private final int MSG_COUNTDOWN_TICKET = 1 ;
    /**
     * 倒计时回调
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MSG_COUNTDOWN_TICKET){
                int time = msg.arg1 ;
                if(time == 0 ){
                    btnVcode.setEnabled(true);
                    btnVcode.setText("获取验证码");
                }else {
                    btnVcode.setText("" + msg.arg1 );
                    // A new Message is posted because the looper recycles the delivered one once
                    // handleMessage returns.
                    msg = new Message() ;
                    msg.what = MSG_COUNTDOWN_TICKET ;
                    msg.arg1 = time -1 ;
                    mHandler.sendMessageDelayed(msg,1000);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending ticks stops the countdown from touching btnVcode after the activity is
        // destroyed.
        mHandler.removeMessages(MSG_COUNTDOWN_TICKET);
    }
}
