package cn.melbemex.ebto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melbemex.ebto.db.TestDBHelper;
import cn.melbemex.ebto.http.api.HttpApi;
import cn.melbemex.ebto.utils.UserUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stub.server.VehicleTestServer;

/**
 * Shared by the tests: one server stand-in, the app pointed at it, a fresh database, and bounded
 * waits on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static VehicleTestServer server;
    private static HttpServer faultyServer;

    @Before
    public void setUpServer() {
        if (server == null) {
            server = VehicleTestServer.start(0);
        }
        if (faultyServer != null) {
            faultyServer.stop(0);
            faultyServer = null;
        }
        System.setProperty(HttpApi.SERVER_PROPERTY, server.getBaseUrl());
        // Each test has a new application and database; drop the session of the last one.
        ReflectionHelpers.setStaticField(TestDBHelper.class, "daoSession", null);
        ReflectionHelpers.setStaticField(TestDBHelper.class, "daoMaster", null);
    }

    /** Points the app at a server that answers every call with the given body. */
    protected static void answerEveryCallWith(String body) throws IOException {
        faultyServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        faultyServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        faultyServer.start();
        System.setProperty(HttpApi.SERVER_PROPERTY, "http://127.0.0.1:" + faultyServer.getAddress().getPort());
    }

    /** Saves a logged-in user, as a login does. */
    protected static void loginAs(int userId) {
        UserUtil.saveUserId(userId);
        UserUtil.saveAccount("tester");
    }

    /** Idles the main looper until the condition holds, for at most about thirty seconds. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets the given time pass on the main looper. */
    protected static void pass(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Starts the activity that the given one started, with its intent, and checks its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Confirms the latest support AlertDialog, which hands the click on through a message. */
    protected static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of every shown TextView under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
