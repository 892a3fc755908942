/*
 * Turns the async HTTP client's byte callbacks into a typed onResponse call. onSuccess converts
 * the body into T, either as raw text or through Gson into the class recorded at construction, and
 * passes any non-null result to the subclass. The target class comes from the public constructor
 * or, for anonymous subclasses that use the protected one, from the subclass's generic superclass.
 * Each instance also owns an optional progress dialog: showLoading opens it and onFinish closes
 * it, so it stays visible until the request completes.
 */
package cn.melbemex.ebto.http.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import cn.melbemex.ebto.utils.common.LogUtil;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpRequestListener<T> extends AsyncHttpResponseHandler {
    /**
     * Target type for parsing; null or String.class means the body is passed on as text.
     */
    private Class<T> clazz;

    protected HttpRequestListener() {
        // For an anonymous subclass such as new HttpRequestListener<LoginResp>() {}, this resolves
        // to LoginResp.class; without a concrete class argument it falls back to Object.class.
        clazz = (Class<T>) getSuperClassGenericType(this.getClass(), 0);
    }

    public HttpRequestListener(Class<T> clazz) {
        this.clazz = clazz;
    }

    public Class<T> getClazz() {
        return clazz;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        LogUtil.e("---->" + new String(responseBody));
        T result = null;
        try {
            // A parse error is routed to onFailure and leaves result null, so onResponse is
            // skipped; a null parse result skips it as well.
            if (clazz != null && clazz != String.class) {
                result = new Gson().fromJson(new String(responseBody), clazz);
            } else {
                result = (T) new String(responseBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailure(statusCode, headers, responseBody, e);
        }
        if (result != null) {
            onResponse(result);
        }
    }

    private void relogin() {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // A null body would throw during conversion; the try keeps that from escaping, and this
        // base version only logs.
        try {
            LogUtil.e("---->" + statusCode);
            LogUtil.e("---->" + new String(responseBody));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onResponse(T json);

    @Override
    public void onFinish() {
        dismissLoading();
    }

    public void showLoading(Context context, String content) {
        showLoadingDialog(context, content);
    }

    public void showLoading(Context context) {
        showLoadingDialog(context, null);
    }

    /**
     * Shared by showLoadingDialog and dismissLoading, and reset to null after dismissal so the
     * next show builds a fresh dialog.
     */
    private ProgressDialog mDialog;

    public void showLoadingDialog(Context context, String loadingContent) {
        // context must be an Activity, because the cast throws for any other Context; a null
        // context just returns.
        Activity mGroup = (Activity) context;
        if (mGroup == null)
            return;
        // The dialog must be attached to the top-level activity
        while (mGroup.getParent() != null)
            mGroup = mGroup.getParent();
        if (mDialog == null) {
            mDialog = new ProgressDialog(mGroup);
        }
        // Null or empty text falls back to a default loading message.
        if (TextUtils.isEmpty(loadingContent)) {
            loadingContent = "正在加载数据";
        }
        mDialog.setMessage(loadingContent);
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: for class A extends HttpRequestListener<LoginResp>, index 0 returns
     * LoginResp.class. A raw superclass, an out-of-range index or an argument that is not a plain
     * Class, such as List<String>, each give Object.class.
     */
    public static Class<Object> getSuperClassGenericType(final Class clazz,
                                                        final int index) {
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType)
                .getActualTypeArguments();
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }
}
