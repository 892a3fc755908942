/*
 * Writes error-level logs under one tag, and only while Config.DEBUG is on; "" + msg turns a null
 * message into "null".
 */
package cn.melbemex.ebto.utils.common;

import android.util.Log;

import cn.melbemex.ebto.constant.Config;

public class LogUtil {

    private static final String TAG = "ebto";

    /** Logged only while Config.DEBUG is on. */
    public static void e(String msg) {
        if (Config.DEBUG) {
            Log.e(TAG, "" + msg);
        }
    }
}
