/*
 * Checks where the launcher goes: to login when no session is saved, to main when one is, and to a
 * settings dialog when there is no network. Each test resets the shared state first, builds the
 * activity, and lets the main looper run 600 ms of scheduled work before reading which activity it
 * started.
 */
package com.cn.fenvonix.westoreclerk.ui;

import static com.cn.fenvonix.westoreclerk.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cn.fenvonix.westoreclerk.AppTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

@RunWith(AppTestRunner.class)
public class LaunchActivityTest {

    @Before
    public void setUp() throws Exception {
        // A session saved by an earlier test would send the launcher to main, so every test starts
        // from a cleared state.
        AppTestSupport.freshState();
    }

    private LaunchActivity startAndWait() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Robolectric's main looper is paused, so idleFor moves its clock 600 ms forward and runs
        // whatever the launcher scheduled in that time; without it getNextStartedActivity finds
        // nothing yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return activity;
    }

    @Test
    public void withoutSessionOpensLoginAndKeepsThePushToken() {
        LaunchActivity activity = startAndWait();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the launcher closed itself after starting login, so back does not
        // return to it.
        assertTrue(activity.isFinishing());
        // Even on the path to login, the launcher stores a non-empty deviceToken in the app
        // preferences.
        assertFalse(Constant.getPrefs(app()).getString("deviceToken", "").isEmpty());
    }

    @Test
    public void withSavedSessionOpensMain() throws Exception {
        // loginAs saves a session in the preferences, and that alone sends the launcher to main.
        AppTestSupport.loginAs("clerk01", "123456");
        LaunchActivity activity = startAndWait();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkShowsSettingsDialogWhoseCancelCloses() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the mobile and the Wi-Fi entries are set to disconnected, so neither type reports a
        // usable connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, false, NetworkInfo.State.DISCONNECTED));
        }
        LaunchActivity activity = startAndWait();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // While the dialog is up, the launcher has started no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The cancel click's effect is only seen after the looper runs once more; after that the
        // launcher is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
