/*
 * Shared constants: intent extra keys, Chinese labels for test categories, and enums for test
 * type, report status and result status.
 */
package cn.melbemex.ebto.constant;

public class Constants {

    public static final String INTENT_CARID = "intent_carid";
    public static final String INTENT_BRAND = "intent_brand";

    public static final String TEST_CLASS_DIANJI = "电机类";
    public static final String TEST_CLASS_BAOJING = "报警器";
    public static final String TEST_CLASS_DIANCHI = "电池类";
    public static final String TEST_CLASS_KONGZHI = "控制器";
    public static final String TEST_CLASS_XINGSHI = "行驶类";
    public static final String TEST_CLASS_KONGZHIBUJIAN = "控制部件";

    /**
     * 测试类型
     **/
    public enum TestType {
        /**
         * TestResultDao.loadTestResults filters by ordinal, so ONLINE matches stored TYPE 0 and
         * CUSTOMER matches 1; reordering these values changes which rows match.
         */
        ONLINE, CUSTOMER
    }

    public enum TestReportStatus {
        NONE, EXSIT
    }

    /**
     * 测试结果状态
     **/
    public enum TestResultStatus {
        UNFINISH, OK, TROUBLE
    }
}
