/*
 * Saves and reads the car id through the app's preference store under one key; getCarId returns an
 * empty string when unset.
 */
package cn.melbemex.ebto.utils;

import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.PrefConst;

public class ECarUtil {
    public static String getCarId(){
        return AppContext.getPreUtils().getString(PrefConst.ECarConst.ECAR_ID, "");
    }
    public static void saveCarId(String carid){
        AppContext.getPreUtils().put(PrefConst.ECarConst.ECAR_ID, carid);
    }
}
