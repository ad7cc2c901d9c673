/*
 * Hosts the clerk's screen after login: a ViewPager whose fragment list holds a single
 * MineFragment, with the bottom tab layout hidden. On creation and on every new intent it consumes
 * a pending push message. Level 1 sends the pushed order number, with the saved userId and
 * session, to ScanOrderUtil.send_order and opens OrderCheckActivity on the returned URL. Level 2
 * opens ForUrlWebActivity on the pushed value. Request failures show the server message or a
 * network error, and re-login or expired-session failures start LoginActivity. Back must be
 * pressed twice within two seconds to finish, and destroying the screen cancels HTTP requests and
 * disconnects the print queue.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.rainbow.westore.thbtlib.print.PrintQueue;

import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.scanorder.ScanOrderUtil;
import com.cn.fenvonix.westoreclerk.ui.mine.MineFragment;
import com.cn.fenvonix.westoreclerk.ui.mine.OrderCheckActivity;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;
import com.cn.fenvonix.westoreclerk.xg.THXGPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Set to the latest instance in onCreate, giving a static reference to the running main
     * screen.
     */
    public static MainActivity mainActivity;
    private ViewPager mViewPager;
    private RadioGroup mRadioGroup;
    private RadioButton tab_message_RadioButton, tab_friend_RadioButton, tab_shop_RadioButton, tab_mine_RadioButton;
    private MainFragmentPagerAdapter fragmentPagerAdapter;
    private List<Fragment> fragments; // Tab页面列表
    /**
     * This flag is static, so it is shared by all instances. The first Back sets it, and the timer
     * task clears it after 2000 ms, as does onDestroy.
     */
    private static Boolean isQuit = false;
    private CustomProgressDialog progressDialog;
    private ScanOrderUtil mScanOrderUtil = new ScanOrderUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        setContentView(R.layout.activity_main);
        progressDialog = CustomProgressDialog.createDialog(this);
        progressDialog.setMessage(R.string.processing);
        initView();
        proccessXG();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        proccessXG();
        super.onNewIntent(intent);
    }

    /**
     * These fields hold the order number and type from the most recent push, so the success
     * callback can pass them on to OrderCheckActivity.
     */
    private String mOrderNoStr;
    private String mType;

    private void proccessXG() {
        // Both fields are reset on each call, so a push without an order leaves no values from an
        // earlier one.
        mOrderNoStr = null;
        mType = null;
        // The push message is a singleton. Its hasMessage flag is cleared at the end whatever the
        // level, so each message is handled once and a repeated onNewIntent does not resend it.
        if (THXGPushMessage.getInstance().hasMessage()) {
            if (THXGPushMessage.getInstance().getTypeLevel() == 1) {
                SharedPreferences preferences = Constant.getPrefs(MainActivity.this);
                String user_id = preferences.getString("userId", "");
                String access_token = preferences.getString("session", "");
                mOrderNoStr = THXGPushMessage.getInstance().getOrder();
                mType = THXGPushMessage.getInstance().getType();
                // The user id, session and order number must all be non-empty. If any is missing,
                // an unknown-error toast is shown instead of a request.
                if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(mOrderNoStr)) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("user_id", user_id);
                    params.put("access_token", access_token);
                    // "t" is sent only for a non-empty type, while order_no is always sent.
                    if (!TextUtils.isEmpty(mType)) {
                        params.put("t", mType);
                    }
                    params.put("order_no", mOrderNoStr);
                    // The dialog is shown before sending, and both listener callbacks dismiss it
                    // if it is still showing.
                    if (progressDialog != null)
                        progressDialog.show();
                    mScanOrderUtil.send_order(params, mHttpRequestListener, this);
                } else {
                    Toast.makeText(this, R.string.unknow_error, Toast.LENGTH_SHORT).show();
                }
            } else if (THXGPushMessage.getInstance().getTypeLevel() == 2) {
                // At level 2 the push's order field is used as the page URL and passed as the
                // "url" extra. Other levels open nothing but still clear the message.
                Intent intent = new Intent(this, ForUrlWebActivity.class);
                intent.putExtra("url", THXGPushMessage.getInstance().getOrder());
                startActivity(intent);
            }
            THXGPushMessage.getInstance().setHasMessage(false);
        }
    }

    private HttpRequestManager.HttpRequestListener mHttpRequestListener = new HttpRequestManager.HttpRequestListener() {
        @Override
        public void onRequestSuccess(Object data, int apiNo) {
            Context context = MainActivity.this;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (apiNo) {
                // The send_order response; its data is an OrderUrlDetail whose URL opens
                // OrderCheckActivity.
                case ScanOrderUtil.API_NO_ORDER_VERIFY:
                    ScanOrderUtil.OrderUrlDetail orderUrlDetail = (ScanOrderUtil.OrderUrlDetail) data;
                    if (orderUrlDetail != null && context != null) {
                        Intent intent = new Intent(MainActivity.this, OrderCheckActivity.class);
                        // The URL comes from the response, while the order number and type come
                        // from the fields set in proccessXG.
                        intent.putExtra("orderUrl", orderUrlDetail.getUrl());
                        intent.putExtra("order_no", mOrderNoStr);
                        if (!TextUtils.isEmpty(mType)) {
                            intent.putExtra("order_type", mType);
                        }
                        context.startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onRequestFailure(Object data, int apiNo, int type) {
            Context context = MainActivity.this;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (data != null) {
                if (context != null) {
                    // A non-null failure payload is cast to BaseBean for its message; null data
                    // gets the net_error text instead.
                    Toast.makeText(context, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
                }
            } else {
                if (context != null) {
                    Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }
            // A re-login or expired-session failure sends the user back to LoginActivity to sign in
            // again.
            if (type == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN
                    || type == HttpResutStatus.API_FAIL_TYPE_STATUS_LOGIN_EXPIRE) {
                if (context != null) {
                    context.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            }
        }
    };

    /**
     * 初始化布局
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
        fragments = new ArrayList<Fragment>();
        // Only one fragment is added, so the adapter serves a single page.
        Fragment f4 = new MineFragment();
        fragments.add(f4);
        fragmentPagerAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(fragmentPagerAdapter);
        // The bottom tab layout is hidden, so the user sees only the mine page.
        findViewById(R.id.bottom_layout).setVisibility(View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab id maps to a page index: message 0, friend 1, shop 2, mine 3.
        switch (checkedId) {
        case R.id.tab_message:
            mViewPager.setCurrentItem(0);
            break;
        case R.id.tab_friend:
            mViewPager.setCurrentItem(1);
            break;
        case R.id.tab_shop:
            mViewPager.setCurrentItem(2);
            break;
        case R.id.tab_mine:
            mViewPager.setCurrentItem(3);
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is the reverse mapping: selecting a page clicks the matching radio button so the
        // tabs follow swipes.
        switch (position) {
        case 0:
            tab_message_RadioButton.performClick();
            break;
        case 1:
            tab_friend_RadioButton.performClick();
            break;
        case 2:
            tab_shop_RadioButton.performClick();
            break;
        case 3:
            tab_mine_RadioButton.performClick();
            break;
        }
    }

    private class MainFragmentPagerAdapter extends FragmentPagerAdapter {

        public MainFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int location) {
            // Pages come straight from the shared fragments list, and getCount follows its size.
            return fragments.get(location);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back sets isQuit, shows a toast and schedules a reset in 2000 ms, and a second
        // Back inside that window finishes the activity. Presses at 0 and 1500 ms finish it.
        // Presses at 0 and 2500 ms start a new window instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isQuit) {
                isQuit = true;
                Toast.makeText(getBaseContext(), R.string.back_to_logout, Toast.LENGTH_SHORT).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        isQuit = false;
                    }
                };
                mReturnsTimer.schedule(task, 2000);
            } else {
                finish();
            }
        }
        // Back is consumed here; every other key keeps its default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * A single Timer serves the Back window, and its tasks run on the timer's own thread. It is
     * cancelled in onDestroy so no reset fires after the screen is gone.
     */
    Timer mReturnsTimer = new Timer();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending HTTP requests are cancelled and the printer connection closed when the main
        // screen is destroyed, so callbacks do not reach a dead activity. The Back timer ends with
        // the screen, and the flag its task would have cleared is cleared here.
        HttpRequestManager.cancelAllRequest();
        PrintQueue.getQueue().disconnect();
        mReturnsTimer.cancel();
        isQuit = false;
        // The adapter and fragment list are released with the screen.
        fragmentPagerAdapter = null;
        fragments.clear();
        // The dialog is dismissed if still showing, since a request may be pending when the screen
        // is destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
