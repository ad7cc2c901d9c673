/*
 * Posts a conversion request to one address and parses the reply as BaseBean, skipping the call
 * while the same api number is running. Also offers Base64 text helpers.
 */
package com.cn.fenvonix.westoreclerk.http.scanorder;

import android.content.Context;
import android.util.Base64;

import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 礼品兑换请求工具类
 */
public class GiftOrderUtil {
	
	
	public static final int API_NO_ORDER_GIFT = 1896;

	public static final String GIFT_URL = "http://gateway.shop.example/activity/stamp/convert";

	public static final String ORDER_SPLIT_STRING = "&";

	/**
	 * 字符串BASE64编码
	 * 
	 * 
	 * @return String
	 */
	public String encodeToBASE64(String arg) {
		return Base64.encodeToString(arg.getBytes(), Base64.DEFAULT);
	}

	/**
	 * 字符串BASE64解码
	 * 
	 * 
	 * @return String
	 */
	public String decodeFromBASE64(String arg) {
		// Malformed Base64 makes Base64.decode throw IllegalArgumentException, which is not caught
		// here. Null would be returned only if UTF-8 were unsupported, and Java requires UTF-8 on
		// every platform.
		byte[] retbt = Base64.decode(arg, Base64.DEFAULT);
		String retStr = null;
		try {
			retStr = new String(retbt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
    	}
		return retStr;
	}

	public void get_gift(HashMap<String, String> params, HttpRequestManager.HttpRequestListener requestListener,Context context){
		int api_no = API_NO_ORDER_GIFT;
		
		String url = GIFT_URL;
		if (!HttpRequestManager.isRequestRunning(api_no)) {
			HttpRequestManager.addRequest(api_no, url, params, requestListener, BaseBean.class);
		}
	}
}
