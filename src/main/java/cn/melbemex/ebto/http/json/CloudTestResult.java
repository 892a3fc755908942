package cn.melbemex.ebto.http.json;

import java.util.List;

public class CloudTestResult extends CommonResp{

    /**
     * id : 1
     * sysuserId : 5
     * carId : string
     * name : string
     * testSpendtime : 0
     * result : [{"id":0,"classes":"string","content":"string","code":0,"result":"string"}]
     * createDatetime : string
     * ackDatetime : string
     */

    public int id;
    public int sysuserId;
    public String carId;
    public String name;
    public String message;
    public int testSpendtime;
    public String createDatetime;
    public String ackDatetime;
    public List<ResultBean> result;

    public static class ResultBean {
        /**
         * id : 0
         * classes : string
         * content : string
         * code : 0
         * result : string
         */

        public Long id;
        public String classes;
        public String content;
        public int code;
        public String result;
    }
}
