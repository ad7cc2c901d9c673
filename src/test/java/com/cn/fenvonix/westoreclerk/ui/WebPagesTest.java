/*
 * Robolectric tests of the app's web-page screens, each run after a fresh state and a login as one
 * clerk. They check which address or POST each screen loads, and with which session values. They
 * also check how the title bar's right button and back controls behave. WebView activity is read
 * through Robolectric shadows. The last test swaps in PostRecordingWebView so the posted URL and
 * body can be read back.
 */
package com.cn.fenvonix.westoreclerk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.AppTestRunner;
import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.PostRecordingWebView;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.mine.ChangePswActivity;
import com.cn.fenvonix.westoreclerk.ui.mine.HelpActivity;
import com.cn.fenvonix.westoreclerk.ui.mine.MineOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

@RunWith(AppTestRunner.class)
public class WebPagesTest {
    /**
     * Session token that loginAs returns in setUp; the tests expect it inside loaded URLs and
     * posted bodies.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        // Clears the state left by earlier tests before logging in, so the token and user id 1001
        // come from this login only.
        AppTestSupport.freshState();
        token = AppTestSupport.loginAs("clerk01", "123456");
    }

    @Test
    public void orderRowOpensItsPageWithTheSessionAndBackWalksHistoryFirst() {
        // rowIntent builds the same intent the quick-order row would send. Its MAIN_ACTION extra
        // decides the page WebViewActivity opens.
        Intent intent = AppTestSupport.rowIntent(R.id.no_queue_quick_order);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The shadow records the last loadUrl call, so the address can be checked without any
        // network access.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://apimobile.retailer.example/quickworld/order/list?"));
        // The session travels as query parameters: user_id of the logged-in clerk (1001) and the
        // token from setUp.
        assertTrue(url, url.contains("user_id=1001") && url.contains("access_token=" + token));
        // The other order rows are only checked at the intent level, by reading their Action URL,
        // with no activity started.
        for (int row : new int[] {R.id.no_queue_cash_order, R.id.omni_channel, R.id.gift_order}) {
            String page = ((WebViewActivity.Action) AppTestSupport.rowIntent(row)
                    .getSerializableExtra(WebViewActivity.MAIN_ACTION)).getUrl();
            assertTrue(page, page.startsWith("https://"));
        }
        // With no MENU_ACTION extra, the right-hand title button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ib_right_in_title).getVisibility());

        // With history available, back has to step the WebView back once and leave the activity
        // open instead of finishing it.
        shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuButtonShowsOnlyWithAMenuAndOpensIt() {
        // A menu is shown only when both MENU_DRAWABLE and MENU_ACTION are given; here both are
        // set.
        WebViewActivity.Action menu = new WebViewActivity.Action("menu", "http://gateway.shop.example/page/menu");
        Intent intent = new Intent(AppTestSupport.app(), WebViewActivity.class)
                .putExtra(WebViewActivity.MAIN_ACTION, new WebViewActivity.Action("main", "http://gateway.shop.example/page/main"))
                .putExtra(WebViewActivity.MENU_DRAWABLE, R.drawable.icon_entering)
                .putExtra(WebViewActivity.MENU_ACTION, menu);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.ib_right_in_title);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Clicking the button starts a new WebViewActivity whose main action is the menu Action,
        // so its URL is the menu page.
        WebViewActivity.Action opened = (WebViewActivity.Action) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(WebViewActivity.MAIN_ACTION);
        assertEquals("http://gateway.shop.example/page/menu", opened.getUrl());
    }

    @Test
    public void helpAndUrlPagesLoadTheirAddressesAndBacksShowTheirWord() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class,
                AppTestSupport.rowIntent(R.id.minefragment_relativelayout_help)).setup().get();
        // The help page puts the token in a session_id query parameter, unlike the
        // user_id/access_token pair of the order pages.
        assertEquals("https://api.store.example/page/employee_page/help?session_id=" + token,
                shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());

        // HelpActivity leaves the back button's own text empty and shows the word in a separate
        // back-text view.
        assertEquals("", ((TextView) help.findViewById(R.id.title_bar_back_button)).getText().toString());
        assertEquals("返回", ((TextView) help.findViewById(R.id.title_bar_back_text)).getText().toString());

        // ForUrlWebActivity loads whatever string arrives in the "url" extra, unchanged.
        Intent intent = new Intent(AppTestSupport.app(), ForUrlWebActivity.class).putExtra("url", "http://gateway.shop.example/page/notice");
        ForUrlWebActivity page = Robolectric.buildActivity(ForUrlWebActivity.class, intent).setup().get();
        assertEquals("http://gateway.shop.example/page/notice",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        TextView back = (TextView) page.findViewById(R.id.title_bar_back_button);
        assertEquals("返回", back.getText().toString());
        AppTestSupport.tap(back);
        assertTrue(page.isFinishing());

        ChangePswActivity psw = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        // The back word here is the second child of the back view's parent, so it is reached by
        // position and not by id.
        TextView word = (TextView) ((ViewGroup) psw.findViewById(R.id.back).getParent()).getChildAt(1);
        assertEquals("返回", word.getText().toString());
        AppTestSupport.tap(word);
        assertTrue(psw.isFinishing());
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void myOrdersPostsTheClerksSessionAndScannedCodesArePosted() {
        MineOrderActivity orders = Robolectric.buildActivity(MineOrderActivity.class,
                AppTestSupport.rowIntent(R.id.minefragment_relativelayout_order)).setup().get();
        // Shadow.extract returns the PostRecordingWebView shadow set by @Config, which keeps the
        // last postUrl call.
        PostRecordingWebView web = Shadow.extract(orders.findViewById(R.id.order_webview));
        assertEquals("https://wechat.retailer.example/clerk/redir/1", web.lastPostedUrl);
        // Only the start of the body is checked, so anything after the version field may vary.
        assertTrue(web.lastPostedBody, web.lastPostedBody.startsWith("user_id=1001&access_token=" + token + "&X_HTTP_VERSION=1.1.4"));

        // A posting Action: with setPost(true), WebViewActivity sends the params as a form body
        // rather than loading a URL.
        WebViewActivity.Action action = new WebViewActivity.Action("核销详情", "http://clerk.shop.example/quickshop/scan_order_detail");
        java.util.HashMap<String, String> params = new java.util.HashMap<String, String>();
        params.put("sub_order_no", "q360104386801");
        action.setParams(params);
        action.setPost(true);
        WebViewActivity detail = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(AppTestSupport.app(), WebViewActivity.class).putExtra(WebViewActivity.MAIN_ACTION, action)).setup().get();
        PostRecordingWebView detailWeb = Shadow.extract(detail.findViewById(R.id.webView));
        // With one parameter the body is exactly name=value; with several, their order would
        // follow the HashMap.
        assertEquals("sub_order_no=q360104386801", detailWeb.lastPostedBody);
    }
}
