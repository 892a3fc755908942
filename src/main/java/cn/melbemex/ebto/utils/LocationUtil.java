package cn.melbemex.ebto.utils;

import cn.melbemex.ebto.app.AppContext;

public class LocationUtil {
    public static final void saveLat(double lat){
        AppContext.getPreUtils().put("pre_location_lat", lat);
    }
    public static final void saveLon(double lon){
        AppContext.getPreUtils().put("pre_location_lon", lon);
    }
    public static final void saveAddress(String addr){
        AppContext.getPreUtils().put("pre_location_address", addr);
    }
    public static final void saveAddressName(String addr){
        AppContext.getPreUtils().put("pre_location_address_name", addr);
    }
    public static final void saveCity(String city){
        // Removes every occurrence of 市, not only a trailing one. A null city is stored as null.
        if (city != null){
           city = city.replace("市", "");
        }
        AppContext.getPreUtils().put("pre_location_city", city);

    }
    public static final String getCity(){
        return AppContext.getPreUtils().getString("pre_location_city", "未知");
    }
    private static void saveCityName(String city){
        AppContext.getPreUtils().put("pre_location_city_name", city);

    }
    public static final String getCityName(){
        return AppContext.getPreUtils().getString("pre_location_city_name", "南京市");
    }
    /**
     * Reads the value back as a float, so it keeps only float precision.
     */
    public static final double getLat(){
        return AppContext.getPreUtils().getFloat("pre_location_lat", 31.232546f);
    }
    public static final double getLon(){
       return AppContext.getPreUtils().getFloat("pre_location_lon", 121.484406f);
    }

    public static final String getAddress(){
        return AppContext.getPreUtils().getString("pre_location_address", "上海");
    }
    public static final String getAddressName(){
        return AppContext.getPreUtils().getString("pre_location_address_name", "上海");
    }

    /**
     * Always returns fixed values, whatever location has been saved.
     */
    public static String getProvince(){
        return "江苏省";
    }

    public static String getArea(){
        return "玄武区";
    }
}
