/*
 * Covers the main screen. The mine tab shows the clerk, and logout clears the stored session and
 * gets the stub server to refuse the old token. The about page is opened with the session from a
 * real login. Back must be pressed twice to leave, and each new main screen asks again. A push
 * message left pending in the THXGPushMessage singleton is handled at launch: level 1 with a login
 * verifies the order and opens the order check, level 1 without a login shows an error, and level
 * 2 opens the order as a URL. setUp clears the shared state before each test.
 */
package com.cn.fenvonix.westoreclerk.ui;

import static com.cn.fenvonix.westoreclerk.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.ui.mine.AboutActivity;
import com.cn.fenvonix.westoreclerk.ui.mine.OrderCheckActivity;
import com.cn.fenvonix.westoreclerk.xg.THXGPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.cn.fenvonix.westoreclerk.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
    }

    private MainActivity launch() {
        // Every test that calls this gets its main screen from AppTestSupport.mainScreen.
        return AppTestSupport.mainScreen();
    }

    @Test
    public void mineScreenShowsTheClerkAndLogoutEndsTheSession() throws Exception {
        // loginAs returns the session token, kept so the test can show that the server refuses it
        // after logout.
        String token = AppTestSupport.loginAs("clerk01", "123456");
        MainActivity activity = launch();
        assertEquals("张店员", ((TextView) activity.findViewById(R.id.minefragment_my_name)).getText().toString());
        assertEquals("星光百货一店", ((TextView) activity.findViewById(R.id.minefragment_my_shop_text)).getText().toString());

        activity.findViewById(R.id.minefragment_bu_logout).performClick();
        // Logout asks for confirmation in a dialog first; the session ends only after its OK
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_btn_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // contains is false, so logout removed the session key itself rather than emptying its
        // value.
        assertFalse(Constant.getPrefs(app()).contains("session"));
        // Keeps posting the old token to verify_order until the stub answers 10003, the code this
        // test takes as refusal; the server learns of the logout after the screen has already
        // closed.
        AppTestSupport.waitFor("the token to be refused", () -> AppTestSupport.post(
                "http://gateway.shop.example/wechat/verify_order",
                "user_id=1001&access_token=" + token + "&t=1&order_no=O20261201001", BaseBean.class).getCode() == 10003);
        // The logout call went to staff/logout over TLS.
        assertTrue(StubServer.overTls.contains("api.store.example/staff/logout"));
    }

    @Test
    public void aboutRowOpensTheAboutPageWithTheSessionAfterALoginOnTheLoginScreen() throws Exception {
        // The login goes through the real login screen instead of loginAs, so the session checked
        // below is the one LoginActivity stored.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edittext_username)).setText("clerk01");
        ((EditText) login.findViewById(R.id.edittext_password)).setText("123456");
        login.findViewById(R.id.button_login).performClick();
        AppTestSupport.waitForStarted(login);
        String token = Constant.getPrefs(app()).getString("session", "");

        // rowIntent gives the intent that the about row starts, so the page is opened exactly as
        // the row would open it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                AppTestSupport.rowIntent(R.id.set_activity_relativelayout_about)).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.title_bar_center_title)).getText().toString());
        // The loaded URL is the fixed about page with the stored session appended as session_id.
        assertEquals("https://api.store.example/page/employee_page/about?session_id=" + token,
                shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void backTwiceLeavesAndTheNextMainScreenAsksAgain() {
        // Built straight from Robolectric, with no login, because the back handling does not
        // depend on one.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The first back only shows the back_to_logout toast; the second, with no other input
        // between, finishes the activity.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.back_to_logout), ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        // The first instance is destroyed before a second one is built.
        controller.pause().stop().destroy();

        // Clearing toasts means the next check sees the second instance's toast, not the first
        // one's.
        ShadowToast.reset();
        activity = launch();
        // A fresh instance asks again on its first back, so the press from the destroyed instance
        // does not carry over.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.back_to_logout), ShadowToast.getTextOfLatestToast());
        // A key other than back returns false and does not cancel the earlier press, so the next
        // back still finishes.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pendingLevelOnePushVerifiesTheOrderAndOpensOrderCheck() throws Exception {
        AppTestSupport.loginAs("clerk01", "123456");
        // The pending message is set before launch; setHasMessage(true) is what makes the new main
        // screen handle it.
        THXGPushMessage.getInstance().setOrder("O20261201001");
        THXGPushMessage.getInstance().setType("1");
        THXGPushMessage.getInstance().setTypeLevel(1);
        THXGPushMessage.getInstance().setHasMessage(true);
        MainActivity activity = launch();
        Intent next = AppTestSupport.waitForStarted(activity);
        assertEquals(OrderCheckActivity.class.getName(), next.getComponent().getClassName());
        // The order URL is built from the order and its type: order_no=O20261201001 and t=1 from
        // setType("1").
        assertEquals("http://gateway.shop.example/page/order_info?order_no=O20261201001&t=1",
                next.getStringExtra("orderUrl"));
        assertEquals("O20261201001", next.getStringExtra("order_no"));
        assertEquals("1", next.getStringExtra("order_type"));
        // The flag is cleared once handled, so the same push is not handled by the next launch.
        assertFalse(THXGPushMessage.getInstance().hasMessage());
    }

    @Test
    public void pendingPushWithoutLoginOrAsUrl() {
        // With no login and no type set, a level 1 message cannot be handled and gives the
        // unknow_error toast.
        THXGPushMessage.getInstance().setOrder("O20261201001");
        THXGPushMessage.getInstance().setTypeLevel(1);
        THXGPushMessage.getInstance().setHasMessage(true);
        MainActivity activity = launch();
        assertEquals(activity.getString(R.string.unknow_error), ShadowToast.getTextOfLatestToast());

        // At level 2 the order field holds a URL, which is handed to ForUrlWebActivity as it is.
        THXGPushMessage.getInstance().setOrder("http://gateway.shop.example/page/notice");
        THXGPushMessage.getInstance().setTypeLevel(2);
        THXGPushMessage.getInstance().setHasMessage(true);
        activity = launch();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForUrlWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://gateway.shop.example/page/notice", next.getStringExtra("url"));
    }
}
