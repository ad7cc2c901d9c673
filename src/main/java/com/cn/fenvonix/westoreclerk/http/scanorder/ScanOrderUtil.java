/*
 * Handles scanned pickup orders. send_order posts to the verify address, while
 * confirm_pick_up_order and reject_pick_up_order post to the pickup and rejection addresses. All
 * three go through HttpRequestManager and are parsed as OrderUrlDetail. Each has its own api
 * number, checked before sending so that a duplicate is dropped while one is running, and
 * cancelOrderRelatedRequests cancels all three by those numbers.
 */
package com.cn.fenvonix.westoreclerk.http.scanorder;

import android.content.Context;
import android.util.Base64;

import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 扫码获取订单号工具类
 */
public class ScanOrderUtil {
	
	/**
	 * Distinct numbers let verify, confirm and reject run side by side and be cancelled one by
	 * one.
	 */
	public static final int API_NO_ORDER_VERIFY = 888;
	public static final int API_NO_CONFIRM_PICK_UP = 999;
	public static final int API_NO_REJECT_PICK_UP = 1000;

	public static final String ORDER_SPLIT_STRING = "&";
	public static  final String ORDER_VERIFY_URL = "https://gateway.shop.example/wechat/verify_order";
	public static final String CONFIRM_PICK_UP_URL = "https://gateway.shop.example/wechat/pick_up_goods";
	public static final String REJECT_PICK_UP_URL = "https://gateway.shop.example/wechat/rejection";
	
	/**
	 * 字符串BASE64编码
	 * 
	 * 
	 * @return String
	 */
	public String encodeToBASE64(String arg) {
		// For example, encodeToBASE64("ab") returns "YWI=" followed by a newline, since
		// Base64.DEFAULT ends its output with one.
		return Base64.encodeToString(arg.getBytes(), Base64.DEFAULT);
	}

	/**
	 * 字符串BASE64解码
	 * 
	 * 
	 * @return String
	 */
	public String decodeFromBASE64(String arg) {
		// Input that is not valid Base64 throws IllegalArgumentException out of this method.
		byte[] retbt = Base64.decode(arg, Base64.DEFAULT);
		String retStr = null;
		try {
			retStr = new String(retbt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
    	}
		return retStr;
	}

	public void send_order(HashMap<String, String> params,HttpRequestManager.HttpRequestListener requestListener,Context context){
		int api_no = API_NO_ORDER_VERIFY;
		
		String url = ORDER_VERIFY_URL;
		if (!HttpRequestManager.isRequestRunning(api_no)) {
			HttpRequestManager.addRequest(api_no, url, params, requestListener, OrderUrlDetail.class);
		}
	}

	/**
	 * Cancels by api number and covers all three order requests declared above; a new order
	 * request number would need adding here as well.
	 */
	public void cancelOrderRelatedRequests() {
		HttpRequestManager.cancelRequest(API_NO_ORDER_VERIFY);
		HttpRequestManager.cancelRequest(API_NO_CONFIRM_PICK_UP);
		HttpRequestManager.cancelRequest(API_NO_REJECT_PICK_UP);
	}

	public void confirm_pick_up_order(HashMap<String, String> params,HttpRequestManager.HttpRequestListener requestListener,Context context){
		int api_no = API_NO_CONFIRM_PICK_UP;
		
		String url = CONFIRM_PICK_UP_URL;
		if (!HttpRequestManager.isRequestRunning(api_no)) {
			HttpRequestManager.addRequest(api_no, url, params, requestListener, OrderUrlDetail.class);
		}
	}

	public void reject_pick_up_order(HashMap<String, String> params,HttpRequestManager.HttpRequestListener requestListener,Context context){
		int api_no = API_NO_REJECT_PICK_UP;

		String url = REJECT_PICK_UP_URL;
		if (!HttpRequestManager.isRequestRunning(api_no)) {
			HttpRequestManager.addRequest(api_no, url, params, requestListener, OrderUrlDetail.class);
		}
	}

	/**
	 * Reply shape for the three order calls: url holds the returned address, and code and message
	 * come from BaseBean, which the constructor fills directly.
	 */
	public static class  OrderUrlDetail extends BaseBean{
		public String url;


		public OrderUrlDetail(int code, String message, String url) {
			this.code = code;
			this.message = message;
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
