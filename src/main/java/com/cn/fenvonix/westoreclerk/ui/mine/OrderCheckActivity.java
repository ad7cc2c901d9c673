/*
 * Shows an order page in a WebView and lets the clerk confirm or reject a pick-up for that order.
 * The page URL, order number and optional order type arrive as intent extras read in initUI.
 * Script on the page, through the object registered as "OrderCheck", decides whether the button
 * bar and each of its two buttons are shown, and what they say. A tap asks for confirmation, then
 * sends the stored user id, session token and order data through ScanOrderUtil with this activity
 * as listener. The callbacks dismiss the progress dialog, toast the server message and, on
 * success, reload the page.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.scanorder.ScanOrderUtil;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.utils.AlertUtil;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;

import java.util.HashMap;

public class OrderCheckActivity extends BaseActivity implements
		View.OnClickListener, HttpRequestManager.HttpRequestListener {

	/**
	 * Intent extra keys: callers put the page URL, order number and order type under these names.
	 */
	public static final String ORDER_URL = "orderUrl";
	private String url;
	private TextView mTitleText;
	private ImageView mBackButton;
	private TextView mBackText;
	private Dialog mShowAlert;
	public static final String ORDER_NO = "order_no";
	public static final String ORDER_TYPE = "order_type";

	private String order_no;
	private String order_type;
	private WebView webView;

	/**
	 * Built on the main thread when the activity is created; bridge methods called from page
	 * script post their view changes through it.
	 */
	private Handler mHandler = new Handler();

	private TextView reject_pick_up;
	private TextView confirm_pick_up;

	private CustomProgressDialog progressDialog;
	/**
	 * Container for the two pick-up buttons, shown only while the page reports status 200.
	 */
	private LinearLayout checkLin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}

	
	@Override
	protected void loadView() {
		setContentView(R.layout.activity_order_check);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 初始化ui
	 */
	private void initUI() {
		// One dialog is reused for both confirm and reject requests; the result callbacks dismiss
		// it.
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage(R.string.processing);

		mBackButton = (ImageView) findViewById(R.id.title_bar_back_button);
		mBackText = (TextView) findViewById(R.id.title_bar_back_text);
		mTitleText = (TextView) findViewById(R.id.title_bar_center_title);
		mTitleText.setText(R.string.order_check_title);
		TextView saveButton = (TextView) findViewById(R.id.title_bar_save_button);
		// The button is hidden, but its click handler still closes the screen if it is ever shown.
		saveButton.setVisibility(View.GONE);
		saveButton.setText(R.string.close);
		mBackButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		mBackText.setOnClickListener(this);
		confirm_pick_up = (TextView) findViewById(R.id.confirm_pick_up);
		reject_pick_up = (TextView) findViewById(R.id.reject_pick_up);
		confirm_pick_up.setOnClickListener(this);
		reject_pick_up.setOnClickListener(this);
		checkLin = (LinearLayout) findViewById(R.id.order_check_lin);
		url = getIntent().getStringExtra(ORDER_URL);
		// The order number may be absent; both request paths then skip the network call.
		order_no = getIntent().getStringExtra(ORDER_NO);
		order_type = getIntent().getStringExtra(ORDER_TYPE);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With caching off, the reload after a pick-up action fetches the order page again rather
		// than reusing a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebChromeClient chromeClient = new WebChromeClient() {

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);

				// The page's own title replaces the fixed title only while the stored url equals
				// the URL extra the screen was opened with.
				if (url.equals(getIntent().getStringExtra(ORDER_URL))) {
					mTitleText.setText(title);
				}
			}
		};

		webView.setWebChromeClient(chromeClient);
		// Page script reaches sendStatus and setButtons under the name "OrderCheck", so the page
		// must use exactly this name.
		webView.addJavascriptInterface(new WebJsObject(), "OrderCheck");
		Log.i("jacklam", "weburl:" + url);
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		// Back first steps back through page history, and the activity closes only once no earlier
		// page remains.
		if (mBackButton == v || mBackText == v) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
				
			}
		}else if(confirm_pick_up ==v){
			processPickUpOrder();
		}else if(reject_pick_up == v){
			processRejectPickUpOrder();
		} else if (v.getId() == R.id.title_bar_save_button) {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event (repeat count 0) steps back in page history; repeats, other
		// keys and the first page fall through to default handling.
		if (webView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Only the OK button sends the request, and only when the stored userId, session and order
	 * number are all non-empty; otherwise the dialog just closes with no progress shown and no
	 * call.
	 */
	private void processPickUpOrder() {
		mShowAlert = AlertUtil.showAlert(this, R.string.dialog_tip,
				getString(R.string.ok), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mShowAlert != null) {
							mShowAlert.dismiss();
						}
						HashMap<String, String> params = new HashMap<String, String>();
						SharedPreferences sharedPreferences = getPrefs();
						String user_id = sharedPreferences.getString("userId",
								"");
						String access_token = sharedPreferences.getString(
								"session", "");
						if (!TextUtils.isEmpty(user_id)
								&& !TextUtils.isEmpty(access_token)
								&& !TextUtils.isEmpty(order_no)) {
							params.put("user_id", user_id);
							params.put("access_token", access_token);
							params.put("order_no", order_no);
							if (!TextUtils.isEmpty(order_type)) {
								// Order type is sent under the key "t", and only when it was
								// supplied.
								params.put("t", order_type);
							}
							if (progressDialog != null) {
								progressDialog.show();
							}
							// This activity is both context and listener, so the reply comes back
							// to onRequestSuccess or onRequestFailure tagged
							// API_NO_CONFIRM_PICK_UP.
							ScanOrderUtil scanOrderUtil = new ScanOrderUtil();
							scanOrderUtil.confirm_pick_up_order(params,
									OrderCheckActivity.this, OrderCheckActivity
											.this);
						}
					}
				}, getString(R.string.cancel), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mShowAlert != null) {
							mShowAlert.dismiss();
						}
					}
				}, true);
	}
	
	/**
	 * Same flow as processPickUpOrder but calls reject_pick_up_order, so the reply is tagged
	 * API_NO_REJECT_PICK_UP.
	 */
	private void processRejectPickUpOrder() {
		mShowAlert = AlertUtil.showAlert(this, R.string.dialog_tip,
				getString(R.string.ok), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mShowAlert != null) {
							mShowAlert.dismiss();
						}
						HashMap<String, String> params = new HashMap<String, String>();
						SharedPreferences sharedPreferences = getPrefs();
						String user_id = sharedPreferences.getString("userId",
								"");
						String access_token = sharedPreferences.getString(
								"session", "");
						if (!TextUtils.isEmpty(user_id)
								&& !TextUtils.isEmpty(access_token)
								&& !TextUtils.isEmpty(order_no)) {
							params.put("user_id", user_id);
							params.put("access_token", access_token);
							params.put("order_no", order_no);
							if (!TextUtils.isEmpty(order_type)) {
								params.put("t", order_type);
							}
							if (progressDialog != null) {
								progressDialog.show();
							}
							ScanOrderUtil scanOrderUtil = new ScanOrderUtil();
							scanOrderUtil.reject_pick_up_order(params,
									OrderCheckActivity.this, OrderCheckActivity
											.this);
						}
					}
				}, getString(R.string.cancel), new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mShowAlert != null) {
							mShowAlert.dismiss();
						}
					}
				}, true);
	}
	/**
	 * Methods here are called by page script, and each posts its work to mHandler so the views
	 * change on the main thread.
	 */
	class WebJsObject {
		@JavascriptInterface
		public void sendStatus(final int status) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (status == 200) {
						checkLin.setVisibility(View.VISIBLE);
					} else {
						checkLin.setVisibility(View.GONE);
					}
				}
			});
		}

		@JavascriptInterface
		public void setButtons(final boolean cancelBuVisiable,
				final boolean okBuVisiable, final String cancelBuText,
				final String okBuText) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					if (!cancelBuVisiable) {
						reject_pick_up.setVisibility(View.GONE);
					} else {
						reject_pick_up.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(cancelBuText)) {
							reject_pick_up.setText(cancelBuText);
						}
					}
					if (!okBuVisiable) {
						confirm_pick_up.setVisibility(View.GONE);
					} else {
						confirm_pick_up.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(okBuText)) {
							confirm_pick_up.setText(okBuText);
						}
					}
				}
			});
		}

	}

	
	@Override
	public void onRequestSuccess(Object objects, int apiNo) {
		// Confirm and reject are the two pick-up calls; both dismiss the progress dialog, toast the
		// server message and reload the page so it shows the new order state.
		if(apiNo == ScanOrderUtil.API_NO_CONFIRM_PICK_UP){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// A null result skips the toast, but the page is still reloaded.
			BaseBean baseBean = (BaseBean) objects;
			if(baseBean!=null){
				Toast.makeText(this, baseBean.getMessage(), Toast.LENGTH_LONG).show();
			}
			webView.reload(); 
		}else if(apiNo == ScanOrderUtil.API_NO_REJECT_PICK_UP){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			BaseBean baseBean = (BaseBean) objects;
			if(baseBean!=null){
				Toast.makeText(this, baseBean.getMessage(), Toast.LENGTH_LONG).show();
			}
			webView.reload(); 
		}
	}

	@Override
	public void onRequestFailure(Object objects, int apiNo, int statusCode) {
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		if(objects!=null){
			Toast.makeText(this, ((BaseBean)objects).getMessage(), Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}
		// A re-login status means the session is no longer logged in: open login and close both this
		// screen and the main screen.
		if (statusCode == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN) {// 未登录状态
			startActivity(new Intent(OrderCheckActivity.this,
					LoginActivity.class));
			finish();
			// Finishing the main screen as well leaves login as the only open screen of these, so
			// back from login does not return to them.
			MainActivity.mainActivity.finish();
		}
	}



}
