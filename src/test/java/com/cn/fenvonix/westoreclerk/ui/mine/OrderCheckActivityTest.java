/*
 * Tests the order pick-up screen, which loads an order page in a WebView and shows accept and
 * reject buttons. The bar holding the buttons appears only when the page reports status 200
 * through the "OrderCheck" JavaScript interface. Each action goes through a confirmation dialog
 * and then a server request. Toasts, WebView reloads and the server's TLS request log show the
 * outcome. An expired session has to lead to the login screen.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.AppTestRunner;
import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class OrderCheckActivityTest {
    /**
     * The page address that open passes in; the activity must load it unchanged.
     */
    private static final String URL = "http://gateway.shop.example/page/order_info?order_no=O20261201001&t=1";
    private OrderCheckActivity activity;
    private WebView webView;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        AppTestSupport.loginAs("clerk01", "123456");
    }

    /**
     * Sends the order number and type with the URL, so the server calls are made for the order
     * under test.
     */
    private void open(String orderNo) {
        Intent intent = new Intent(AppTestSupport.app(), OrderCheckActivity.class)
                .putExtra("orderUrl", URL).putExtra("order_no", orderNo).putExtra("order_type", "1");
        activity = Robolectric.buildActivity(OrderCheckActivity.class, intent).setup().get();
        webView = (WebView) activity.findViewById(R.id.webview);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Calls the JavaScript interface object directly, as page script would do.
     */
    private void pageSendsStatus(int status) {
        ((OrderCheckActivity.WebJsObject) shadowOf(webView).getJavascriptInterface("OrderCheck")).sendStatus(status);
        // The interface call may post its work to the main thread, so the looper is drained before
        // visibility is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each action first shows a dialog titled with dialog_tip; the request starts only after its
     * OK button.
     */
    private void confirmThroughAlert(int button) {
        activity.findViewById(button).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_tip),
                ((TextView) alert.findViewById(R.id.dialog_common_title)).getText().toString());
        alert.findViewById(R.id.dialog_btn_ok).performClick();
    }

    @Test
    public void confirmHandsTheOrderOverOnceAndReloads() throws Exception {
        open("O20261201001");
        View bar = activity.findViewById(R.id.order_check_lin);
        pageSendsStatus(200);
        assertEquals(View.VISIBLE, bar.getVisibility());

        confirmThroughAlert(R.id.confirm_pick_up);
        AppTestSupport.waitFor("the hand-over", () -> "提货成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful hand-over reloads the page exactly once.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertTrue(StubServer.overTls.contains("gateway.shop.example/wechat/pick_up_goods"));

        // Confirming the same order again must be refused by the server, which shows up only as a
        // toast.
        confirmThroughAlert(R.id.confirm_pick_up);
        AppTestSupport.waitFor("the refusal", () -> "订单已处理，不能重复操作".equals(ShadowToast.getTextOfLatestToast()));
        // Status 0 from the page hides the action bar.
        pageSendsStatus(0);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void rejectRefusesTheOrderAndExpiredSessionGoesToLogin() throws Exception {
        open("O20261201002");
        pageSendsStatus(200);
        confirmThroughAlert(R.id.reject_pick_up);
        AppTestSupport.waitFor("the refusal", () -> "已拒绝提货".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StubServer.overTls.contains("gateway.shop.example/wechat/rejection"));

        // Writes a session value the server will reject, so the next confirm takes the
        // expired-session path.
        Constant.getPrefs(activity).edit().putString("session", "expired").commit();
        // The MainActivity is only built, not created, so none of its lifecycle callbacks run
        // while the static reference is filled.
        MainActivity.mainActivity =
                Robolectric.buildActivity(MainActivity.class).get();
        confirmThroughAlert(R.id.confirm_pick_up);
        Intent next = AppTestSupport.waitForStarted(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
