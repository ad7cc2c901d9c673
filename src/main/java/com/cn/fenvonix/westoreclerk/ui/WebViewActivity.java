/*
 * Hosts a web page in a WebView and turns print requests from that page into receipts on a
 * connected printer. The page comes from a serializable Action passed in the start intent, and the
 * page's script calls the object registered as "mobile" with a status and an order number. A "201"
 * status from a page on the main URL's origin shows a confirm dialog and then fetches print data.
 * The success callback hands that data to the shared PrintQueue, with this activity as listener.
 * When the queue reports the print result, a notify request is sent for the same order, and its
 * success reloads the page; isPrint and printOrderNo carry state between these asynchronous
 * callbacks.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.rainbow.westore.thbtlib.print.PrintQueue;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.CasherOrderInfo;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.scanorder.CasherOrderUtil;
import com.cn.fenvonix.westoreclerk.http.scanorder.NotifyCasherOrderUtil;
import com.cn.fenvonix.westoreclerk.print.THMessage;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.utils.AlertUtil;
import com.cn.fenvonix.westoreclerk.views.dialog.CustomProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements PrintQueue.IPrintListener,
		HttpRequestManager.HttpRequestListener {

	private static final String TITLE = "TITLE";
	private static final String URL = "URL";
	private static final String PARAMS = "PARAMS";
	private static final String POST_URL = "POST_URL";
	private static final String COUPONTYPE = "COUPONTYPE";

	public static final String MAIN_ACTION = "MAIN_ACTION";
	public static final String MENU_DRAWABLE = "MENU_DRAWABLE";
	public static final String MENU_ACTION = "MENU_ACTION";

	public static final int COUPON_CASHER = 0;
	public static final int COUPON_QUICK = 1;
	public static final int COUPON_GIFT = 2;

	private WebView mWebView;
	private TextView mTvTitle;
	private ImageButton mIbRightInTitle;
	/**
	 * Created with the activity on the main thread, so runnables posted from the JavaScript bridge
	 * thread run where views and dialogs may be touched.
	 */
	private Handler mHandler = new Handler();
	private CustomProgressDialog progressDialog;
	/**
	 * Set false when print data is handed to the queue and true on the first handled result (res 3
	 * or 6), so repeated listener callbacks for one job do nothing.
	 */
	private boolean isPrint = false;
	private Dialog mShowAlert;
	/**
	 * Order number of the job in flight: set when print data is requested, read by the notify
	 * step, and cleared to empty once that request is sent.
	 */
	private String printOrderNo = "";
	/**
	 * URL of the main action, used by isMainOrigin to decide which pages may trigger printing.
	 */
	private String mMainUrl;

	/**
	 * Opens the page with no menu button: a drawable of 0 and a null menu action both leave their
	 * extras out.
	 */
	public static void start(Context context, Action action) {
		start(context, action, 0, null);
	}

	/**
	 * A menuDrawable of 0 adds no extra, and onCreate shows the title-bar button only when that
	 * extra exists. A menu action, if given, opens in a new instance of this activity that has no
	 * menu of its own.
	 */
	public static void start(Context context, Action mainAction,
			int menuDrawable, Action menuAction) {
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(MAIN_ACTION, mainAction);
		if (menuDrawable != 0) {
			intent.putExtra(MENU_DRAWABLE, menuDrawable);
		}
		if (menuAction != null) {
			intent.putExtra(MENU_ACTION, menuAction);
		}
		context.startActivity(intent);
	}

	@Override
	protected void loadView() {
	}

	/**
	 * Coupon type of the main action, set in onCreate; it is passed to the request utilities and
	 * to THMessage when printing.
	 */
	private int mCouponType = COUPON_CASHER;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		progressDialog = CustomProgressDialog.createDialog(this);
		progressDialog.setMessage(R.string.processing);
		mTvTitle = (TextView) findViewById(R.id.title);
		mIbRightInTitle = (ImageButton) findViewById(R.id.ib_right_in_title);

		mWebView = (WebView) findViewById(R.id.webView);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setJavaScriptEnabled(true);// >= API LEVEl 17时，远程net页面调用本地java代码需要添加@JavascriptInterface
		// Page scripts reach sendStatus through the name "mobile".
		mWebView.addJavascriptInterface(new MobileObject(), "mobile");

		mWebView.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every link navigation inside this
			// WebView instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

		});

		Intent intent = getIntent();
		// MAIN_ACTION is required: without it the cast yields null and the next line throws, so
		// the activity must be started through start().
		Action mainAction = (Action) intent.getSerializableExtra(MAIN_ACTION);
		mCouponType = mainAction.getCouponType();
		mMainUrl = mainAction.getUrl();
		postAction(mainAction);
		if (intent.hasExtra(MENU_DRAWABLE)) {
			mIbRightInTitle.setImageResource(intent.getIntExtra(MENU_DRAWABLE,
					0));
			mIbRightInTitle.setVisibility(View.VISIBLE);
		}
		if (intent.hasExtra(MENU_ACTION)) {
			final Action menuAction = (Action) intent
					.getSerializableExtra(MENU_ACTION);
			mIbRightInTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					start(WebViewActivity.this, menuAction, 0, null);
				}
			});
		}
	}

	/**
	 * Builds "k1=v1&k2=v2" with each value URL-encoded, so values containing '&', '=' or spaces
	 * keep the query intact. For example, {a:1,b:2} gives "a=1&b=2" (map order is unspecified).
	 * For POST the string goes out as a body in the platform default charset. For GET it is
	 * appended after "?", with no check for an existing query.
	 */
	private void loadWeb(Action action) {
		StringBuilder sbParams = new StringBuilder();
		if (action.getParams() != null) {
			HashMap<String, String> params = action.getParams();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sbParams.append(entry.getKey()).append("=")
						.append(Uri.encode(entry.getValue())).append("&");
			}
			// Removes the separator after the last pair; with an empty map nothing was appended
			// and the check is skipped.
			if (sbParams.toString().endsWith("&")) {
				sbParams.delete(sbParams.length() - 1, sbParams.length());
			}
		}
		boolean isPostMethod = action.isPost();
		String url = action.getUrl();
		if (isPostMethod) {
			if (TextUtils.isEmpty(sbParams.toString())) {
				// A missing or empty map posts with a null body rather than an empty byte array.
				mWebView.postUrl(url, null);
			} else {
				mWebView.postUrl(url, sbParams.toString().getBytes());
			}
		} else {
			if (!TextUtils.isEmpty(sbParams.toString())) {
				url = url + "?" + sbParams.toString();
			}
			mWebView.loadUrl(url);
		}
	}

	private void postAction(Action action) {
		mTvTitle.setText(action.getTitle());
		loadWeb(action);
	}

	/**
	 * Compares host (ignoring case), scheme and port with the main URL. A host differing only in
	 * letter case passes, but an explicit port 443 against a URL with no port fails, since getPort
	 * gives -1 when none is written.
	 */
	private boolean isMainOrigin(String url) {
		if (url == null || mMainUrl == null) {
			return false;
		}
		Uri current = Uri.parse(url);
		Uri main = Uri.parse(mMainUrl);
		return current.getHost() != null
				&& current.getHost().equalsIgnoreCase(main.getHost())
				&& current.getScheme() != null
				&& current.getScheme().equalsIgnoreCase(main.getScheme())
				&& current.getPort() == main.getPort();
	}

	public void back(View view) {
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back steps through the page history first and closes the activity only when there is
		// none.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Open dialogs are dismissed before the activity goes so their windows are not left
		// attached to it.
		if (mShowAlert != null && mShowAlert.isShowing()) {
			mShowAlert.dismiss();
			mShowAlert = null;
		}

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPrintConnectMessage(int connectStatus, int res) {
		// A connectStatus of 5 disconnects the queue and reports failure whatever res is;
		// otherwise res 3 and res 6 are the only values handled.
		if (connectStatus == 5) {
			PrintQueue.getQueue().disconnect();
			Toast.makeText(this, "打印失败!", Toast.LENGTH_SHORT).show();
		} else if (res == 3) {

			// Handled once per job: res 3 sends the notify request for the order kept in
			// printOrderNo.
			if (!isPrint) {
				isPrint = true;
				// 获取打印数据
				HashMap<String, String> params = new HashMap<String, String>();
				SharedPreferences sharedPreferences = getPrefs();
				String user_id = sharedPreferences.getString(
						"userId", ""),
						access_token = sharedPreferences.getString(
								"session", "");
				// If login data or the order number is missing, only the progress dialog is
				// closed; isPrint stays true, so later callbacks for this job are ignored as well.
				if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(access_token)
						|| TextUtils.isEmpty(printOrderNo)) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					return;
				}
				params.put("user_id", user_id);
				params.put("access_token", access_token);
				params.put("sub_order_no", printOrderNo);

				// Its response comes back on NotifyCasherOrderUtil's flag, which onRequestSuccess
				// routes to the reload branch.
				NotifyCasherOrderUtil casherOrderUtil = new NotifyCasherOrderUtil(
						mCouponType);
				casherOrderUtil.get_printInfo(params, this, this);
				// Cleared right after sending, so a later res 3 with no new fetch finds an empty
				// order and stops at the check above.
				printOrderNo = "";
			}

		} else if (res == 6) {

			// Res 6 only closes the progress dialog and shows a toast, once per job.
			if (!isPrint) {
				isPrint = true;
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}

				Toast.makeText(this, "打印失败!", Toast.LENGTH_SHORT).show();

			}
		}

	}

	private void processPrint(final String order) {
		// Asks for confirmation before fetching. Cancel just closes the dialog, and OK requests
		// print data for the given order.
		mShowAlert = AlertUtil.showAlert(this, R.string.dialog_tip,
				getString(R.string.ok), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mShowAlert != null)
							mShowAlert.dismiss();
						// 获取打印数据
						HashMap<String, String> params = new HashMap<String, String>();
						SharedPreferences sharedPreferences = getPrefs();
						String user_id = sharedPreferences.getString(
								"userId", ""), access_token = sharedPreferences
								.getString("session", "");
						// Missing login data or order number ends here without showing the
						// progress dialog.
						if (TextUtils.isEmpty(user_id)
								|| TextUtils.isEmpty(access_token)
								|| TextUtils.isEmpty(order))
							return;
						params.put("user_id", user_id);
						params.put("access_token", access_token);
						params.put("sub_order_no", order);
						if (progressDialog != null) {
							progressDialog.show();
						}
						// Stored before the request so the notify step after printing targets the
						// same order.
						printOrderNo = order;
						CasherOrderUtil casherOrderUtil = new CasherOrderUtil(
								mCouponType);
						casherOrderUtil.get_printInfo(params, WebViewActivity.this,
								WebViewActivity.this);
					}

				}, getString(R.string.cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mShowAlert != null)
							mShowAlert.dismiss();
					}
				}, true);
	}

	/**
	 * Null data closes the progress dialog and shows a toast without printing.
	 */
	private void processComingCasherData(CasherOrderInfo.Data data) {

		if (data != null) {
			THMessage msg = new THMessage(mCouponType);
			msg.setData(data);
			isPrint = false;

			// When connected, the formatted message joins the queue and the result arrives in
			// onPrintConnectMessage. Otherwise the user is sent to pick a printer, and the data is
			// not kept for a retry.
			if (PrintQueue.getQueue().isConnect()) {
				PrintQueue.getQueue().add(this, msg.getData(this), this);
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				SearchDeviceActivity.start(this);
			}
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			Toast.makeText(WebViewActivity.this, "获取数据为空，不可打印",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Prints an order built locally instead of fetching one; printOrderNo is not set here.
	 */
	public void onPrint(View v) {
		CasherOrderInfo orderInfo = generateData();
		processComingCasherData(orderInfo.getData());
	}

	/**
	 * Builds a success-coded order with one line item: a product total of 26.0 less a discount of
	 * 12.0 gives the paid amount of 14.0.
	 */
	private CasherOrderInfo generateData() {
		CasherOrderInfo orderInfo = new CasherOrderInfo();
		orderInfo.code = HttpResutStatus.API_RESPANSE_STATUS_SUCCESS;
		CasherOrderInfo.Data data = new CasherOrderInfo.Data();
		data.setCard_no("0000111122223333");
		data.setMall_name("示例商场");
		data.setOut_trade_no("9876543210987654");
		data.setPay_way("微信支付");
		data.setStore_code("00123");
		data.setSub_order_no("q360104386801");
		data.setTotal_discount("12.0");
		data.setTotal_give_points(12.0);
		data.setTotal_pay_amount("14.0");
		data.setTotal_product_price("26.0");
		data.setTrade_no("1234567890123456");
		data.setDiscountTotal("5.0");
		data.setGiftCouponTotal("5.0");
		List<CasherOrderInfo.Data.OrderGoodsBean> orderGoods = new ArrayList<>();
		CasherOrderInfo.Data.OrderGoodsBean orderGoodsBean = new CasherOrderInfo.Data.OrderGoodsBean();
		orderGoodsBean.setProduct_name("美味等的的啊额度few fdasf");
		orderGoodsBean.setQuantity(1);
		orderGoodsBean.setSale_price("13.0");
		orderGoodsBean.setTotal_price(13.0);
		orderGoods.add(orderGoodsBean);
		data.setOrderGoods(orderGoods);
		orderInfo.setData(data);
		return orderInfo;
	}

	@Override
	public void onRequestSuccess(Object response, int flag) {
		// The two case labels come from different classes but must hold distinct values for this
		// switch to compile.
		switch (flag) {
		// The print-info flag carries order data to print, and the notify flag a notification
		// result. After a notification the page is reloaded so it reflects the new state. Other
		// flags are ignored.
		case CasherOrderUtil.API_NO_ORDER_PRINT:
			processCasher(response);
			break;
		case NotifyCasherOrderUtil.API_NO_ORDER_PRINT:
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// This cast assumes every notification response is a BaseBean. A null bean only skips
			// the toast.
			BaseBean bean = (BaseBean) response;
			if (bean != null) {
				Toast.makeText(WebViewActivity.this, bean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
			mWebView.reload();
			break;
		}
	}

	public void processCasher(Object response) {
		// A response of another type makes this cast throw ClassCastException; a null response
		// falls through to the final branch.
		CasherOrderInfo orderInfo = (CasherOrderInfo) response;
		// Only the success code continues to printing. The server timestamp is copied into the data
		// so that the print message can use it. On any other code the progress dialog is closed.
		if (orderInfo != null) {
			if (orderInfo.getCode() == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
				if (orderInfo.getData() != null) {
					orderInfo.getData().setTimestamp(orderInfo.getTimestamp());
				}
				processComingCasherData(orderInfo.getData());
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(WebViewActivity.this, orderInfo.getMessage(),
						Toast.LENGTH_LONG).show();
			}
		} else {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			Toast.makeText(WebViewActivity.this, "拿不到订单数据",
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onRequestFailure(Object response, int flag, int error) {
		// Every failure closes the progress dialog, whether the fetch or the notify request
		// failed. A non-null response is cast to BaseBean to show its message.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (response != null) {
			BaseBean bean = (BaseBean) response;
			Toast.makeText(this, bean.getMessage(), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
		}

		// Not logged in: go back to the login screen
		if (error == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			// The main screen is finished through MainActivity's static field as well as this one.
			MainActivity.mainActivity.finish();
		}

	}

	/**
	 * Serializable description of a page to open, read back by onCreate from the MAIN_ACTION or
	 * MENU_ACTION extra. It defaults to COUPON_CASHER, null params and GET.
	 */
	public static class Action implements Serializable {
		int mCouponType = COUPON_CASHER;
		String title;
		String url;
		HashMap<String, String> params;
		boolean post;

		public Action(String title, String url) {
			this.title = title;
			this.url = url;
		}

		public Action(String title, String url, int couponType) {
			this.title = title;
			this.url = url;
			mCouponType = couponType;
		}

		public int getCouponType() {
			return mCouponType;
		}

		public void setCouponType(int couponType) {
			mCouponType = couponType;
		}

		public void setParams(HashMap<String, String> params) {
			this.params = params;
		}

		public void setPost(boolean post) {
			this.post = post;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}

		public HashMap<String, String> getParams() {
			return params;
		}

		public boolean isPost() {
			return post;
		}

		/**
		 * Writes each field under its own key rather than the whole object; the params map goes in
		 * as a Serializable extra.
		 */
		public Intent putExtras(Intent intent) {
			intent.putExtra(WebViewActivity.TITLE, title);
			intent.putExtra(WebViewActivity.URL, url);
			intent.putExtra(WebViewActivity.PARAMS, params);
			intent.putExtra(WebViewActivity.POST_URL, post);
			intent.putExtra(WebViewActivity.COUPONTYPE, mCouponType);
			return intent;
		}
	}

	class MobileObject {
		@JavascriptInterface
		public void sendStatus(final String status, final String order) {

			// Bridge calls arrive on a WebView background thread, so the work is posted to the
			// main-thread handler before any view is touched.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The check uses the page loaded when the runnable runs, and calls made while
					// another origin is shown are dropped without a message.
					if (!isMainOrigin(mWebView.getUrl())) {
						return;
					}
					if (TextUtils.isEmpty(status) || TextUtils.isEmpty(order)) {
						Toast.makeText(WebViewActivity.this, "不可打印!",
								Toast.LENGTH_SHORT).show();
						return;
					}

					// Only status "201" leads anywhere; other non-empty statuses are ignored
					// without a message. With no printer connected the device search opens and the
					// order is not remembered.
					if (status.compareToIgnoreCase("201") == 0) {
						if (!PrintQueue.getQueue().isConnect()) {
							SearchDeviceActivity
									.start(WebViewActivity.this);

						} else {
							processPrint(order);
						}
					}

				}
			});

		}
	}
}
