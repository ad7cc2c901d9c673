/*
 * Runs the coupon detail lookup: POSTs the JSON payload on a background thread, then on the main
 * thread parses the reply's body into CouponDetailEntity and posts one Handler message. It follows
 * the same timeout, status and error steps as CouponOpenCardAsyncTask, and also saves the response
 * head's timestamp in the WestoreClerk preferences under couponTradeTime.
 */
package com.cn.fenvonix.westoreclerk.http.controller.coupon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.CouponDetailEntity;
import com.google.gson.Gson;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetCouponDetailAsyncTask extends AsyncTask<String, Void, String> {
	/**
	 * Set only by doInBackground; stays 0 if the request threw, which fails the 200 check.
	 */
	private int mStatusCode;

	private Context mContext;
	private Handler mHandler;
	private String mUrlStr;

	public GetCouponDetailAsyncTask(Context context, Handler handler,
			String urlStr) {
		mContext = context;
		mHandler = handler;
		mUrlStr = urlStr;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Timeout text queued 45 s (3 * 15000 ms) ahead; it fires only if onPostExecute has not
		// removed it by then.
		sendMessage(CouponController.CODE_API_TIMEOUT,
				mContext.getString(R.string.timeout_error), 0, 3 * 15000);
	}

	@Override
	protected String doInBackground(String... params) {
		String requestStr = params[0];

		HttpResponse httpResponse;
		HttpClient httpClient;
		HttpPost httpPost;

		String result = null;
		// Connect, send or read failures are caught and return null.
		try {
			httpClient = HttpRequestManager.getmHttpClient();
			httpPost = new HttpPost(mUrlStr);
			httpPost.addHeader("Content-Type", "application/json");
			httpPost.addHeader("Accept", "application/json");
			httpPost.setEntity(new ByteArrayEntity(requestStr.getBytes()));
			httpResponse = httpClient.execute(httpPost);
			mStatusCode = httpResponse.getStatusLine().getStatusCode();

			result = EntityUtils.toString(httpResponse.getEntity());
			Log.d("Result", "" + mStatusCode);
			Log.d("Result", result);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	@Override
	protected void onPostExecute(String resultStr) {
		// Clears all queued timeout messages on this Handler, not just this task's.
		mHandler.removeMessages(CouponController.CODE_API_TIMEOUT);
		if (resultStr != null && mStatusCode == 200) {
			try {
				JSONObject json = new JSONObject(resultStr);
				// optString returns "" for a missing body, for which Gson gives null and the else
				// branch sends a network error.
				String couponStr = json.optString("body");
				Gson gson = new Gson();
				CouponDetailEntity couponDetailEntity = gson.fromJson(
						couponStr, CouponDetailEntity.class);
				if (couponDetailEntity != null) {
					int resultCode = couponDetailEntity.getReturnCode();
					String resultDes = couponDetailEntity.getReturnDesc();

					if (resultCode == 0) {
						sendMessage(CouponController.CODE_API_OK,
								couponDetailEntity, 0, 0);
					} else {
						sendMessage(CouponController.CODE_API_ERR, resultDes, 0, 0);
					}

				} else {
					sendMessage(CouponController.CODE_API_ERR,
							mContext.getString(R.string.net_error), 0, 0);
				}
				
				// 缓存交易的时间戳
				String tradeTime = json.getJSONObject("head").optString(
						"timestamp");
				
				// Runs whenever the JSON parses, whether or not returnCode was 0; a missing head
				// throws into the catch below.
				SharedPreferences sp = mContext.getSharedPreferences(
						"WestoreClerk", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();
				edit.putString("couponTradeTime", tradeTime);
				// commit() writes synchronously on the main thread and returns once the value is
				// stored.
				edit.commit();

			} catch (Exception e) {
				sendMessage(CouponController.CODE_API_ERR,
						mContext.getString(R.string.net_error), 0, 0);
			}

		} else {
			sendMessage(CouponController.CODE_API_ERR,
					mContext.getString(R.string.net_error), 0, 0);
		}
	}

	/**
	 * Posts a new Message with what, obj and arg1 after delay ms.
	 */
	public void sendMessage(int what, Object obj, int arg1, long delay) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		msg.arg1 = arg1;
		mHandler.sendMessageDelayed(msg, delay);
	}
}
