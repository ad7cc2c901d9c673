/*
 * Runs a code-scanning screen whose handling of each decoded code, picked photo or typed number
 * depends on the purpose value passed in the launching intent. Camera results arrive through
 * handleDecode from the base class, and photo picks arrive through onActivityResult. Both are
 * routed to one of three kinds of action: an order check sent through ScanOrderUtil and answered
 * in onRequestSuccess/onRequestFailure, a coupon lookup and card opening sent through
 * CouponController and answered in mHandler, or a web page opened in WebViewActivity. Gifts take
 * two requests, a query and then a confirmed verify. Several fields carry state between a request
 * and its callback: mOrderNoStr and mType for orders, mCouponDetailEntity and isCanGetCouponDetail
 * for coupons. After each result the camera preview is restarted with a delay so the next code can
 * be read.
 */
package com.cn.fenvonix.westoreclerk.zxing;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.CouponDetailEntity;
import com.cn.fenvonix.westoreclerk.http.beans.CouponOpenCardlEntity;
import com.cn.fenvonix.westoreclerk.http.beans.VerificationOrder;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.controller.coupon.CouponController;
import com.cn.fenvonix.westoreclerk.http.scanorder.GiftOrderUtil;
import com.cn.fenvonix.westoreclerk.http.scanorder.ScanOrderUtil;
import com.cn.fenvonix.westoreclerk.ui.ExchangeCouponActivity;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.ui.WebViewActivity;
import com.cn.fenvonix.westoreclerk.ui.mine.OrderCheckActivity;
import com.cn.fenvonix.westoreclerk.utils.TimeTools;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;
import com.cn.fenvonix.westoreclerk.views.dialog.THDialog;
import com.tallalix.zxing.DecodeFormatManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The activity listens to its own title bar and popup clicks and to the order requests sent by
 * ScanOrderUtil. Coupon and gift requests report to separate listeners (mHandler and anonymous
 * HttpRequestListener objects).
 */
public class CaptureActivity extends BaseCaptureActivity implements SurfaceHolder.Callback, HttpRequestManager.HttpRequestListener, View.OnClickListener {

    /**
     * Purpose codes for the SCAN_PURPOSE extra. initView reads the extra with a default of 0,
     * which matches none of them. With 0, the title keeps its layout defaults and a camera result
     * only restarts the preview.
     */
    public static final int FOR_SCAN_ORDER = 1;
    public static final int FOR_SCAN_COUPON = 2;
    public static final int FOR_SCAN_NOQUEUE_CASH = 3;
    public static final int FOR_SCAN_QUICK_CASH = 4;
    public static final int FOR_SCAN_GIFT = 5;

    private static final int TYPE_INDEX = 2;
    private static final int DM_ID_INDEX = 4;
    private static final int MOBILE_INDEX = 4;
    private static final int ID_INDEX = 6;
    private static final int UID_INDEX = 8;
    private static final int WATERID_INDEX = 10;

    private SurfaceView mSurfaceView;

    private boolean isHasSurface;

    private Vector<BarcodeFormat> mDecodeFormats;

    private String mCharacterSet;

    private ViewGroup mTitleBar;
    private View      mTitleBackView;
    private View      mTitleMoreView;

    private PopupWindow mPopupWindow;
    private View        mPopupItemPhoto;
    private View        mPopupItemWrite;

    /**
     * BEEP_VOLUME is applied to both channels in initBeepSound. VIBRATE_DURATION is passed to
     * Vibrator.vibrate and is in milliseconds.
     */
    private static final float  BEEP_VOLUME           = 0.10f;
    private static final long   VIBRATE_DURATION      = 200L;

    /**
     * These flags gate playBeepSoundAndVibrate. initBeepSound runs from initView, so isPlayBeep
     * must already be true at that point for a MediaPlayer to be built.
     */
    private boolean isPlayBeep;
    private boolean isVibrate;
    private MediaPlayer mMediaPlayer;

    /**
     * The request code passed to the image picker. onActivityResult matches it before reading the
     * picked image.
     */
    private static final int REQUEST_CODE_OPEN_FILE = 1;

    /**
     * These are read once in initView. They are used to build the sell order number and the
     * open-card request in showCouponOpenCardDialog.
     */
    private String      mUserId;
    private String      mJobNum;
    private String      mStoreId;

    private CustomProgressDialog mProgressDialog;

    public static final String SCAN_PURPOSE = "scanPurpose";
    /**
     * Set from the launching intent in initView and checked in every click, decode and input path
     * to choose the action.
     */
    private int             mScanPurpose      = 0;
    /**
     * processOrder writes this before it checks anything. The API_NO_ORDER_VERIFY branch of
     * onRequestSuccess reads it back as the order_no extra, so it holds the order from the most
     * recent processOrder call.
     */
    private String          mOrderNoStr;

