/*
 * Wraps a response code, message and ContentEntity payload, each built from JSON by Gson through
 * static fromJson methods.
 */
package cn.melbemex.ebto.entity.test;

import com.google.gson.Gson;

import java.util.List;

public class TestAction {
    public int code;
    public ContentEntity content;
    public String message;

    /**
     * A new Gson is created on every call. Fields absent from the JSON keep 0 or null, and
     * malformed JSON throws JsonSyntaxException.
     */
    public static TestAction fromJson(String json) {
        return new Gson().fromJson(json, TestAction.class);
    }

    public static class ContentEntity {
        public int brandId;
        public String carId;
        public String endDate;
        public int frequency;
        public int id;
        public String imei;
        /**
         * Gson fills these Object fields and the wildcard lists with generic values, such as a
         * String, a Double or a map, rather than typed beans.
         */
        public Object name;
        public Object remark;
        public String startDate;
        public String status;
        public int sysuserId;
        public List<?> tasks;
        public List<?> testFlags;

        public static ContentEntity fromJson(String json) {
            return new Gson().fromJson(json, ContentEntity.class);
        }
    }
}
