/*
 * Sends the login and verification-code requests as form parameters through HttpApi's POST helper
 * and leaves response parsing to the caller's listener. SMS login and password login take the same
 * two arguments but put them under different keys and send them to different endpoints, while
 * getVerifyCode sends only the phone number.
 */
package cn.melbemex.ebto.http.impl;

import cn.melbemex.ebto.constant.UrlConst;
import cn.melbemex.ebto.http.api.HttpApi;
import cn.melbemex.ebto.http.api.HttpRequestListener;

import com.loopj.android.http.RequestParams;

public class HttpUserApi extends HttpApi {
    /**
     * smslogin
     *
     * @param account
     * @param pwd
     * @param handler
     */
    public static void smslogin(String account, String pwd, HttpRequestListener
            handler) {
        RequestParams params = new RequestParams();
        // account goes out as phone and pwd as the SMS code.
        params.put("phone", account);
        params.put("code", pwd);
        onHttpPost(UrlConst.UrlUser.SMSLOGIN, params, handler);
    }

    /**
     * 登录
     *
     * @param account
     * @param pwd
     * @param handler
     */
    public static void login(String account, String pwd, HttpRequestListener
            handler) {
        RequestParams params = new RequestParams();
        params.put("username", account);
        params.put("password", pwd);
        onHttpPost(UrlConst.UrlUser.TOKEN, params, handler);
    }


    /**
     * 获取验证码
     *
     * @param mobile
     * @param handler
     */
    public static void getVerifyCode(String mobile, HttpRequestListener
            handler) {
        RequestParams params = new RequestParams();
        params.put("phone", mobile);
        onHttpPost(UrlConst.UrlUser.VERIFY_CODE, params, handler);
    }

}
