/*
 * Covers the splash's routing and the two ways of logging in. openLogin moves from the splash to
 * the login screen after 3 seconds with no saved user. loginAndExpectHome clicks login and waits
 * for the next screen to be started, then checks that user 7 was saved before the home screen
 * opens.
 */
package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.melbemex.ebto.ui.activity.LoginActivity;
import cn.melbemex.ebto.ui.activity.TestWayActivity;
import cn.melbemex.ebto.ui.activity.WelcomeActivity;
import cn.melbemex.ebto.utils.UserUtil;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Splash routing, password login and SMS login. */
public class LoginFlowTest extends AppTestCase {

    private static LoginActivity openLogin() {
        WelcomeActivity splash = start(WelcomeActivity.class, null);
        pass(Duration.ofSeconds(3));
        return next(splash, LoginActivity.class);
    }

    private static void type(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.edt_count)).setText(account);
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(password);
    }

    private static void loginAndExpectHome(LoginActivity login) throws Exception {
        click(login, R.id.btn_login);
        // The reply arrives asynchronously, so the saved user id is read only once a next screen
        // is started.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(7, UserUtil.getUserId());
        next(login, TestWayActivity.class);
    }

    @Test
    public void splashWithoutUserOpensLogin() {
        openLogin();
    }

    @Test
    public void splashWithSavedUserOpensHome() {
        loginAs(7);
        WelcomeActivity splash = start(WelcomeActivity.class, null);
        pass(Duration.ofSeconds(3));
        next(splash, TestWayActivity.class);
    }

    @Test
    public void passwordLoginSavesUserAndOpensHome() throws Exception {
        LoginActivity login = openLogin();
        type(login, "tester", "123456");
        loginAndExpectHome(login);
    }

    @Test
    public void emptyAccountShowsToast() {
        LoginActivity login = openLogin();
        // An empty account is refused at once with a toast, with no wait.
        click(login, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        LoginActivity login = openLogin();
        // A wrong password shows the server's message and saves no user, leaving id 0.
        type(login, "tester", "wrong");
        click(login, R.id.btn_login);
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, UserUtil.getUserId());
    }

    @Test
    public void smsCodeLoginCountsDownAndOpensHome() throws Exception {
        LoginActivity login = openLogin();
        // The tips link switches to code login, where the password field carries the code.
        click(login, R.id.txt_login_tips);
        type(login, "13800138000", "");
        click(login, R.id.btn_vcode);
        // Requesting a code starts a countdown from 120 with the button disabled, and one second
        // later it reads 119. The code itself is then read back from the test server for that
        // phone number.
        waitUntil(() -> "120".equals(text(login, R.id.btn_vcode)));
        assertFalse(login.findViewById(R.id.btn_vcode).isEnabled());
        pass(Duration.ofSeconds(1));
        assertEquals("119", text(login, R.id.btn_vcode));
        ((EditText) login.findViewById(R.id.edt_pwd)).setText(server.getSmsCode("13800138000"));
        loginAndExpectHome(login);
    }
}
