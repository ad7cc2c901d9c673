/*
 * Tests push-notification clicks, the launch path carrying push content, the network-change toast
 * and the share helper. Clicks are sent as broadcasts with the push library's clicked action, and
 * their custom content holds a JSON field whose string value is itself JSON with a type t and an
 * order. Type 1 carries a Base64 order code and leads to order check or to login. Type 2 carries a
 * plain URL. Started activities are read from the application shadow by polling, since the
 * receivers may start them asynchronously.
 */
package com.cn.fenvonix.westoreclerk.xg;

import static com.cn.fenvonix.westoreclerk.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;

import com.cn.fenvonix.westoreclerk.AppTestRunner;
import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.ForUrlWebActivity;
import com.cn.fenvonix.westoreclerk.ui.LaunchActivity;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.ui.mine.OrderCheckActivity;
import com.cn.fenvonix.westoreclerk.utils.ShareUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(AppTestRunner.class)
public class PushAndShareTest {
    private static final String URL = "http://gateway.shop.example/page/order_info?order_no=O20261201001&t=1";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
    }

    /**
     * Builds the outer JSON by hand: "scarf" holds an escaped inner JSON string, so the quotes are
     * escaped twice.
     */
    private static String content(int t, String order) {
        return "{\"scarf\": \"{\\\"t\\\":" + t + ",\\\"order\\\":\\\"" + order + "\\\"}\"}";
    }

    private static String orderContent() {
        // Type 1 carries the Base64 of "type=1&order=O20261201001", the same form as a scanned
        // order code.
        return content(1, Base64.encodeToString("type=1&order=O20261201001".getBytes(), Base64.NO_WRAP));
    }

    private static Intent click(String customContent) {
        // Setting the package keeps the broadcast to this app's receivers; action type 0 is the
        // click value the receiver gets.
        return new Intent(XGPushBaseReceiver.ACTION_CLICKED).setPackage(app().getPackageName())
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, customContent)
                .putExtra(XGPushManager.EXTRA_ACTION_TYPE, 0L);
    }

    private static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        AppTestSupport.waitFor("an activity to start",
                () -> (started[0] = shadowOf((Application) app()).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void orderClickWithLoginOpensOrderCheckAndWithoutOpensLogin() throws Exception {
        // With no login yet, the click must open login with the please_login toast, not the order.
        app().sendBroadcast(click(orderContent()));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(app().getString(R.string.please_login), ShadowToast.getTextOfLatestToast());

        AppTestSupport.loginAs("clerk01", "123456");
        app().sendBroadcast(click(orderContent()));
        Intent check = nextStarted();
        assertEquals(OrderCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(URL, check.getStringExtra("orderUrl"));
        // Activities started from a receiver's non-activity context need FLAG_ACTIVITY_NEW_TASK.
        assertTrue((check.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void urlClickOpensThePage() throws Exception {
        app().sendBroadcast(click(content(2, "http://gateway.shop.example/page/notice")));
        Intent page = nextStarted();
        assertEquals(ForUrlWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://gateway.shop.example/page/notice", page.getStringExtra("url"));
    }

    @Test
    public void clickThatLaunchesTheAppLeadsMainToTheOrder() throws Exception {
        AppTestSupport.loginAs("clerk01", "123456");
        Intent launch = new Intent(app(), LaunchActivity.class)
                .putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, orderContent());
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        // Moves the main looper's clock forward 600 ms, so a start the launcher delays by up to
        // that much runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // The push content travels from LaunchActivity to MainActivity, which then opens the order
        // check.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent check = AppTestSupport.waitForStarted(activity);
        assertEquals(OrderCheckActivity.class.getName(), check.getComponent().getClassName());
        assertEquals(URL, check.getStringExtra("orderUrl"));
    }

    @Test
    public void networkChangeIsToastedOnlyWhileTheAppIsOnTop() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app().getPackageName());
        app().sendBroadcast(change);
        // Runs the receiver; with no task on top yet, no toast is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app(), MainActivity.class);
        // Puts a fake task with MainActivity on top, which the receiver takes as the app being in
        // the foreground.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        app().sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        // The toast names the current network type that the ConnectivityManager shadow reports.
        assertEquals("当前网络切换为：" + cm.getActiveNetworkInfo().getTypeName() + "网络", ShadowToast.getTextOfLatestToast());

        // With no active network, a separate no-connection toast is shown.
        shadowOf(cm).setActiveNetworkInfo(null);
        app().sendBroadcast(change);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前无网络连接!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWithoutWechatSaysSoAndWithItHandsTheRequestOver() {
        // Without the target package installed, sharing only shows the wechat_is_not_installed
        // toast.
        ShareUtil.shareWechat("title", null, "text", "http://gateway.shop.example/page/share", app(), false);
        assertEquals(app().getString(R.string.wechat_is_not_installed), ShadowToast.getTextOfLatestToast());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Installing a package under that name in the shadow package manager makes the second
        // share go ahead.
        shadowOf(app().getPackageManager()).installPackage(wechat);
        ShareUtil.shareWechat("title", null, "text", "http://gateway.shop.example/page/share", app(), true);
        Intent sent = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("http://gateway.shop.example/page/share", sent.getStringExtra("webpageUrl"));
        // Only the first toast was shown, so a successful share adds none.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
