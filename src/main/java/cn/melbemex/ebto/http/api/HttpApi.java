/*
 * Routes every HTTP call of the app through the shared client from AppContext, rewriting the URL
 * with toServer first. Form posts send RequestParams; entity posts and puts send the body as
 * application/json with a null Context.
 */
package cn.melbemex.ebto.http.api;

import cn.melbemex.ebto.app.AppContext;
import cn.melbemex.ebto.constant.UrlConst;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * Sends every request through AppContext's http client; an entity goes as application/json.
 */
public class HttpApi {

    /** When this system property is set, say to http://127.0.0.1:9080, UrlConst.SERVER's calls go there. */
    public static final String SERVER_PROPERTY = "ebto.server";

    private static final String JSON = "application/json";

    static String toServer(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && url.startsWith(UrlConst.SERVER)) {
            return server + url.substring(UrlConst.SERVER.length());
        }
        return url;
    }

    public static void onHttpGet(String url, HttpRequestListener handler) {
        AppContext.getHttpClient().get(toServer(url), handler);
    }

    public static void onHttpPost(String url, RequestParams params, HttpRequestListener handler) {
        AppContext.getHttpClient().post(toServer(url), params, handler);
    }

    public static void onHttpPost(String url, HttpEntity entity, HttpRequestListener handler) {
        AppContext.getHttpClient().post(null, toServer(url), entity, JSON, handler);
    }

    /**
     * Another name for the entity form of onHttpPost, with the same JSON content type.
     */
    public static void onPost(String url, HttpEntity entity, HttpRequestListener handler) {
        onHttpPost(url, entity, handler);
    }

    public static void onPut(String url, HttpEntity entity, HttpRequestListener handler) {
        AppContext.getHttpClient().put(null, toServer(url), entity, JSON, handler);
    }
}