    /**
     * Allows only one coupon lookup at a time. Each send sets it to false. Only the dialogs set it
     * back to true: cancelling the open-card dialog, or closing the error or success dialog. Until
     * then, further scans and entries for a coupon are ignored.
     */
    private boolean isCanGetCouponDetail = true;
    private SurfaceHolder mSurfaceHolder;
    private View          mPopupItemWritePrize;
    /**
     * Kinds of manual input. They choose the hint in showInputNumberDialog. For orders they also
     * choose the type passed to processOrder: order input sends "1" and prize input sends "2".
     */
    private static final int TYPE_ORDER_INPUT  = 0xff01;
    private static final int TYPE_PRIZE_INPUT  = 0xff02;
    private static final int TYPE_COUPON_INPUT = 0xff03;
    /**
     * Holds the type string most recently given to processOrder. It is sent as the "t" parameter
     * and forwarded as the order_type extra.
     */
    private String mType;
    private CouponDetailEntity mCouponDetailEntity;
    private THDialog           mOpenCardDialog;
    private THDialog           mOpenOKDialog;
    private THDialog           mErrDialog;
    /**
     * In-memory copy of the persisted "couponTradeNum" counter. It is read when a card is opened
     * and incremented and saved after a successful open.
     */
    private int mCouponNum;
    /**
     * Built in the open-card OK handler and shown later in the success dialog.
     */
    private String mSellOrderNo;
    private String mPhotoPath;
    private Bitmap mScanBitmap;
    private String mOrderKey;

    /**
     * Launches the scanner, with type stored under SCAN_PURPOSE. type should be one of the
     * FOR_SCAN_* codes.
     */
    public static void start(Context context, int type) {
        Intent starter = new Intent(context, CaptureActivity.class);
        starter.putExtra(SCAN_PURPOSE, type);
        context.startActivity(starter);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_capture;
    }

