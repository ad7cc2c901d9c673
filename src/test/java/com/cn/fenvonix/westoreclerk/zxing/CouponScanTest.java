/*
 * Robolectric tests of coupon scanning, where each test first resets app state and logs in a
 * clerk. The tests drive the capture screen through CaptureActivityTest helpers and check the
 * dialogs it raises. Every dialog check goes through ShadowDialog's latest dialog and is polled
 * with AppTestSupport.waitFor until the expected title shows, so each assertion reads whichever
 * dialog is newest. The first test scans one code twice and follows confirm, result and repeat
 * dialogs. The others cover a typed code and the store check on the main screen's coupon row.
 */
package com.cn.fenvonix.westoreclerk.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.cn.fenvonix.westoreclerk.AppTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(AppTestRunner.class)
public class CouponScanTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        AppTestSupport.loginAs("clerk01", "123456");
    }

    /**
     * Reads a TextView of the newest dialog; findViewById gives null for an absent id, so callers
     * check the view exists before calling this.
     */
    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void waitForDialogTitle(final String title) throws Exception {
        // The dialog must be showing and have a title view before its text is compared, so a
        // dismissed earlier dialog or one with another layout does not end the wait.
        AppTestSupport.waitFor("a dialog titled " + title, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_title) != null
                && title.equals(dialogText(R.id.dialog_common_title)));
    }

    @Test
    public void scannedCouponIsConfirmedUsedAndThenReportedUsed() throws Exception {
        CaptureActivity activity = CaptureActivityTest.open(CaptureActivity.FOR_SCAN_COUPON);
        CaptureActivityTest.showToCamera(activity, "880001");
        waitForDialogTitle(activity.getString(R.string.coupon_ok_title));
        // The confirm text is coupon_ok_money formatted with 15.5f, the amount expected for code
        // 880001.
        assertEquals(activity.getString(R.string.coupon_ok_money, 15.5f), dialogText(R.id.dialog_common_content));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();

        waitForDialogTitle(activity.getString(R.string.coupon_open_ok));
        // Today's date as yyyyMMdd (eight digits), then 00123, A0001 and 0001, gives a
        // 22-character number; the date comes from the device clock at assertion time.
        String sellOrderNo = new SimpleDateFormat("yyyyMMdd").format(new Date()) + "00123" + "A0001" + "0001";
        assertEquals(activity.getString(R.string.coupon_open_num, sellOrderNo), dialogText(R.id.dialog_common_content));
        // After one confirmed use, couponTradeNum in the app prefs must read 2.
        assertEquals(2, Constant.getPrefs(activity).getInt("couponTradeNum", 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();

        // Runs main-looper tasks due within the next two seconds before scanning the same code
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CaptureActivityTest.showToCamera(activity, "880001");
        // This title is a literal, not a string resource.
        waitForDialogTitle("该券已使用");
        ImageView icon = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_common_icon);
        // The wrong icon is set as the view's background, not its image, so the drawable is null
        // and the background's resource id is checked instead.
        assertNull(icon.getDrawable());
        assertEquals(R.drawable.icon_wrong, shadowOf(icon.getBackground()).getCreatedFromResId());
    }

    @Test
    public void unknownTypedCouponShowsTheServicesReason() throws Exception {
        CaptureActivity activity = CaptureActivityTest.open(CaptureActivity.FOR_SCAN_COUPON);
        Dialog input = CaptureActivityTest.typeInPopup(activity, R.id.hand_write, "123");
        assertEquals(activity.getString(R.string.hint_input_coupon),
                ((TextView) input.findViewById(R.id.content)).getHint().toString());
        waitForDialogTitle("券号不存在");
    }

    @Test
    public void couponRowNeedsAStore() throws Exception {
        MainActivity main = AppTestSupport.mainScreen();
        main.findViewById(R.id.minefragment_relativelayout_coupon).performClick();
        // With a store saved, the coupon row starts CaptureActivity.
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // commit writes synchronously, so the next click already sees no storeId and shows a toast
        // instead of starting an activity.
        Constant.getPrefs(main).edit().remove("storeId").commit();
        main.findViewById(R.id.minefragment_relativelayout_coupon).performClick();
        assertEquals(main.getString(R.string.coupon_open_no_activity), ShadowToast.getTextOfLatestToast());
    }
}
