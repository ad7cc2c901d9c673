/*
 * Lets the user enter or receive a code, then opens WebViewActivity with a POST request carrying
 * it. The start helpers put an optional code and type into the Intent. loadView reads them back,
 * normalizes the type, prefills the field and ties the button's enabled state to the field being
 * non-empty. exchangeClick then picks the endpoint from the stored type and adds the user id and
 * token read from preferences.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.text.ButtonLighterWatcher;
import com.cn.fenvonix.westoreclerk.text.NotEmptyMatcher;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;

import java.util.HashMap;

public class ExchangeCouponActivity extends BaseActivity {

    /**
     * Type values passed in the Intent; each one selects a different endpoint in exchangeClick.
     */
    public static final int COUPON_CASHER = 0;
    public static final int COUPON_QUICK = 1;
    public static final int COUPON_GIFT = 2;
    /**
     * Intent extra keys: start writes them and loadView reads them, so both sides must use the
     * same names.
     */
    private static final String COUPON_TYPE = "COUPON_TYPE";
    private static final String COUPON_CODE = "COUPON_CODE";
    private EditText mEditText;
    private String mCouponCode;
    /**
     * Stays COUPON_CASHER when the Intent carries no type extra.
     */
    private int mCouponType = COUPON_CASHER;

    /**
     * A null or empty code is not put into the Intent, so loadView leaves the field empty; no type
     * extra is added, so the default type applies.
     */
    public static void start(Context context, String couponCode) {
        Intent starter = new Intent(context, ExchangeCouponActivity.class);
        if (!TextUtils.isEmpty(couponCode)) {
            starter.putExtra(COUPON_CODE, couponCode);
        }
        context.startActivity(starter);
    }
    /**
     * coupon_type should be one of the COUPON_ constants. loadView turns any other value into
     * COUPON_CASHER.
     */
    public static void start(Context context, String couponCode,int coupon_type) {
        Intent starter = new Intent(context, ExchangeCouponActivity.class);
        if (!TextUtils.isEmpty(couponCode)) {
            starter.putExtra(COUPON_CODE, couponCode);
        }
        starter.putExtra(COUPON_TYPE,coupon_type);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_exchange_coupon);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.edit_text);
        // The watcher changes the button only when text changes; setText below counts as a change,
        // so a prefilled code enables the button.
        mEditText.addTextChangedListener(new ButtonLighterWatcher((Button)findViewById(R.id.button),new NotEmptyMatcher()));
        Intent intent = getIntent();
        if (intent.hasExtra(COUPON_CODE)) {
            mCouponCode = intent.getStringExtra(COUPON_CODE);
        }
        if (intent.hasExtra(COUPON_TYPE)) {
            mCouponType = intent.getIntExtra(COUPON_TYPE,COUPON_CASHER);
            // Any type other than COUPON_QUICK and COUPON_GIFT becomes COUPON_CASHER.
            if (mCouponType != COUPON_QUICK && mCouponType != COUPON_GIFT) {
                mCouponType = COUPON_CASHER;
            }
        }
        if (!TextUtils.isEmpty(mCouponCode)) {
            mEditText.setText(mCouponCode);
            // Puts the cursor after the prefilled code.
            mEditText.setSelection(mCouponCode.length());
        }
    }

    public void exchangeClick(View view) {
        // Endpoint for COUPON_CASHER; the quick and gift types replace it below.
        String url = "https://clerk.store.example/quickshop/scan_order_detail";
        // The type here travels with the URL into the WebViewActivity action and stays in step
        // with mCouponType.
        int type = COUPON_CASHER;
        if (mCouponType == COUPON_QUICK) {
            url = "https://api.mall.example/quickworld/order/detail";
            type = COUPON_QUICK;
        }else if(mCouponType == COUPON_GIFT){
            url = "https://api.mall.example/activity/stamp/convert";
            type = COUPON_GIFT;
        }
        WebViewActivity.Action mainAction = new WebViewActivity.Action("核销详情", url, type);
        SharedPreferences sharedPreferences = Constant.getPrefs(this);
        // Falls back to "1" and "xx" when these keys were never stored; they are the same keys
        // LaunchActivity checks before opening MainActivity.
        String user_id = sharedPreferences.getString("userId", "1");
        String access_token = sharedPreferences.getString("session", "xx");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("access_token", access_token);
        // Sent exactly as typed, without trimming; the watcher keeps the button disabled while the
        // field is empty.
        params.put("sub_order_no", mEditText.getText().toString());
        mainAction.setParams(params);
        mainAction.setPost(true);
        WebViewActivity.start(this, mainAction);
    }
}
