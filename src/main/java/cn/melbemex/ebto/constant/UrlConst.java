/*
 * Builds REST endpoint URLs by appending fixed paths to one server base, grouped into login, test
 * data and vehicle APIs.
 */
package cn.melbemex.ebto.constant;

public class UrlConst {

    public static final String PROJECT ="";
    /**
     * Each endpoint below is concatenated from this value when the class initializes, so changing
     * it repoints them all.
     */
    public static final String SERVER ="http://203.0.113.10:9080";

    /** 登陆相关接口 **/
    public static final class UrlUser {

        public static final String TOKEN = SERVER + "/tokens";
        public static final String VERIFY_CODE = SERVER + "/tokens/smssend";
        public static final String SMSLOGIN = SERVER + "/tokens/smslogin";

    }

    /** 检测数据相关接口 **/
    public static final class UrlTest {

        /**
         * Ends with a slash, so a caller appends an identifier directly, e.g. FINDCURRENTUNITDATA
         * + id.
         */
        public static final String FINDCURRENTUNITDATA = SERVER + "/api/testMonitor/search/findCurrentUnitData/";
        public static final String TEST_PAUSE = SERVER + "/api/testUnits/pause";
        public static final String TEST_STOP = SERVER + "/api/testUnits/stop";
        public static final String FINDBYCARID = SERVER + "/api/testUnits/search/findByCarIdAndStatusLessThan";
        /**
         * Like FINDCURRENTUNITDATA, this ends with a slash for an appended path segment.
         */
        public static final String testScenes= SERVER +"/api/testScenes/" ;
        public static final String TEST_START = SERVER + "/api/testUnits/start";
    }


    /** 电动车相关接口 **/
    public static final class UrlEcar {

        public static final String APPTESTTASKS = SERVER + "/apptesttasks";
        /**
         * Ends with "testmethod=", so the caller appends only the query value.
         */
        public static final String FINDBYTESTMETHOD =SERVER + "/api/testTypes/search/findByTestmethod?testmethod=";
        public static final String ECAR_INFO = SERVER + "/appcarinfos/";
    }

}
