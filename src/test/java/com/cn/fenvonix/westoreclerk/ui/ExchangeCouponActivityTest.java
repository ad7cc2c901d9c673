/*
 * Each test opens ExchangeCouponActivity with a COUPON_TYPE extra, types a code and taps the
 * button. It then reads the WebViewActivity.Action carried by the intent the activity would start,
 * and checks the page URL, the coupon type and the POST parameters. Only the first test resets
 * state and logs in, which is why only it checks user_id; the second checks only the URL and the
 * coupon type.
 */
package com.cn.fenvonix.westoreclerk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cn.fenvonix.westoreclerk.AppTestRunner;

@RunWith(AppTestRunner.class)
public class ExchangeCouponActivityTest {

    @Test
    public void typedCodeIsPostedToTheQuickDetailPageOnlyOnceTyped() throws Exception {
        // Resetting before loginAs means the user_id sent is the one this login saved, not one
        // left by another test.
        AppTestSupport.freshState();
        AppTestSupport.loginAs("clerk01", "123456");
        Intent intent = new Intent(AppTestSupport.app(), ExchangeCouponActivity.class).putExtra("COUPON_TYPE", 1);
        ExchangeCouponActivity activity = Robolectric.buildActivity(ExchangeCouponActivity.class, intent).setup().get();
        // With the field empty the button is disabled; setText alone enables it, so the enabled
        // state follows the text as it changes.
        assertFalse(activity.findViewById(R.id.button).isEnabled());
        ((EditText) activity.findViewById(R.id.edit_text)).setText("k360104386802");
        assertTrue(activity.findViewById(R.id.button).isEnabled());
        activity.findViewById(R.id.button).performClick();

        // The test does not load the page; it reads the Action from the Serializable extra under
        // MAIN_ACTION in the intent the click would start.
        WebViewActivity.Action action = (WebViewActivity.Action) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(WebViewActivity.MAIN_ACTION);
        assertEquals("https://api.mall.example/quickworld/order/detail", action.getUrl());
        assertEquals(WebViewActivity.COUPON_QUICK, action.getCouponType());
        assertEquals("k360104386802", action.getParams().get("sub_order_no"));
        // loginAs("clerk01") stores user id "1001" (LoginActivityTest checks the same value), and
        // that stored id is what goes out as user_id.
        assertEquals("1001", action.getParams().get("user_id"));
        assertTrue(action.isPost());
    }

    @Test
    public void typedGiftCodeIsPostedToTheGiftPage() throws Exception {
        // COUPON_TYPE 2 picks the stamp convert page and COUPON_GIFT, where type 1 picked the
        // quick order detail page and COUPON_QUICK.
        Intent intent = new Intent(AppTestSupport.app(), ExchangeCouponActivity.class).putExtra("COUPON_TYPE", 2);
        ExchangeCouponActivity activity = Robolectric.buildActivity(ExchangeCouponActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_text)).setText("G20261201001");
        activity.findViewById(R.id.button).performClick();

        WebViewActivity.Action action = (WebViewActivity.Action) shadowOf(activity).getNextStartedActivity()
                .getSerializableExtra(WebViewActivity.MAIN_ACTION);
        assertEquals("https://api.mall.example/activity/stamp/convert", action.getUrl());
        assertEquals(WebViewActivity.COUPON_GIFT, action.getCouponType());
    }
}
