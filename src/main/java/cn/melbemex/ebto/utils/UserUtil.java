package cn.melbemex.ebto.utils;

import cn.melbemex.ebto.app.AppContext;

public class UserUtil {
    /**
     * Reads the key written by saveAccount and returns an empty string if none is stored.
     */
    public static String getCount(){
        return AppContext.getPreUtils().getString("USER_ACCOUNT", "");
    }
    public static void saveAccount(String count){
        AppContext.getPreUtils().put("USER_ACCOUNT", count);
    }
    public static void saveUserId(int id){
        AppContext.getPreUtils().put("user_id", id);
    }
    public static int getUserId(){
        // Returns 0 when no id has been saved.
        return AppContext.getPreUtils().getInt("user_id", 0);
    }
    public static void saveToken(String token){
        AppContext.getPreUtils().put("token", token);
    }
    public static String getToken(){
        return AppContext.getPreUtils().getString("token", "");
    }
}
