package cn.melbemex.ebto.utils;

import cn.melbemex.ebto.app.AppContext;

public class ECarUtil {
    /**
     * Returns an empty string until a car id has been saved.
     */
    public static String getCarId(){
        return AppContext.getPreUtils().getString("ECAR_ID", "");
    }
    public static void saveCarId(String carid){
        AppContext.getPreUtils().put("ECAR_ID", carid);
    }
}
