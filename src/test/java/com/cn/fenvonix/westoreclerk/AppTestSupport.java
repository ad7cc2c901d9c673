package com.cn.fenvonix.westoreclerk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cn.fenvonix.westoreclerk.http.beans.th.LoginBean;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.xg.THXGPushMessage;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the tests share: the backend stand-in, a clean app state, and waiting on the main looper
 * for answers that arrive from worker threads.
 */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Starts the backend once, puts its data back and clears what the app kept. */
    public static void freshState() throws Exception {
        StubServer.start();
        StubServer.reset();
        // These singletons keep their state from earlier tests run in the same sandbox.
        THXGPushMessage.getInstance().setHasMessage(false);
        cn.rainbow.westore.thbtlib.print.PrintQueue.getQueue().disconnect();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in at the backend and saves what LoginActivity saves; returns the token. */
    public static String loginAs(String username, String password) throws Exception {
        // The form is joined as is, without URL encoding, so username and password must hold no &,
        // = or %.
        LoginBean bean = post("http://api.store.example/staff/auth",
                "username=" + username + "&password=" + password, LoginBean.class);
        LoginBean.User user = bean.getUser();
        // The avatar key carries the username, so each user keeps their own photoUrl entry.
        Constant.getPrefs(app()).edit()
                .putString("userId", user.getSys_user_id())
                .putString("storeId", user.getShop_code())
                .putString("username", user.getUsername())
                .putString("photoUrl" + user.getUsername(), user.getAvatar_url())
                .putString("job_number", user.getJob_number())
                .putString("department", user.getDepartment())
                .putString("realName", user.getRealname())
                .putString("gender", user.getGender())
                .putString("session", bean.getAccess_token())
                .commit();
        return bean.getAccess_token();
    }

    /** A form POST straight to the backend, its answer read as the app's bean type. */
    public static <T> T post(String url, String form, Class<T> type) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status getInputStream throws, so a refused answer fails the test
        // instead of being parsed.
        try (InputStream in = connection.getInputStream()) {
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), type);
        }
    }

    /** The main screen, set up with its fragment's views in place. */
    public static MainActivity mainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, so the fragment's views exist when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** What a click on a row of the main screen starts. */
    public static Intent rowIntent(int row) {
        MainActivity main = mainScreen();
        main.findViewById(row).performClick();
        // Null when the click started nothing. Reading the intent consumes it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Runs the main looper, bounded, until the condition holds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // idleFor moves the paused looper's clock 10 ms and runs what is due. The sleep gives
            // worker threads real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Runs what the last step posted after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started from the given one, after waiting for it. */
    public static Intent waitForStarted(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is kept the moment it appears.
        waitFor("an activity to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A finger's tap at the middle of the view, sent through its window as the screen lays it out. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's middle in window coordinates: a view at (100, 200) sized 80x40 gives (140,
        // 220).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched at the root so hit-testing and listeners run as for a real touch. DOWN then
        // UP at one spot and time makes a tap.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