    /**
     * Reads the purpose before the title branches, because every branch depends on it.
     * ScanOrderUtil is created only for order scans, and every later call on mScanOrderUtil sits
     * inside an order-purpose branch.
     */
    @Override
    public void initView() {
        initBeepSound();
        mScanPurpose = getIntent().getIntExtra(SCAN_PURPOSE, 0);
        initUserData();

        mTitleBar = (ViewGroup) findViewById(R.id.title_bar);

        TextView titlebarText = (TextView) findViewById(R.id.center_title_textview_in_titlebar);

        mTitleBackView = findViewById(R.id.back);
        mTitleBackView.setOnClickListener(this);
        mTitleMoreView = findViewById(R.id.more);
        mTitleMoreView.setOnClickListener(this);

        // Each purpose sets the title text and whether the more button shows. The cash purposes
        // replace its icon with an entry icon. The gift purpose hides the button, so its
        // ExchangeCouponActivity branch in onClick cannot be reached from this screen.
        if (mScanPurpose == FOR_SCAN_ORDER) {
            mTitleMoreView.setVisibility(View.VISIBLE);
            mScanOrderUtil = new ScanOrderUtil();
            titlebarText.setText(R.string.add_by_scan_title);
        } else if (mScanPurpose == FOR_SCAN_COUPON) {
            mTitleMoreView.setVisibility(View.VISIBLE);
            titlebarText.setText(R.string.mine_coupon_scan);
        } else if (mScanPurpose == FOR_SCAN_NOQUEUE_CASH) {
            mTitleMoreView.setVisibility(View.VISIBLE);
            ((ImageView)mTitleMoreView).setImageResource(R.drawable.icon_entering);
            titlebarText.setText(R.string.no_queue_cash_scan);
        } else if (mScanPurpose == FOR_SCAN_QUICK_CASH) {
            mTitleMoreView.setVisibility(View.VISIBLE);
            ((ImageView)mTitleMoreView).setImageResource(R.drawable.icon_entering);
            titlebarText.setText(R.string.no_queue_quick_scan);
        } else if (mScanPurpose == FOR_SCAN_GIFT) {
            mTitleMoreView.setVisibility(View.GONE);
            ((ImageView)mTitleMoreView).setImageResource(R.drawable.icon_entering);
            titlebarText.setText(R.string.gift_order_scan);
        }

        // One progress dialog is shared by all request paths. It is shown when a request is sent
        // and dismissed in the matching callback or handler.
        mProgressDialog = CustomProgressDialog.createDialog(this);
        mProgressDialog.setMessage(R.string.processing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Uses the base class getString helper, with empty strings as defaults when a key is absent.
     */
    private void initUserData() {
        mUserId = getString("userId", "");
        mJobNum = getString("job_number", "");
        mStoreId = getString("storeId", "");
    }

    /**
     * Dispatches by comparing the clicked view with stored references. The popup item fields stay
     * null until the popup is first built, so those branches can only match after that.
     */
    @Override
    public void onClick(View v) {
        if (mTitleBackView == v) {
            finish();
        } else if (mTitleMoreView == v) {
            // The cash and gift purposes open ExchangeCouponActivity in place of the popup. The
            // variant argument tells it which entry mode to use. Order and coupon purposes fall
            // through to the popup.
            if (mScanPurpose == FOR_SCAN_NOQUEUE_CASH) {
                ExchangeCouponActivity.start(this, null);
            } else if (mScanPurpose == FOR_SCAN_QUICK_CASH) {
                ExchangeCouponActivity.start(this, null, ExchangeCouponActivity.COUPON_QUICK);
            } else if (mScanPurpose == FOR_SCAN_GIFT) {
                ExchangeCouponActivity.start(this, null, ExchangeCouponActivity.COUPON_GIFT);
            } else {
                // The popup is inflated once and reused. For coupon scans the hand-write item is
                // relabelled, and the prize item and its divider are hidden, so only photo and
                // coupon-number entry remain.
                if (mPopupWindow == null) {
                    View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_for_scan, null);
                    mPopupItemPhoto = contentView.findViewById(R.id.from_photo);
                    mPopupItemWrite = contentView.findViewById(R.id.hand_write);
                    mPopupItemWritePrize = contentView.findViewById(R.id.hand_write_prize);
                    TextView writeTextView = (TextView) contentView.findViewById(R.id.hand_write_text);
                    if (mScanPurpose == FOR_SCAN_COUPON) {
                        writeTextView.setText(R.string.hand_write_coupon);
                        View view_line_two = contentView.findViewById(R.id.view_line_two);
                        if (view_line_two != null) {
                            view_line_two.setVisibility(View.GONE);
                        }
                        mPopupItemWritePrize.setVisibility(View.GONE);
                    }

                    mPopupItemPhoto.setOnClickListener(this);
                    mPopupItemWrite.setOnClickListener(this);
                    mPopupItemWritePrize.setOnClickListener(this);

                    mPopupWindow = new PopupWindow(this);
                    // A transparent ColorDrawable (colour 0), so only the inflated layout's own
                    // background shows.
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
                    mPopupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    mPopupWindow.setFocusable(true);
                    mPopupWindow.setTouchable(true);
                    mPopupWindow.setOutsideTouchable(false);

                    mPopupWindow.setContentView(contentView);
                }
                // The popup is anchored to the top right, 8 px in from the edge and just below the
                // title bar. The y offset is the title bar height plus the status bar height,
                // taken from the top of the visible display frame. For example, a 144 px title bar
                // under a 72 px status bar gives y = 216.
                if (mPopupWindow != null && !mPopupWindow.isShowing()) {
                    Rect localRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
                    int statusHeight = localRect.top;
                    mPopupWindow.showAtLocation(mTitleBar, Gravity.TOP | Gravity.RIGHT, 8, (mTitleBar.getHeight() + statusHeight));
                }
            }
        } else if (mPopupItemPhoto == v) {
            // The picked image comes back through onActivityResult with REQUEST_CODE_OPEN_FILE.
            // The popup is dismissed right away so it does not stay over the picker.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_OPEN_FILE);
            mPopupWindow.dismiss();
        } else if (mPopupItemWrite == v)  {
            // Coupon scans ask for a coupon number. Every other purpose that reaches the popup
            // asks for an order number.
            if (mScanPurpose == FOR_SCAN_COUPON) {
                showInputNumberDialog(TYPE_COUPON_INPUT);
            } else {
                showInputNumberDialog(TYPE_ORDER_INPUT);
            }
            mPopupWindow.dismiss();
        } else if (mPopupItemWritePrize == v) {
            // The prize item is hidden for coupon scans, and this check keeps it inert there as
            // well. The popup is dismissed in both cases.
            if (mScanPurpose != FOR_SCAN_COUPON) {
                showInputNumberDialog(TYPE_PRIZE_INPUT);
            }
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPEN_FILE:
                    // Resolves the returned content URI to a file path through the MediaStore DATA
                    // column. If that column is null, Utils.getPath is tried on the same URI.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    if (cursor.moveToFirst()) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        mPhotoPath = cursor.getString(column_index);
                        if (mPhotoPath == null) {
                            mPhotoPath = new Utils().getPath(getApplicationContext(), data.getData());
                        }
                    }
                    // The cursor is closed before decoding starts, so only the path string is
                    // carried into the worker thread.
                    cursor.close();
                    if (mPhotoPath != null) {

                        // scanningImage decodes the file and scans every pixel, so it runs off the
                        // UI thread. Both outcomes go back through runOnUiThread because they show
                        // dialogs and start requests.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Result result = scanningImage(mPhotoPath);
                                // 解析图片
                                if (result == null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showErrorDialog(R.string.picture_format_error);
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The same gated coupon lookup as in handleDecode. The
                                            // flag is cleared only when a request is actually
                                            // sent.
                                            if (mScanPurpose == FOR_SCAN_COUPON) {
                                                if (isCanGetCouponDetail) {
                                                    new CouponController().getCouponDetail(result.toString().trim(), CaptureActivity.this, mHandler);
                                                    mProgressDialog.show();
                                                    isCanGetCouponDetail = false;
                                                }
                                            } else if (mScanPurpose == FOR_SCAN_ORDER) {
                                                try {
                                                    // The code text is Base64-decoded into
                                                    // "key=value&key=value". Only position matters: the
                                                    // first value is the type and the second is the
                                                    // order number. For example, "a=1&b=123" gives type
                                                    // "1" and order "123". An empty result, fewer than
                                                    // two pairs, or a processOrder refusal shows
                                                    // not_valid_order_info. A pair without "=" throws,
                                                    // and the catch shows picture_parse_error.
                                                    String oriStr = mScanOrderUtil.decodeFromBASE64(result.toString());
                                                    boolean isSend = false;
                                                    if (!TextUtils.isEmpty(oriStr)) {
                                                        String[] pairs = oriStr.split("&");
                                                        if (pairs.length >= 2) {
                                                            String typeStr = pairs[0].split("=")[1].trim();
                                                            String orderStr = pairs[1].split("=")[1].trim();
                                                            isSend = processOrder(orderStr, typeStr);
                                                            if (isSend) {
                                                                mProgressDialog.show();
                                                            }
                                                        }
                                                    }

                                                    if (!isSend) {
                                                        showErrorDialog(R.string.not_valid_order_info);
                                                    }
                                                } catch (Exception e) {
                                                    showErrorDialog(R.string.picture_parse_error);
                                                    e.printStackTrace();
                                                }
                                            } else if (mScanPurpose == FOR_SCAN_NOQUEUE_CASH) {
                                            }
                                        }
                                    });
                                }
                            }
                        }).start();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the decoded code in the picked image. It returns null for an empty path, for an
     * image with no code, or for any exception, and the caller shows picture_format_error in those
     * cases. The hints allow every barcode and QR format from DecodeFormatManager and ask for
     * UTF-8 text.
     */
    private Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Result result = null;
        try {
            HashMap<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
            Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
            decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());

            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true; // 先获取原大小
            // With inJustDecodeBounds set, decodeFile returns no bitmap; it only fills outWidth
            // and outHeight. That lets the sample size be chosen before any pixels are loaded.
            mScanBitmap = BitmapFactory.decodeFile(path, options);
            options.inJustDecodeBounds = false; // 获取新的大小
            // The sample size is the original height divided by 200, truncated, with 1 as the
            // minimum. A 1600 px tall image gives 8, which loads it about 200 px high. Heights of
            // 300 or 150 give 1 (300/200 = 1.5 truncates to 1; 0 is raised to 1).
            int sampleSize = (int) (options.outHeight / (float) 200);
            if (sampleSize <= 0) {
                sampleSize = 1;
            }
            options.inSampleSize = sampleSize;
            mScanBitmap = BitmapFactory.decodeFile(path, options);
            // Copies the ARGB pixels row by row, with a stride equal to the width.
            // RGBLuminanceSource turns them into brightness values, and HybridBinarizer makes the
            // black-and-white bitmap that MultiFormatReader scans.
            int[] data = new int[mScanBitmap.getWidth() * mScanBitmap.getHeight()];
            mScanBitmap.getPixels(data, 0, mScanBitmap.getWidth(), 0, 0, mScanBitmap.getWidth(), mScanBitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(mScanBitmap.getWidth(), mScanBitmap.getHeight(), data);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));

            MultiFormatReader reader = new MultiFormatReader();
            result = reader.decode(binaryBitmap, hints);
            return result;
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a manual entry dialog. type only chooses the hint, plus the order type for order
     * scans. An empty entry shows a toast and leaves the dialog open. Any non-empty entry closes
     * the dialog, whether or not a request was sent.
     */
    private void showInputNumberDialog(final int type) {
        // Closes the popup first so it does not stay above the dialog.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(R.layout.dialog_enter_order);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final EditText editText = (EditText) dialog.findViewById(R.id.content);
        // Any other type value leaves the layout's own hint.
        if (type == TYPE_ORDER_INPUT) {
            editText.setHint(R.string.hint_input_order);
        } else if (type == TYPE_PRIZE_INPUT) {
            editText.setHint(R.string.hint_input_prize);
        } else if (type == TYPE_COUPON_INPUT) {
            editText.setHint(R.string.hint_input_coupon);
        }
        final View ok = dialog.findViewById(R.id.ok);
        final View cancel = dialog.findViewById(R.id.cancel);

        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ok == v) {
                    String inputContentStr = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(inputContentStr)) {
                        Toast.makeText(CaptureActivity.this, R.string.can_not_be_empty, Toast.LENGTH_SHORT).show();
                    } else {
                        // The gate works as for scans: a coupon number is looked up only when no
                        // other lookup is open.
                        if (mScanPurpose == FOR_SCAN_COUPON) {
                            if (isCanGetCouponDetail) {
                                new CouponController().getCouponDetail(inputContentStr, CaptureActivity.this, mHandler);
                                mProgressDialog.show();
                                isCanGetCouponDetail = false;
                            }
                        } else if (mScanPurpose == FOR_SCAN_ORDER) {
                            boolean isSend = false;
                            // Typed order numbers carry no type of their own, so the input kind
                            // supplies it: "1" for orders and "2" for prizes.
                            if (type == TYPE_ORDER_INPUT) {
                                isSend = processOrder(inputContentStr, "1");
                            } else if (type == TYPE_PRIZE_INPUT) {
                                isSend = processOrder(inputContentStr, "2");
                            }
                            if (isSend) {
                                mProgressDialog.show();
                            }
                        }
                        dialog.dismiss();
                    }
                } else if (cancel == v) {
                    dialog.dismiss();
                }
            }
        };
        ok.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * Shows a one-button dialog with the given string resource. It closes the popup first, and the
     * OK button only dismisses the dialog.
     */
    private void showErrorDialog(int str_id) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(R.layout.dialog_error_hint);
        TextView hint_text = (TextView) dialog.findViewById(R.id.hint_text);
        hint_text.setText(str_id);

        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        View v = dialog.findViewById(R.id.ok);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the order check when a stored userId, a stored session and the order number are all
     * non-empty, and returns true so the caller shows the progress dialog. Otherwise it returns
     * false and sends nothing. The answer comes back to this activity's
     * onRequestSuccess/onRequestFailure under ScanOrderUtil.API_NO_ORDER_VERIFY.
     */
    private boolean processOrder(String orderString, String type) {
        HashMap<String, String> params = new HashMap<String, String>();
        //获取已保存的user_id和access_token
        SharedPreferences sharedPreferences = getPrefs();
        String user_id = sharedPreferences.getString("userId", "");
        String access_token = sharedPreferences.getString("session", "");
        // The fields are set before the check, so they change even when the call returns false.
        mOrderNoStr = orderString;
        mType = type;
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(mOrderNoStr)) {
            params.put("user_id", user_id);
            params.put("access_token", access_token);
            // The "t" parameter is added only when a type is present.
            if (!TextUtils.isEmpty(mType)) {
                params.put("t", type);
            }
            params.put("order_no", mOrderNoStr);
            // mScanOrderUtil exists only for order scans. This method is reached only from
            // order-purpose branches.
            mScanOrderUtil.send_order(params, this, this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void loadView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any order requests that are still pending, so their callbacks do not reach a
        // destroyed activity. The null check covers every purpose other than order scanning.
        if (mScanOrderUtil != null) {
            mScanOrderUtil.cancelOrderRelatedRequests();
        }
    }


    /**
     * Handles every CouponController reply and first dismisses the progress dialog. On success,
     * the class of msg.obj tells which call answered: a CouponDetailEntity comes from the lookup,
     * and a CouponOpenCardlEntity comes from the card opening. Any other code is treated as
     * failure, and msg.obj is cast to String and shown as the message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            mProgressDialog.dismiss();
            if (msg.what == CouponController.CODE_API_OK) {
                if (msg.obj instanceof CouponDetailEntity) {
                    mCouponDetailEntity = (CouponDetailEntity) msg.obj;
                    if (mCouponDetailEntity != null) {
                        int cardStadus = mCouponDetailEntity.getUseStatus();
                        // A use status of 1 or 2 leads to the open-card confirmation. Any other
                        // status shows the server's return description, and that dialog's OK
                        // button re-enables lookups.
                        if (cardStadus == 1 || cardStadus == 2) {
                            showCouponOpenCardDialog();
                        } else {
                            showCouponErrDialog(mCouponDetailEntity.getReturnDesc());
                        }
                    }
                } else if (msg.obj instanceof CouponOpenCardlEntity) {
                    CouponOpenCardlEntity couponOpenCardlEntity = (CouponOpenCardlEntity) msg.obj;
                    if (couponOpenCardlEntity != null) {
                        // A card opening counts as successful only when exactly one item comes
                        // back and that item's use status is 1 or 2. Every other shape shows the
                        // generic coupon_open_fail message.
                        if (couponOpenCardlEntity.getItems() != null && couponOpenCardlEntity.getItems().size() == 1) {
                            CouponDetailEntity couponDetailEntity = couponOpenCardlEntity.getItems().get(0);
                            if (couponDetailEntity != null) {
                                int useStaus = couponDetailEntity.getUseStatus();
                                if (useStaus == 1 || useStaus == 2) {
                                    showCouponOpenCardOKDialog();
                                    // The counter is incremented only after a confirmed open and
                                    // saved under "couponTradeNum". The next sell order number
                                    // then uses the next sequence, even after a restart. The
                                    // success dialog shows the number that was built before this
                                    // increment.
                                    mCouponNum++;
                                    setValue("couponTradeNum", mCouponNum);
                                } else {
                                    showCouponErrDialog(getString(R.string.coupon_open_fail));
                                }
                            } else {
                                showCouponErrDialog(getString(R.string.coupon_open_fail));
                            }
                        } else {
                            showCouponErrDialog(getString(R.string.coupon_open_fail));
                        }
                    } else {
                        showCouponErrDialog(getString(R.string.coupon_open_fail));
                    }
                }
            } else {
                showCouponErrDialog((String) msg.obj);
            }
        }
    };

    /**
     * Stays null for every purpose except FOR_SCAN_ORDER, where initView creates it.
     */
    private ScanOrderUtil mScanOrderUtil = null;

    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        super.handleDecode(result, barcode, scaleFactor);

        playBeepSoundAndVibrate();


        if (result != null) {

            String resultString = result.getText().trim();
            if (mScanPurpose == FOR_SCAN_ORDER) {
                try {
                    // The same positional "type=…&order=…" parsing as for photos. Here a parse
                    // exception shows not_valid_order_info rather than picture_parse_error.
                    String oriStr = mScanOrderUtil.decodeFromBASE64(resultString);
                    boolean isSend = false;
                    if (!TextUtils.isEmpty(oriStr)) {
                        String[] pairs = oriStr.split("&");
                        if (pairs.length >= 2) {
                            String typeStr = pairs[0].split("=")[1].trim();
                            String orderStr = pairs[1].split("=")[1].trim();
                            isSend = processOrder(orderStr, typeStr);
                            if (isSend) {
                                mProgressDialog.show();
                            }
                        }
                    }
                    if (!isSend) {
                        showErrorDialog(R.string.not_valid_order_info);
                    }
                } catch (Exception e) {
                    showErrorDialog(R.string.not_valid_order_info);
                    e.printStackTrace();
                }
            } else if (mScanPurpose == FOR_SCAN_COUPON) {
                if (isCanGetCouponDetail) {
                    new CouponController().getCouponDetail(resultString, this, mHandler);
                    mProgressDialog.show();
                    isCanGetCouponDetail = false;
                }
            } else if (mScanPurpose == FOR_SCAN_NOQUEUE_CASH) {
                // Opens a verification-detail page by POST, sending the stored user_id and
                // access_token, with the scanned text as sub_order_no.
                String url = "https://clerk.shop.example/quickshop/scan_order_detail";
                WebViewActivity.Action mainAction = new WebViewActivity.Action("核销详情", url);
                SharedPreferences sharedPreferences = Constant.getPrefs(this);
                String user_id = sharedPreferences.getString("userId", "1");
                String access_token = sharedPreferences.getString("session", "xx");
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_id", user_id);
                params.put("access_token", access_token);

                params.put("sub_order_no", resultString);
                mainAction.setParams(params);
                mainAction.setPost(true);
                WebViewActivity.start(this, mainAction);
            } else if (mScanPurpose == FOR_SCAN_QUICK_CASH) {
                startQuickOrder(resultString);
            } else if (mScanPurpose == FOR_SCAN_GIFT) {
                // The gift flow needs a query and then a confirmed verify, so the preview restart
                // is left to those steps.
                startGift(resultString);
                return;
            }
        } else {
            showErrorDialog(R.string.scan_no_result_prompt);
        }
        restartPreviewAfterDelay(2000L);
    }

    /**
     * First gift step, with action "1". It sends the scanned code with the user, token and store
     * id. On success code it shows the server message in a confirmation dialog, whose confirm
     * button calls verifyGift. A non-success bean shows its message. A null bean or any failure
     * also ends in a preview restart.
     */
    private void startGift(final String order) {
        mProgressDialog.show();
        GiftOrderUtil util = new GiftOrderUtil();
        HashMap<String, String> params = new HashMap<String, String>();
        SharedPreferences sharedPreferences = Constant.getPrefs(this);
        String user_id = sharedPreferences.getString("userId", "1");
        String access_token = sharedPreferences.getString("session", "xx");
        String store_code = sharedPreferences.getString("storeId", "xx");
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("qrcode", order);
        params.put("mall_id", store_code);
        params.put("action", "1");
        util.get_gift(params, new HttpRequestManager.HttpRequestListener() {

            @Override
            public void onRequestSuccess(Object data, int apiNo) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                // A null bean skips both branches and falls through to the restart.
                BaseBean bean = (BaseBean) data;
                if (bean != null) {
                    if (bean.getCode() == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
                        displayGiftVerify(bean.getMessage(), order);
                        return;
                    } else {
                        Toast.makeText(CaptureActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                restartPreviewAfterDelay(2000L);
            }

            @Override
            public void onRequestFailure(Object data, int apiNo, int type) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (data instanceof BaseBean) {
                    BaseBean bean = (BaseBean) data;
                    // Uses a fixed network-error message (network error, cannot verify) when the
                    // failure carries no BaseBean or the bean's message is empty.
                    Toast.makeText(CaptureActivity.this, TextUtils.isEmpty(bean.getMessage()) ? "网络出错，不能核销" : bean.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CaptureActivity.this, "网络出错，不能核销", Toast.LENGTH_LONG).show();
                }
                restartPreviewAfterDelay(2000L);

            }
        }, this);
    }

    /**
     * Second gift step, with the same parameters but action "2". On success code it opens the gift
     * record list and does not restart the preview. Every other outcome shows a toast and restarts
     * the preview after 2000 ms.
     */
    private void verifyGift(final String order) {
        mProgressDialog.show();
        GiftOrderUtil util = new GiftOrderUtil();
        HashMap<String, String> params = new HashMap<String, String>();
        SharedPreferences sharedPreferences = Constant.getPrefs(this);
        String user_id = sharedPreferences.getString("userId", "1");
        String access_token = sharedPreferences.getString("session", "xx");
        String store_code = sharedPreferences.getString("storeId", "xx");
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("qrcode", order);
        params.put("mall_id", store_code);
        params.put("action", "2");
        util.get_gift(params, new HttpRequestManager.HttpRequestListener() {

            @Override
            public void onRequestSuccess(Object data, int apiNo) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                BaseBean bean = (BaseBean) data;
                if (bean != null) {
                    if (bean.getCode() == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
                        startGiftList();
                        return;
                    } else {
                        Toast.makeText(CaptureActivity.this, bean.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
                restartPreviewAfterDelay(2000L);
            }

            @Override
            public void onRequestFailure(Object data, int apiNo, int type) {
                if (mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
                if (data instanceof BaseBean) {
                    BaseBean bean = (BaseBean) data;
                    Toast.makeText(CaptureActivity.this, TextUtils.isEmpty(bean.getMessage()) ? "网络出错，不能核销" : bean.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(CaptureActivity.this, "网络出错，不能核销", Toast.LENGTH_LONG).show();
                }
                restartPreviewAfterDelay(2000L);
            }
        }, this);
    }

    private void startGiftList() {
        // Opens the gift record list as a GET page, with the stored user_id and access_token as
        // parameters.
        String url = "https://apimobile.mall.example/activity/stamp/giftRecord";
        WebViewActivity.Action mainAction = new WebViewActivity.Action("核销列表", url, WebViewActivity.COUPON_GIFT);
        SharedPreferences sharedPreferences = Constant.getPrefs(this);
        String user_id = sharedPreferences.getString("userId", "1");
        String access_token = sharedPreferences.getString("session", "xx");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        mainAction.setParams(params);
        mainAction.setPost(false);
        WebViewActivity.start(this, mainAction);
    }


    /**
     * Opens the quick-cash order detail page by POST, with the scanned text as sub_order_no.
     */
    private void startQuickOrder(String order) {
        String url = "https://apimobile.mall.example/quickworld/order/detail";
        WebViewActivity.Action mainAction = new WebViewActivity.Action("核销详情", url, WebViewActivity.COUPON_QUICK);
        SharedPreferences sharedPreferences = Constant.getPrefs(this);
        String user_id = sharedPreferences.getString("userId", "1");
        String access_token = sharedPreferences.getString("session", "xx");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        params.put("sub_order_no", order);
        mainAction.setParams(params);
        mainAction.setPost(true);
        WebViewActivity.start(this, mainAction);

    }

    /**
     * Returns true as soon as any reported network is in the CONNECTED state. It returns false
     * when the service or the list is null, or when none is connected.
     */
    protected boolean networkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }


        return false;
    }


    @Override
    protected void displayFrameworkBugMessageAndExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("错误信息");
        builder.setMessage("启动相机失败，请检查示例应用相机权限");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        builder.show();
    }
    /**
     * Asks the user to confirm a gift verification, with the server message as text. Confirm runs
     * verifyGift, and cancel restarts the preview.
     */
    protected void displayGiftVerify(String msg, final String order) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定核销?");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				verifyGift(order);
			} 
		});
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
		        restartPreviewAfterDelay(2000L);
			}
		});
       // setCancelable(false) is applied to the shown dialog, so back and outside touches cannot
       // close it. One of the two buttons always runs, and one of them is needed before the
       // preview restarts.
       builder.show().setCancelable(false);
    }


    /**
     * Initialize the {@link #mMediaPlayer} field when beeping is enabled.
     */
    private void initBeepSound() {
        // Builds the player at most once. The raw beep resource is opened as a file descriptor
        // with an offset and length, because it sits inside the app package. If setup throws
        // IOException, the player is set to null and later scans vibrate without sound.
        if (isPlayBeep && mMediaPlayer == null) {
            // Play on the music stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                mMediaPlayer = null;
            }
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        // Rewinds to the start after each beep so the next start() plays it from the beginning.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    /**
     * Called at the top of handleDecode, before the result is checked, so empty decodes also beep
     * or vibrate when enabled.
     */
    protected void playBeepSoundAndVibrate() {
        if (isPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (isVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onRequestSuccess(Object data, int apiNo) {
        if (apiNo == HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_ORDER_VERIFICATION_ORDER) {
            VerificationOrder verificationOrder = (VerificationOrder) data;
            if (verificationOrder != null) {
                List<VerificationOrder.Data> dataList = verificationOrder.data;
                if (dataList != null) {
                    for (VerificationOrder.Data orderData : dataList) {
                        String logistics_status = orderData.logistics_status;
                        if (Constant.LOGISTICS_STATUS.equals(logistics_status)) {
                            Toast.makeText(this, "该订单不存在", Toast.LENGTH_SHORT).show();
                        } else if (Constant.LOGISTICS_STATUS2.equals(logistics_status) || Constant.LOGISTICS_STATUS3.equals(logistics_status)) {
                            List<VerificationOrder.Data.Goods> goodsList = orderData.goods;
                            if (goodsList != null) {
                                for (VerificationOrder.Data.Goods goods : goodsList) {
                                    if (goods != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("order_list_id", goods.order_list_id);
                                        bundle.putString("order_key", mOrderKey);
                                       bundle.putString("order_type", orderData.order_type);
                                        finish();
                                    }
                                }
                            }
                        } else if (Constant.LOGISTICS_STATUS4.equals(logistics_status)) {
                            Toast.makeText(this, "用户已经签收", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        } else if (apiNo == ScanOrderUtil.API_NO_ORDER_VERIFY) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            ScanOrderUtil.OrderUrlDetail orderUrlDetail = (ScanOrderUtil.OrderUrlDetail) data;
            if (orderUrlDetail != null) {
                Intent intent = new Intent(this, OrderCheckActivity.class);
                intent.putExtra("orderUrl", orderUrlDetail.getUrl());
                intent.putExtra("order_no", mOrderNoStr);
                if (!TextUtils.isEmpty(mType)) {
                    intent.putExtra("order_type", mType);
                }
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onRequestFailure(Object data, int apiNo, int type) {
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (data != null) {
            Toast.makeText(this, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
        if (type == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            MainActivity.mainActivity.finish();
        }
    }

    /**
     * The dialog and its cancel listener are created once. The OK listener is replaced on every
     * call because it captures this coupon's total. The total adds the float prices of the goods,
     * and zero goods give 0. It is rounded half-up to three decimals through BigDecimal, so prices
     * of 12.5 and 7.25 give 19.75.
     */
    private void showCouponOpenCardDialog() {
        if (mOpenCardDialog == null) {
            mOpenCardDialog = new THDialog(this);
            mOpenCardDialog.setTitle(R.string.coupon_ok_title);
            mOpenCardDialog.setmOkBuString(R.string.coupon_ok_open);
            mOpenCardDialog.setmCancelBuString(R.string.cancel);
            mOpenCardDialog.setOnCancelButtonChlickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpenCardDialog.dismiss();
                    isCanGetCouponDetail = true;
                }
            });
        }
        float moneyNum = 0;
        if (mCouponDetailEntity.getGoods() != null) {
            for (int i = 0; i < mCouponDetailEntity.getGoods().size(); i++) {
                moneyNum = moneyNum + mCouponDetailEntity.getGoods().get(i).getGoodsPrice();
            }
        }
        moneyNum = new BigDecimal(moneyNum).setScale(3, BigDecimal.ROUND_HALF_UP).floatValue();
        final float costMoney = moneyNum;
        mOpenCardDialog.setOnOKButtonChlickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOpenCardDialog.dismiss();

                // The counter defaults to 1 and is reduced modulo 1000, so it always falls in one
                // of the three padding branches and pads to four digits. For example, 7 becomes
                // "0007", 42 becomes "0042", 123 becomes "0123", and 1005 becomes 5 and then
                // "0005".
                mCouponNum = getInt("couponTradeNum", 1);
                mCouponNum = mCouponNum % 1000;
                String tradeNumStr = "";
                if (mCouponNum < 10) {
                    tradeNumStr = "000" + mCouponNum;
                } else if (mCouponNum < 100) {
                    tradeNumStr = "00" + mCouponNum;
                } else if (mCouponNum < 1000) {
                    tradeNumStr = "0" + mCouponNum;
                }
                // The date part comes from the stored "couponTradeTime" value, or today's date
                // formatted as yyyyMMdd. Dashes are removed and the first eight characters are
                // kept, so a yyyy-MM-dd value becomes eight digits.
                String timeStamp = getString("couponTradeTime", TimeTools.getTimeString("yyyyMMdd")).replaceAll("-", "").substring(0, 8);
                // The sell order number is the date, then the store id, then the job number, then
                // the four-digit counter. The card opening reply returns to mHandler as a
                // CouponOpenCardlEntity.
                mSellOrderNo = timeStamp + mStoreId + mJobNum + tradeNumStr;
                new CouponController().getCouponOpenCard(mCouponDetailEntity.getVoucherId(), mStoreId, mUserId, mSellOrderNo, costMoney, CaptureActivity.this, mHandler);
            }
        });
        mOpenCardDialog.setContent(getString(R.string.coupon_ok_money, moneyNum));
        mOpenCardDialog.show();
    }

    /**
     * One error dialog is reused and only its title is replaced per call. Its OK button is the
     * point where coupon lookups are allowed again.
     */
    private void showCouponErrDialog(String errMessge) {
        if (mErrDialog == null) {
            mErrDialog = new THDialog(this);
            mErrDialog.setIconResource(R.drawable.icon_wrong);
            mErrDialog.setmOkBuString(R.string.ok);
            mErrDialog.setOnOKButtonChlickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mErrDialog.dismiss();
                    isCanGetCouponDetail = true;
                }
            });
        }
        mErrDialog.setTitle(errMessge);
        mErrDialog.show();
    }

    /**
     * Reuses one dialog, which shows the sell order number built in the last open-card request.
     * Closing it re-enables coupon lookups.
     */
    private void showCouponOpenCardOKDialog() {
        if (mOpenOKDialog == null) {
            mOpenOKDialog = new THDialog(this);
            mOpenOKDialog.setTitle(R.string.coupon_open_ok);
            mOpenOKDialog.setmOkBuString(R.string.ok);
            mOpenOKDialog.setOnOKButtonChlickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOpenOKDialog.dismiss();
                    isCanGetCouponDetail = true;
                }
            });
        }
        mOpenOKDialog.setContent(getString(R.string.coupon_open_num, mSellOrderNo));
        mOpenOKDialog.show();
    }

    @Override
    public void playAnimator(View view) {
        // The scan line moves from 200 dp above to 100 dp below its layout position, at constant
        // speed, for 2500 ms per pass, and repeats. On a density-3 screen y is 600 px, so it runs
        // from -600 to 300 px.
        float density = getResources().getDisplayMetrics().density;

        int y = (int)(200*density);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -y, y/2);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2500);
        animator.setRepeatCount(Integer.MAX_VALUE);
        animator.reverse();
        animator.start();
    }
}
