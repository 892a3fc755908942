/*
 * Saves and reads the signed-in user's account, numeric id and token through the app's preference
 * store, one key each.
 */
package cn.melbemex.ebto.utils;

import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.PrefConst;

public class UserUtil {
    public static String getAccount(){
        return AppContext.getPreUtils().getString(PrefConst.UserConst.USER_ACCOUNT, "");
    }
    public static void saveAccount(String account){
        AppContext.getPreUtils().put(PrefConst.UserConst.USER_ACCOUNT, account);
    }
    public static void saveUserId(int id){
        AppContext.getPreUtils().put(PrefConst.UserConst.USER_ID, id);
    }
    public static int getUserId(){
        // An unset id reads as 0, and an unset account or token reads as an empty string.
        return AppContext.getPreUtils().getInt(PrefConst.UserConst.USER_ID, 0);
    }
    public static void saveToken(String token){
        AppContext.getPreUtils().put(PrefConst.UserConst.TOKEN, token);
    }
    public static String getToken(){
        return AppContext.getPreUtils().getString(PrefConst.UserConst.TOKEN, "");
    }
}
