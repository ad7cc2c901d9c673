/*
 * Drives the login screen against the stub server. A correct password leads to main and saves the
 * clerk's profile and session in the app preferences. A wrong one keeps the screen open with the
 * server's message. The account field is refilled on focus only when it holds nothing new, and the
 * button is clickable only when both fields are filled. setUp resets state and builds a new
 * activity per test; after a click, waitFor and waitForStarted wait for the server's answer, since
 * it arrives after the click returns.
 */
package com.cn.fenvonix.westoreclerk.ui;

import static com.cn.fenvonix.westoreclerk.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cn.fenvonix.westoreclerk.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    /**
     * A fresh instance per test, built in setUp after the state is cleared.
     */
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields at once; the tests pass blank and whitespace values through it as well as
     * real credentials.
     */
    private void type(String user, String password) {
        ((EditText) activity.findViewById(R.id.edittext_username)).setText(user);
        ((EditText) activity.findViewById(R.id.edittext_password)).setText(password);
    }

    @Test
    public void seededClerkLogsInAndLandsInMainWithPreferencesSaved() throws Exception {
        type("clerk01", "123456");
        activity.findViewById(R.id.button_login).performClick();
        // waitForStarted waits until the activity has started something and returns that intent,
        // here expected to open main.
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.waitForStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        SharedPreferences prefs = Constant.getPrefs(app());
        assertEquals("1001", prefs.getString("userId", ""));
        assertEquals("00123", prefs.getString("storeId", ""));
        assertEquals("星光百货一店", prefs.getString("department", ""));
        // The avatar key is "photoUrl" followed by the account name, so each account that logs in
        // keeps its own entry.
        assertEquals("http://api.store.example/avatar/1001.png", prefs.getString("photoUrlclerk01", ""));
        assertFalse(prefs.getString("session", "").isEmpty());
        assertTrue(prefs.getBoolean("isAutoLogin", false));
        // overTls lists requests that reached the stub over TLS; the login call to staff/auth must
        // be one of them.
        assertTrue(StubServer.overTls.contains("api.store.example/staff/auth"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        type("clerk01", "000000");
        activity.findViewById(R.id.button_login).performClick();
        // The toast shows the server's message word for word, so the test matches that exact text.
        AppTestSupport.waitFor("the login answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // getBoolean defaults to true here, so the check passes only if isAutoLogin exists and was
        // saved as false.
        assertFalse(Constant.getPrefs(app()).getBoolean("isAutoLogin", true));
    }

    @Test
    public void anotherAccountTypedAfterALoginStaysWhenFocusReturns() throws Exception {
        AppTestSupport.loginAs("clerk01", "123456");
        // After loginAs, regaining focus fills the account field with the last account that logged
        // in, clerk01.
        activity.onWindowFocusChanged(true);
        EditText account = (EditText) activity.findViewById(R.id.edittext_username);
        assertEquals("clerk01", account.getText().toString());
        type("clerk02", "000000");
        activity.findViewById(R.id.button_login).performClick();
        AppTestSupport.waitFor("the login answer", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After clerk02 is typed and refused, regaining focus must leave the typed account alone
        // rather than bring back clerk01.
        activity.onWindowFocusChanged(true);
        assertEquals("clerk02", account.getText().toString());
    }

    @Test
    public void buttonTurnsClickableOnlyWithBothFieldsAndEmptyFieldsArePrompted() {
        Button button = (Button) activity.findViewById(R.id.button_login);
        type("clerk01", "");
        // With the password empty the button is not clickable, yet performClick still runs its
        // listener, which shows the password prompt.
        assertFalse(button.isClickable());
        button.performClick();
        // The toast is read only after the main looper runs once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.password_null_pommpt), ShadowToast.getTextOfLatestToast());
        // A single space counts as an empty account and brings up the account prompt.
        type(" ", "123456");
        button.performClick();
        assertEquals(activity.getString(R.string.account_null_pommpt), ShadowToast.getTextOfLatestToast());
        type("clerk01", "123456");
        assertTrue(button.isClickable());
    }
}
