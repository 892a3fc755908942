/*
 * Keeps the last known location (latitude, longitude, address, address name and city) in the app's
 * preference store, each under its own key, and reads each back with a fixed fallback when its key
 * is unset. Province and area are not stored; their getters return constant strings.
 */
package cn.melbemex.ebto.utils;

import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.PrefConst;

public class LocationUtil {
    public static final void saveLat(double lat){
        AppContext.getPreUtils().put(PrefConst.PreLocationConst.LAT, lat);
    }
    public static final void saveLon(double lon){
        AppContext.getPreUtils().put(PrefConst.PreLocationConst.LON, lon);
    }
    public static final void saveAddress(String addr){
        AppContext.getPreUtils().put(PrefConst.PreLocationConst.ADDRESS, addr);
    }
    public static final void saveAddressName(String addr){
        AppContext.getPreUtils().put(PrefConst.PreLocationConst.ADDRESS_NAME, addr);
    }
    public static final void saveCity(String city){
        // A null city skips the strip step and is handed to put as null.
        if (city != null){
           // Removes every occurrence of the city suffix character, so getCity later returns the
           // name without it.
           city = city.replace("市", "");
        }
        AppContext.getPreUtils().put(PrefConst.PreLocationConst.CITY, city);

    }
    public static final String getCity(){
        return AppContext.getPreUtils().getString(PrefConst.PreLocationConst.CITY, "未知");
    }
    private static void saveCityName(String city){
        AppContext.getPreUtils().put(PrefConst.PreLocationConst.CITY_NAME, city);

    }
    public static final String getCityName(){
        return AppContext.getPreUtils().getString(PrefConst.PreLocationConst.CITY_NAME, "南京市");
    }
    public static final double getLat(){
        // Read as a float and widened to double, so the result carries only float precision.
        return AppContext.getPreUtils().getFloat(PrefConst.PreLocationConst.LAT, 31.232546f);
    }
    public static final double getLon(){
       return AppContext.getPreUtils().getFloat(PrefConst.PreLocationConst.LON, 121.484406f);
    }

    public static final String getAddress(){
        return AppContext.getPreUtils().getString(PrefConst.PreLocationConst.ADDRESS, "上海");
    }
    public static final String getAddressName(){
        return AppContext.getPreUtils().getString(PrefConst.PreLocationConst.ADDRESS_NAME, "上海");
    }

    public static String getProvince(){
        return "江苏省";
    }

    public static String getArea(){
        return "玄武区";
    }
}
