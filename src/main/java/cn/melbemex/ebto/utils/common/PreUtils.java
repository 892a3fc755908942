/*
 * Reads and writes typed values in one private preferences file, and commits each write through
 * its own editor with apply.
 */
package cn.melbemex.ebto.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.melbemex.ebto.constant.PrefConst;

/**
 * Small wrapper over the app's shared preferences file. A double is stored as a float.
 */
public class PreUtils {

    private final SharedPreferences mPreferences;

    public PreUtils(Context context) {
        mPreferences = context.getSharedPreferences(PrefConst.PREFERENCE_FILENAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        // apply returns before the write reaches disk, but reads in this process see the new value
        // at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void put(String key, double value) {
        // Narrowed to a float: 0.1 is read back by getFloat as 0.1f, which widens to about
        // 0.100000001.
        mPreferences.edit().putFloat(key, (float) value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public float getFloat(String key, float defValue) {
        return mPreferences.getFloat(key, defValue);
    }

    public void clear() {
        // Removes every key in this file, not only the keys written through this class.
        mPreferences.edit().clear().apply();
    }
}
