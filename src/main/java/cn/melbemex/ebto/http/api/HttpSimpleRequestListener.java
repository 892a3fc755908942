/*
 * Passes null as the target class, so the parent delivers the raw body as a String.
 */
package cn.melbemex.ebto.http.api;

public abstract class HttpSimpleRequestListener extends HttpRequestListener<String> {

    protected HttpSimpleRequestListener() {
        super(null);
    }

    @Override
    public abstract void onResponse(String json);

}
