/*
 * Groups preference key strings by topic in nested classes: location, app settings, user account
 * and vehicle. It also has a few top-level keys and the preference file name. Each string is only
 * a key name, with no stored value.
 */
package cn.melbemex.ebto.constant;

public class PrefConst {

    /** 定位相关 **/
    public static class PreLocationConst {

        public static final String CITY = "pre_location_city";
        public static final String CITY_NAME = "pre_location_city_name";
        public static final String ADDRESS = "pre_location_address";
        public static final String ADDRESS_NAME = "pre_location_address_name";
        public static final String TEMPERATURE = "pre_location_temperature";
        public static final String WEATHER = "pre_location_weather";
        /**
         * Latitude and longitude each have their own key, so a caller writes and reads them
         * separately.
         */
        public static final String LAT = "pre_location_lat";
        public static final String LON = "pre_location_lon";
    }

    /** 应用设置相关 **/
    public static class AppPreConst {

        /**
         * APP_FIRST_RUN and the top-level FIRST_RUN are different strings ("app_first_run" and
         * "first_run"), so they address two separate entries.
         */
        public static final String APP_FIRST_RUN = "app_first_run";
        public static final String PRE_RING = "pre_ring";
        public static final String PRE_RING_OPTION = "pre_ring_option";
        public static final String PRE_BAOYANG = "pre_baoyang";
        public static final String PRE_VIBRATE = "pre_vibrate";

        /** 验证码时间戳 **/
        public static final String VERIFY_CODE_TIMESTAMP = "verify_code_timestamp";
    }

    /** 用户账户相关 **/
    public static class UserConst {

        /**
         * Some values here are upper-case and others lower-case; keys match only as exact strings,
         * so "USER_ACCOUNT" and "user_account" would be different entries.
         */
        public static final String USER_ACCOUNT = "USER_ACCOUNT";
        public static final String USER_ID = "user_id";
        public static final String USER_IDCARD = "USER_IDCARD";
        public static final String TOKEN = "token";
    }

    /** 电动车信息相关 **/
    public static class ECarConst {

        /**
         * The stored key is the upper-case text "ECAR_ID".
         */
        public static final String ECAR_ID = "ECAR_ID";
    }

    /**
     * These keys sit outside the nested groups but are plain key strings like the rest.
     */
    public static final String FIRST_RUN = "first_run";
    public static final String AUTO_LOGIN = "auto_login";
    public static final String USER_INFO = "user_info";

    /** 共享文件名称 **/
    public static final String PREFERENCE_FILENAME = "smartkey_preference";

}
