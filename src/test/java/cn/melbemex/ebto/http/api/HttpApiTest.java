package cn.melbemex.ebto.http.api;

import static org.junit.Assert.assertEquals;

import cn.melbemex.ebto.constant.UrlConst;

import org.junit.Test;

public class HttpApiTest {

    @Test
    public void serverSettingRedirectsOnlyTheServersCalls() {
        System.clearProperty(HttpApi.SERVER_PROPERTY);
        assertEquals(UrlConst.UrlUser.TOKEN, HttpApi.toServer(UrlConst.UrlUser.TOKEN));
        System.setProperty(HttpApi.SERVER_PROPERTY, "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/tokens/smssend", HttpApi.toServer(UrlConst.UrlUser.VERIFY_CODE));
        assertEquals("http://other.invalid/x", HttpApi.toServer("http://other.invalid/x"));
    }
}
