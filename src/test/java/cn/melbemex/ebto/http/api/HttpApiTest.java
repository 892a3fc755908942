/*
 * Checks that HttpApi.toServer rewrites only the app's own server URLs, and only while the server
 * system property is set. Also checks that a string listener gets the raw reply body.
 */
package cn.melbemex.ebto.http.api;

import static org.junit.Assert.assertEquals;

import cn.melbemex.ebto.constant.UrlConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    @Test
    public void serverSettingRedirectsOnlyTheServersCalls() {
        System.clearProperty(HttpApi.SERVER_PROPERTY);
        // Without the property, a server URL comes back unchanged.
        assertEquals(UrlConst.UrlUser.TOKEN, HttpApi.toServer(UrlConst.UrlUser.TOKEN));
        System.setProperty(HttpApi.SERVER_PROPERTY, "http://127.0.0.1:9");
        // With it, the host is replaced and the path kept.
        assertEquals("http://127.0.0.1:9/tokens/smssend", HttpApi.toServer(UrlConst.UrlUser.VERIFY_CODE));
        assertEquals("http://other.invalid/x", HttpApi.toServer("http://other.invalid/x"));
    }

    @Test
    public void stringListenerGetsTheReplyAsItCame() {
        String[] got = new String[1];
        new HttpRequestListener<String>() {
            @Override
            public void onResponse(String json) {
                got[0] = json;
            }
        }.onSuccess(200, null, "{\"code\":1}".getBytes());
        assertEquals("{\"code\":1}", got[0]);
    }
}
