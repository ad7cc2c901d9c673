/*
 * Builds signed JSON requests for the two coupon services, a detail lookup and a use confirmation,
 * and runs each on its own AsyncTask that reports back through the caller's Handler. Each payload
 * is an object with a head (trade id, timestamp, MD5 sign) and a body. The URL constants pick the
 * test or live host from IS_DEBUG.
 */
package com.cn.fenvonix.westoreclerk.http.controller.coupon;

import android.content.Context;
import android.os.Handler;

import com.cn.fenvonix.westoreclerk.utils.MD5Utils;
import com.cn.fenvonix.westoreclerk.utils.TimeTools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CouponController {

	/**
	 * Message what codes sent to the Handler: error carries a String, OK carries the parsed
	 * entity, timeout carries the timeout text.
	 */
	public static final int CODE_API_ERR = 0;
	public static final int CODE_API_OK = 1;
	public static final int CODE_API_TIMEOUT = 2;

	// 是否是调试阶段
	private static final boolean IS_DEBUG = false;

	/** 网天服务器地址 */
	public static final String SERVICE_URL_WANGTIAN = IS_DEBUG ? CouponController.TEST_URL_WANGTIAN
			: "http://coupon.store.example:81/wangTianVoucherService.ashx";

	/** POS服务器地址 */
	public static final String SERVICE_URL_POS = IS_DEBUG ? CouponController.TEST_URL_POS
			: "http://coupon.store.example:84/posVoucherService.ashx";

	/** 测试用网天服务器地址 */
	public static final String TEST_URL_WANGTIAN = "http://192.168.163.51:8090/wangTianVoucherService.ashx";

	/** 测试用POS服务器地址 */
	public static final String TEST_URL_POS = "http://192.168.163.51:84/posVoucherService.ashx";

	/**
	 * JSON key names used in the request head and body.
	 */
	private static final String TIMESTAMP = "timestamp";
	private static final String TRADE_ID = "tradeId";
	private static final String VOUCHER_ID = "voucherId";

	private static final String DEVICE_NO = "deviceNo";
	private static final String DIS_NO = "disNo";
	private static final String SIGN = "sign";
	private static final String STORE_NO = "storeNo";
	private static final String SELLORDER_NO = "sellOrderNo";
	// price
	private static final String COST = "cost";
	// items
	private static final String ITEMS = "items";

	/**
	 * 根据券号查询券详情
	 * 
	 * @param couponNumber
	 * @param context
	 * @param handler
	 */
	public void getCouponDetail(String couponNumber, Context context,
			Handler handler) {
		String url = SERVICE_URL_WANGTIAN;

		// Text hashed for the sign: this string followed by a fixed suffix goes to MD5Utils.
		String queryParameterSign = "{\"voucherId\":" + couponNumber + "}";

		// 请求头
		JsonObject head = new JsonObject();
		// 接口号
		head.addProperty(TRADE_ID, "100005");
		// 当前请求时间
		head.addProperty(TIMESTAMP, TimeTools.getTimeString());
		// 签名sign
		head.addProperty(SIGN,
				MD5Utils.encryptToMd5(queryParameterSign + "SIGN_SECRET_PLACEHOLDER"));
		// 数据验真 disNo
		head.addProperty(DIS_NO, "00190");

		// 请求体
		JsonObject body = new JsonObject();
		// 券号
		body.addProperty(VOUCHER_ID, couponNumber);

		// 请求参数
		JsonObject querryParameters = new JsonObject();
		// The payload becomes {"head":{...},"body":{...}}, serialized once and passed as the
		// task's only parameter.
		querryParameters.add("head", head);
		querryParameters.add("body", body);

		String querryParameterStr = querryParameters.toString();
		// A new task per call; an AsyncTask instance can execute only once, so it is not reused.
		GetCouponDetailAsyncTask getCouponDetailAsyncTask = new GetCouponDetailAsyncTask(
				context, handler, url);
		getCouponDetailAsyncTask.execute(querryParameterStr);
	}

	/**
	 * 卡券使用确认
	 * 
	 * @param couponNumber
	 * @param storeId
	 * @param userName
	 * @param orderId
	 * @param couponValue
	 * @param context
	 * @param handler
	 */
	public void getCouponOpenCard(String couponNumber, String storeId,
			String userName, String orderId, float couponValue,
			Context context, Handler handler) {

		String url = SERVICE_URL_POS;

		// 单个券号的情况：
		JsonObject couponItems = new JsonObject();
		// 券号
		couponItems.addProperty(VOUCHER_ID, couponNumber);
		// 本次券的抵用金额
		couponItems.addProperty(COST, ("" + couponValue));

		// 券的集合
		JsonArray itemsArr = new JsonArray();
		// Only one voucher is sent, though items is an array.
		itemsArr.add(couponItems);

		// 请求参数体
		JsonObject body = new JsonObject();
		body.addProperty(STORE_NO, storeId);
		// Device number is "APP" followed by userName, e.g. "APPclerk01".
		body.addProperty(DEVICE_NO, "APP" + userName);
		body.addProperty(SELLORDER_NO, orderId);
		body.add(ITEMS, itemsArr);

		JsonObject head = new JsonObject();
		// 内部编号
		head.addProperty(TRADE_ID, "30002");
		head.addProperty(TIMESTAMP, TimeTools.getTimeString());
		// 签名=md5(body+密钥)
		head.addProperty(SIGN,
				MD5Utils.encryptToMd5(body.toString() + "SIGN_SECRET_PLACEHOLDER"));

		// 请求参数
		JsonObject querryParameters = new JsonObject();
		querryParameters.add("head", head);
		querryParameters.add("body", body);

		String querryParameterStr = querryParameters.toString();
		CouponOpenCardAsyncTask couponOpenCardAsyncTask = new CouponOpenCardAsyncTask(
				context, handler, url);
		// Returns at once; the result arrives later as a Handler message.
		couponOpenCardAsyncTask.execute(querryParameterStr);
	}
}
