/*
 * Tests the scanner screen, where the scan purpose picks what a decoded code leads to. Codes reach
 * it in three ways: as a QR code drawn into a camera preview frame, as text typed into popup
 * dialogs, or as a picture picked from a gallery that PhotoProvider supplies. Order codes are
 * checked with the server and open the order check screen. Gift codes are confirmed and redeemed.
 * Cash and quick codes open detail pages with the code as a posted parameter.
 */
package com.cn.fenvonix.westoreclerk.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.cn.fenvonix.westoreclerk.AppTestSupport;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.ExchangeCouponActivity;
import com.cn.fenvonix.westoreclerk.ui.WebViewActivity;
import com.cn.fenvonix.westoreclerk.ui.mine.OrderCheckActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cn.fenvonix.westoreclerk.AppTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

@RunWith(AppTestRunner.class)
public class CaptureActivityTest {
    /**
     * NO_WRAP keeps line breaks out of the Base64 text, so the QR code holds a single line.
     */
    static final String ORDER_CODE = android.util.Base64.encodeToString(
            "type=1&order=O20261201001".getBytes(), android.util.Base64.NO_WRAP);

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshState();
        AppTestSupport.loginAs("clerk01", "123456");
    }

    /**
     * The purpose extra decides how the activity handles a decoded code.
     */
    static CaptureActivity open(int purpose) {
        Intent intent = new Intent(AppTestSupport.app(), CaptureActivity.class).putExtra("scanPurpose", purpose);
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        SurfaceView preview = (SurfaceView) activity.findViewById(R.id.capture_preview);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake surface holder never fires surfaceCreated by itself, so each
        // registered callback is called by hand to run the surface-dependent setup that gives
        // mCamera its preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** A QR code of the text in an NV21 preview frame of the camera's size, fed to the scanner. */
    static void showToCamera(CaptureActivity activity, String text) throws Exception {
        // The frame has to match the preview size the scanner expects; both sides must be at least
        // 300, or the offsets below go negative.
        int width = activity.mCamera.getParameters().getPreviewSize().width;
        int height = activity.mCamera.getParameters().getPreviewSize().height;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 stores a full luma plane, then interleaved chroma at a quarter of its size, so
        // 640x480 takes 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 0xff makes a white background, and chroma 128 makes every pixel colourless.
        java.util.Arrays.fill(frame, (byte) 0xff);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Centres the code: for 640x480, left = (640 - 300) / 2 = 170 and top = (480 - 300) / 2 =
        // 90.
        int left = (width - 300) / 2, top = (height - 300) / 2;
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (matrix.get(x, y)) {
                    // Only the luma byte is set to 0, which is enough to make a dark module for a
                    // decoder that reads brightness.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        shadowOf(activity.mCamera).invokePreviewCallback(frame);
    }

    /**
     * The popup comes from "more"; the chosen item opens an input dialog, which is filled in and
     * confirmed.
     */
    static Dialog typeInPopup(CaptureActivity activity, int item, String text) {
        activity.findViewById(R.id.more).performClick();
        shadowOf((Application) AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.content)).setText(text);
        dialog.findViewById(R.id.ok).performClick();
        return dialog;
    }

    @Test
    public void orderCodeSeenByTheCameraOpensOrderCheck() throws Exception {
        CaptureActivity activity = open(CaptureActivity.FOR_SCAN_ORDER);
        showToCamera(activity, ORDER_CODE);
        Intent next = AppTestSupport.waitForStarted(activity);
        assertEquals(OrderCheckActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://gateway.shop.example/page/order_info?order_no=O20261201001&t=1", next.getStringExtra("orderUrl"));
        assertTrue(activity.isFinishing());
        assertTrue(StubServer.overTls.contains("gateway.shop.example/wechat/verify_order"));
    }

    @Test
    public void codesThatAreNoOrderAndUnknownTypedOrdersAreRefused() throws Exception {
        CaptureActivity activity = open(CaptureActivity.FOR_SCAN_ORDER);
        // Text that is not an order code brings up a dialog with a hint_text view, which has to be
        // dismissed before the next step.
        showToCamera(activity, "not an order");
        AppTestSupport.waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.hint_text) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        // Empty input is refused locally with the can_not_be_empty toast, with no request sent.
        typeInPopup(activity, R.id.hand_write, "");
        assertEquals(activity.getString(R.string.can_not_be_empty), ShadowToast.getTextOfLatestToast());
        // An unknown order number reaches the server, and the server's message comes back as a
        // toast.
        typeInPopup(activity, R.id.hand_write, "O404");
        AppTestSupport.waitFor("the stand-in's message", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The prize entry accepts a P-prefixed code and still leads to order check.
        typeInPopup(activity, R.id.hand_write_prize, "P20261201001");
        assertEquals(OrderCheckActivity.class.getName(),
                AppTestSupport.waitForStarted(activity).getComponent().getClassName());
    }

    @Test
    public void giftCodeIsCheckedConfirmedAndRedeemedOnce() throws Exception {
        CaptureActivity activity = open(CaptureActivity.FOR_SCAN_GIFT);
        showToCamera(activity, "G20261201001");
        AppTestSupport.waitFor("the confirm dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the gift the server reports for the code; confirming it opens the gift
        // record page.
        assertEquals("赠品：拿铁咖啡一杯", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next = AppTestSupport.waitForStarted(activity);
        WebViewActivity.Action action = (WebViewActivity.Action) next.getSerializableExtra(WebViewActivity.MAIN_ACTION);
        assertEquals(WebViewActivity.COUPON_GIFT, action.getCouponType());
        assertEquals("https://apimobile.mall.example/activity/stamp/giftRecord", action.getUrl());

        // A second scan of the same, already redeemed code must be refused with a toast.
        CaptureActivity again = open(CaptureActivity.FOR_SCAN_GIFT);
        showToCamera(again, "G20261201001");
        AppTestSupport.waitFor("the refusal", () -> "该赠品已核销".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cashAndQuickCodesOpenTheirDetailPagesWithTheCode() throws Exception {
        CaptureActivity cash = open(CaptureActivity.FOR_SCAN_NOQUEUE_CASH);
        showToCamera(cash, "q360104386801");
        WebViewActivity.Action action = (WebViewActivity.Action) AppTestSupport.waitForStarted(cash)
                .getSerializableExtra(WebViewActivity.MAIN_ACTION);
        // The cash code becomes a posted sub_order_no parameter on the scan detail page.
        assertEquals("https://clerk.shop.example/quickshop/scan_order_detail", action.getUrl());
        assertEquals("q360104386801", action.getParams().get("sub_order_no"));
        assertTrue(action.isPost());

        CaptureActivity quick = open(CaptureActivity.FOR_SCAN_QUICK_CASH);
        showToCamera(quick, "k360104386802");
        action = (WebViewActivity.Action) AppTestSupport.waitForStarted(quick).getSerializableExtra(WebViewActivity.MAIN_ACTION);
        assertEquals(WebViewActivity.COUPON_QUICK, action.getCouponType());
        assertEquals("https://apimobile.mall.example/quickworld/order/detail", action.getUrl());
        assertEquals("k360104386802", action.getParams().get("sub_order_no"));
        // On the quick-cash purpose, "more" opens the coupon exchange screen instead of the popup.
        quick.findViewById(R.id.more).performClick();
        assertEquals(ExchangeCouponActivity.class.getName(),
                shadowOf(quick).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void orderCodeInAPickedPhotoOpensOrderCheck() throws Exception {
        // The code fills the whole 240x240 bitmap: black modules on white, saved as PNG into the
        // cache directory.
        BitMatrix matrix = new QRCodeWriter().encode(ORDER_CODE, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        File file = new File(AppTestSupport.app().getCacheDir(), "order.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path has to be set before the provider is registered under the "photos" authority,
        // since queries read it.
        PhotoProvider.path = file.getAbsolutePath();
        Robolectric.setupContentProvider(PhotoProvider.class, "photos");

        CaptureActivity activity = open(CaptureActivity.FOR_SCAN_ORDER);
        activity.findViewById(R.id.more).performClick();
        shadowOf((Application) AppTestSupport.app()).getLatestPopupWindow().getContentView().findViewById(R.id.from_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI points at the test provider; the activity looks up the file path from it
        // and decodes the code.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));
        Intent next = AppTestSupport.waitForStarted(activity);
        assertEquals(OrderCheckActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A gallery that has one picture. */
    public static class PhotoProvider extends ContentProvider {
        /**
         * File path returned by every query; static, so the test sets it before registering the
         * provider.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true tells the system the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, projection and selection, and always answers one row whose DATA
            // column is the picture's path.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports PNG, matching the file the test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns no URI, and delete and update touch 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
