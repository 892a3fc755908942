package cn.melbemex.ebto.http.json;

/**
 * Common reply fields. status 0 means the service answered; code 1 means success. No message
 * field: subclasses declare their own and Gson refuses a name declared twice.
 */
public class CommonResp {
    public int status;
    public int code;
}
