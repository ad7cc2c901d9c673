/*
 * Handles callbacks from the Tencent push SDK. Registration, tag, display, cleared-notification
 * and pass-through message callbacks only log. A clicked notification has its custom content
 * parsed as JSON, and the nested "scarf" string chooses one of two paths by its field t. With 1, a
 * BASE64 order string is decoded and passed to processOrder, which sends an order request with
 * mHttpRequestListener. That listener then opens the order screen. With 2, a URL is opened in a
 * web activity. The click stores the context, and processOrder stores the order number and type in
 * fields that the listener reads when the response arrives.
 */
package com.cn.fenvonix.westoreclerk.xg;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.scanorder.ScanOrderUtil;
import com.cn.fenvonix.westoreclerk.ui.ForUrlWebActivity;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.mine.OrderCheckActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

	public static final String LogTag = "TPushReceiver";
	/**
	 * Set on each click and read by the listener callbacks. If the context has been collected,
	 * get() returns null, and the listener then shows no toast and starts no activity.
	 */
	private WeakReference<Context> mContextWeakReference;

	private ScanOrderUtil mScanOrderUtil = new ScanOrderUtil();
	/**
	 * Written by processOrder and read in onRequestSuccess. They hold the values of the most
	 * recent processOrder call when the response arrives.
	 */
	private String mOrderNoStr;
	private String mType;
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		// 通知在通知栏上显示回调
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		Log.d(LogTag, "通知被展示=" + notifiShowedRlt.toString());
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);

	}

	// 通知点击回调 actionType=2为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// Stored before parsing starts, so that a request sent further down can reach this context
		// in its callbacks.
		mContextWeakReference = new WeakReference<Context>(context);

		String text = "";
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击啦。。。。。
			// APP自己处理点击的相关动作
			text = "通知被打开 :" + message;

			// 首先解析出信鸽的参数
			String tag = "xingeClick";
			String customContent = message.getCustomContent();
			Log.d(tag, "customContent=" + customContent);
			// With null or empty custom content nothing is parsed, and the click is only logged.
			if (customContent != null && customContent.length() != 0) {
				try {
					// getString throws JSONException when "scarf" is absent. The catch at the end
					// of this block logs that and skips all handling.
					JSONObject obj = new JSONObject(customContent);
					// 1 = 处理订单（BASE64编码的订单类型和订单号）
					// 2 = 打开H5页面（网页URL）

					// 获取第二层的值 付款以外的order字段为URL
					String innerJson = obj.getString("scarf");
					// 付款类型的order值BASE64解码后为order_t=a&order=b格式 a代表类型 b代表订单号

					Log.d(tag, "innerJson=" + innerJson); // 有一些转义字符 将其清理掉

					// The regex matches one backslash, so every backslash is dropped. For example,
					// {\"t\":1} becomes {"t":1}, which the next parse accepts. Backslashes inside
					// values are removed as well.
					innerJson = innerJson.replaceAll("\\\\", "");

					Log.d(tag, "convert innerJson=" + innerJson);
					// 再次解析内部的json字段

					JSONObject inner = new JSONObject(innerJson);
					int t = -1; // 默认值
					// isNull is true for a missing key or a JSON null, and both leave t at -1. A
					// value that is not numeric makes getInt throw, and the outer catch handles
					// that.
					if (!inner.isNull("t")) {
						t = inner.getInt("t");
					}

					Log.d(tag, "t=" + t);

					if (-1 == t) { // 非法数据
						// 什么都不做
					} else {
						switch (t) {
						case 1: // 处理订单
						{
							try {
								String order_BASE64_str = inner.getString("order");
								String oriStr = mScanOrderUtil.decodeFromBASE64(order_BASE64_str);
								// A break inside this try leaves the switch, so no request is
								// sent.
								if ( TextUtils.isEmpty(oriStr) ) {
									break;
								}

								String[] pairs = oriStr.split("&");

								// The values are taken by position and not by key. For example,
								// "order_t=a&order=b" yields type "a" from the first pair and
								// number "b" from the second. A pair without "=" throws
								// ArrayIndexOutOfBoundsException, which the catch below logs.
								if ( pairs.length < 2 ) {
									break;
								}

								String order_t = pairs[0].split("=")[1].trim();
								String orderNo = pairs[1].split("=")[1].trim();
								// The arguments go in the order the method declares them: number
								// first, then type.
								processOrder(context, orderNo, order_t);
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						}
						case 2: // 打开H5页面
						{
							// A missing "order" makes getString throw JSONException, which the
							// outer catch logs.
							String url = inner.getString("order");
							if (url != null) {
								// do open web page
								Intent intent = new Intent(context, ForUrlWebActivity.class);
								intent.putExtra("url", url);
								// 在推送通知中需要添加下列Flag
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							}
							break;
						}
						default: {
							// 非法格式，不需要处理
						}

						};
					}

				} catch (JSONException e) {
					Log.d(tag, e.getMessage());
					e.printStackTrace();
				}
			}

		} else if (message.getActionType() == 2L) {
			// 通知被清除啦。。。。
			text = "通知被清除 :" + message;
		}

		Log.d(LogTag, text);

	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// 获取透传消息
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);

	}

	/**
	 * The result is true only when a request was sent. Missing credentials show a toast and open
	 * the login screen. An empty order number alone returns false with no feedback.
	 */
	private boolean processOrder(Context context, String orderString, String type) {
		boolean result = false;

		String user_id, access_token;
		// The user id and token come from the stored "userId" and "session" preferences, and each
		// defaults to an empty string.
		SharedPreferences sp = Constant.getPrefs(context);
		user_id = sp.getString("userId", "");
		access_token = sp.getString("session", "");

		mOrderNoStr = orderString;
		mType = type;

		if ( !TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(mOrderNoStr)) {
			// 用户信息和订单号都不为空
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("user_id", user_id);
			params.put("access_token", access_token);
			// "t" is sent only when a type is present. The order number always is.
			if (!TextUtils.isEmpty(mType)) {
				params.put("t", type);
			}
			params.put("order_no", mOrderNoStr);
			// The answer arrives asynchronously in mHttpRequestListener, which matches it by the
			// method code.
			mScanOrderUtil.send_order(params, mHttpRequestListener, context);
			result = true;
		} else {
			if ( TextUtils.isEmpty(user_id) || TextUtils.isEmpty(access_token) ) {
				Toast.makeText(context, R.string.please_login, Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(context,LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			result = false;
		}
		return result;
	}
	private HttpRequestManager.HttpRequestListener mHttpRequestListener = new HttpRequestManager.HttpRequestListener() {

		@Override
		public void onRequestSuccess(Object data, int method) {
			Context context = null;
			if (null != mContextWeakReference) {
				context = mContextWeakReference.get();
			}
			switch (method) {
			// Only the order verification is handled; other success codes are ignored.
			case ScanOrderUtil.API_NO_ORDER_VERIFY: // 订单详情URL请求
				// Assumes the data for this code is an OrderUrlDetail. A null result or a
				// collected context skips the navigation.
				ScanOrderUtil.OrderUrlDetail order = (ScanOrderUtil.OrderUrlDetail) data;
				if (null != order && null != context) {
					Intent intent = new Intent(context, OrderCheckActivity.class);
					intent.putExtra("orderUrl", order.getUrl());
					intent.putExtra("order_no", mOrderNoStr);
					if (!TextUtils.isEmpty(mType)) {
						intent.putExtra("order_type", mType);
					}

					// Android requires this flag to start an activity from a context that is not
					// an Activity, such as the one a receiver gets.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				break;
			}
		}

		@Override
		public void onRequestFailure(Object data, int method, int errorCode) {

			Context context = null;
			if (null != mContextWeakReference) {
				context = mContextWeakReference.get();
			}

			// A non-null payload is treated as a BaseBean and its server message is shown. A null
			// payload falls back to a generic network-error string.
			if (null != data) {
				if (null != context) {
					Toast.makeText(context, ((BaseBean) data).getMessage(), Toast.LENGTH_LONG).show();
				}
			} else {
				if (null != context) {
					Toast.makeText(context, R.string.net_error, Toast.LENGTH_SHORT).show();
				}
			}

			// The re-login screen is opened after the toast, so the user sees both.
			if (errorCode == HttpResutStatus.API_FAIL_TYPE_STATUS_RE_LOGIN) { // 需要重新登录
				if (null != context) {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			}
		}

	};
}
