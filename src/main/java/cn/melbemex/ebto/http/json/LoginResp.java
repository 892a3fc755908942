package cn.melbemex.ebto.http.json;

public class LoginResp {


    /**
     * code : 0
     * message : string
     * content : {"userId":0,"token":"string"}
     */

    public int code;
    public String message;
    public ContentBean content;

    public static class ContentBean {
        /**
         * userId : 0
         * token : string
         */

        public int userId;
        public String token;
    }
}
