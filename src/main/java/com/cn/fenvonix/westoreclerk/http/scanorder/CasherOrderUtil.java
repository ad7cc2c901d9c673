/*
 * Fetches the data for printing a cashier receipt with a GET request to one of two addresses,
 * chosen by the constructor, and parses it as CasherOrderInfo. The encode and decode helpers
 * convert text to and from Base64 for callers.
 */
package com.cn.fenvonix.westoreclerk.http.scanorder;

import android.content.Context;
import android.util.Base64;

import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.CasherOrderInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 收银小票打印请求工具类
 */
public class CasherOrderUtil {
	
	
	public static final int API_NO_ORDER_PRINT = 1852;
	
	/**
	 * Static, so every instance shares it: the last constructor run decides where get_printInfo
	 * sends, and it stays empty until a constructor runs.
	 */
	public static String ORDER_VERIFY_URL = "";

	public static final String CASHER_URL = "http://cashier.example/quickshop/printTicket";

	public static final String QUICK_URL = "http://gateway.shop.example/quickworld/print/ticket";

	public static final String ORDER_SPLIT_STRING = "&";
	
	public CasherOrderUtil(int env){
		// env 0 selects the cashier address; any other value selects the quick address.
		if(env == 0 ){
			ORDER_VERIFY_URL = CASHER_URL;
		}else{
			ORDER_VERIFY_URL = QUICK_URL;
		}
	}
	

	/**
	 * 字符串BASE64编码
	 * 
	 * 
	 * @return String
	 */
	public String encodeToBASE64(String arg) {
		// Base64.DEFAULT wraps long output and ends it with a newline, so "ab" becomes "YWI=" plus
		// a line break. The bytes use the platform default charset, while decoding assumes UTF-8.
		return Base64.encodeToString(arg.getBytes(), Base64.DEFAULT);
	}

	/**
	 * 字符串BASE64解码
	 * 
	 * 
	 * @return String
	 */
	public String decodeFromBASE64(String arg) {
		byte[] retbt = Base64.decode(arg, Base64.DEFAULT);
		String retStr = null;
		try {
			retStr = new String(retbt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
    	}
		return retStr;
	}

	public void get_printInfo(HashMap<String, String> params, HttpRequestManager.HttpRequestListener requestListener,Context context){
		int api_no = API_NO_ORDER_PRINT;
		
		String url = ORDER_VERIFY_URL;
		if (!HttpRequestManager.isRequestRunning(api_no)) {
			HttpRequestManager.addRequestForGet(api_no, url, params, requestListener, CasherOrderInfo.class);
		}
	}
}
