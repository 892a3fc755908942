/*
 * Sets up, at application start, the two objects the rest of the app reaches through static
 * getters: a preferences wrapper and one shared async HTTP client.
 */
package cn.melbemex.ebto.app;

import android.app.Application;
import android.widget.Toast;

import cn.melbemex.ebto.utils.common.PreUtils;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The application: holds the preferences wrapper and the one http client that HttpApi sends
 * through.
 */
public class AppContext extends Application {

    private static AppContext instance;

    private PreUtils mPreUtils;
    private AsyncHttpClient mHttpClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Every static getter and showToast read this field, so before onCreate has run
        // getInstance returns null and the others throw a NullPointerException.
        instance = this;
        mPreUtils = new PreUtils(this);
        mHttpClient = new AsyncHttpClient();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static PreUtils getPreUtils() {
        return instance.mPreUtils;
    }

    public static AsyncHttpClient getHttpClient() {
        return instance.mHttpClient;
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }
}
