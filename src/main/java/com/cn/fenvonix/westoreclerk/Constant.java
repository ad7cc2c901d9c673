/*
 * Gathers app-wide constants: the shared-preferences file name and mode with a helper that opens
 * that file, the logistics status codes and their Chinese display texts, order key names,
 * preference key names for the clerk's profile and settings, and event IDs for statistics
 * tracking.
 */
package com.cn.fenvonix.westoreclerk;

import android.content.Context;
import android.content.SharedPreferences;

public final class Constant {
	public static final String APP_NAME = "WestoreClerk";
	public static final String REQUEST_BASE_URL = "";

	/**
	 * The preferences file is named after APP_NAME, so changing APP_NAME makes getPrefs open a
	 * different file that lacks anything stored before.
	 */
	public static final String SHARED_PREFERENCES_NAME = APP_NAME;
	// private to this application
	public static final int SHARED_PREFERENCES_MODE = Context.MODE_PRIVATE;
	public static final String RAINBOW_APP_URL = "http://www.clerkapp.example/m/web.html";

	/**
	 * Each call opens the same private preferences file; the SharedPreferencesKey strings below
	 * name its entries.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(SHARED_PREFERENCES_NAME, SHARED_PREFERENCES_MODE);
	}

	// 物流状态
	public static final String LOGISTICS_STATUS_VALUE = "该订单不存在";// 0
	public static final String LOGISTICS_STATUS2_VALUE = "已经支付等待发货";// 10
	public static final String LOGISTICS_STATUS3_VALUE = "已经备货等待签收";
	public static final String LOGISTICS_STATUS4_VALUE = "用户已经签收";

	/**
	 * The texts above pair with these codes by name suffix: "0" means the order does not exist,
	 * "10" paid and waiting to ship, "50" stocked and waiting to be signed for, "100" signed for
	 * by the user.
	 */
	public static final String LOGISTICS_STATUS = "0";
	public static final String LOGISTICS_STATUS2 = "10";
	public static final String LOGISTICS_STATUS3 = "50";
	public static final String LOGISTICS_STATUS4 = "100";

	public static final String ORDER_ID = "order_id"; // 订单Id
	public static final String ORDER_KEY = "order_key"; // 密匙
	public static final String ORDER_TYPE = "order_type"; // 订单类型

	public static final String ORDER_LIST_ID = "order_list_id"; // 订单详情id

	/**
	 * Key names for entries in the file that getPrefs opens. Although this is an inner, non-static
	 * class, its fields are compile-time constants, so code reads them as
	 * SharedPreferencesKey.USER_ID without any instance.
	 */
	public final class SharedPreferencesKey {
		/**
		 * The string value is what gets stored, so renaming a constant changes nothing, but
		 * changing its value leaves data saved under the old key unreachable.
		 */
		public static final String USER_ID = "userId";
		public static final String USER_NAME = "username";
		public static final String SESSION = "session";
		public static final String IS_AUTOLOGIN = "isAutoLogin";
		public static final String POSITION = "position";
		public static final String PHOTO_URL = "photoUrl";
		public static final String REALNAME = "realName";
		public static final String EMAIL = "email";
		public static final String MOBILE = "mobile";
		public static final String JOB_NUMBER = "job_number";
		public static final String DEPARTMENT = "department";
		public static final String STORE_ID = "storeId";
		public static final String GENDER = "gender";

		public static final String COUPON_TRADE_NUM = "couponTradeNum";
		public static final String COUPON_TRADE_TIME = "couponTradeTime";
		public static final String BU_ID = "buId";
		public static final String BU_NAME = "buName";
		public static final String BU_LOGO = "buLogo";
		/**
		 * The shop keys drop the bu prefix in their values; BU_SHOPE_ID stores under "shopId".
		 */
		public static final String BU_SHOPE_ID = "shopId";
		public static final String BU_SHOPPE_NAME = "shopName";
		public static final String BU_SHOPPE_LOGO = "shopLogo";

		public static final String IS_IM_AUTO_REPLY_OPEN = "imAutoReplyOpen";
		public static final String IM_AUTO_REPLY_1 = "imAutoReply1";
		public static final String IM_AUTO_REPLY_2 = "imAutoReply2";
		public static final String IM_AUTO_REPLY_3 = "imAutoReply3";
		public static final String IM_AUTO_REPLY_ACTIVE = "imAutoReplyActive";

		/**
		 * The stored key is "deviceToken", not the constant's name.
		 */
		public static final String KEY_DEVICE = "deviceToken";
		public static final String NEWEST_APK_URL = "newestApkUrl";

	}

	/**
	 * 友盟统计
	 * 
	 */
	public final class Umeng {
		/**
		 * M1.1 消息中心：查看好友通过扫描， 加对我的好友申请请求
		 */
		public static final String M1_DM_MSG = "M1_DM_MSG";
		/**
		 * M1.2 消息中心：查看好友(预约)
		 */
		public static final String M1_TEXT_MSG = "M1_TEXT_MSG";
		/**
		 * M1.3 消息中心：查看好友(大图)
		 */
		public static final String M1_IMG_MSG = "M1_IMG_MSG";
		/**
		 * M1.4 消息中心：查看好友(语音)
		 */
		public static final String M1_AUDIO_MSG = "M1_AUDIO_MSG";

		/**
		 * M2.1 搜索：查看从手机搜索添加朋友列表
		 */
		public static final String M2_ADD_FRIEND_PHONE = "M2_ADD_FRIEND_PHONE";
		/**
		 * M2.2 搜索：查看从通讯录搜索添加朋友列表
		 */
		public static final String M2_ADD_FRIEND_CONTACTS = "M2_ADD_FRIEND_CONTACTS";
		/**
		 * M2.3 搜索：查看扫描搜索添加朋友列表（二维码）
		 */
		public static final String M2_ADD_FRIEND_SCAN_QR_CODE = "M2_ADD_FRIEND_SCAN_QR_CODE";

		/**
		 * M2.4 用户查看我的好友列表预约历史信息
		 */
		public static final String M2_CHECK_FRIEND_BOOKING = "M2_CHECK_FRIEND_BOOKING";
		/**
		 * M2.5 用户查看我的好友列表名片进入和好友聊天的频次
		 */
		public static final String M2_VISITINGCARD_CHAT = "M2_VISITINGCARD_CHAT";
		/**
		 * M2.6 用户好友选择商品卖家的商品推荐
		 */
		public static final String M2_SKU_SUGGEST = "M2_SKU_SUGGEST";

		/**
		 * M3.1 用户留言区，评论列表频道点击进入商品详情次数
		 * */

		public static final String M3_DM_COMMENT_LIST = "M3_DM_COMMENT_LIST";

		/**
		 * M4.1 我的页面：点击从未处理订单
		 */

		public static final String M4_UNTAKE_ORDER = "M4_UNTAKE_ORDER";

		/**
		 * M4.2 我的页面：点击我的快号
		 */
		public static final String M4_FAST_NUMBER = "M4_FAST_NUMBER";
		/**
		 * M4.3 我的页面：点击我的屠龙刀
		 */
		public static final String M4_PROFILE = "M4_PROFILE";
		/**
		 * M4.4 我的页面：点击二维码分享
		 */
		public static final String M4_QRCODE_SHARE = "M4_QRCODE_SHARE";
		/**
		 * M4.5 我的页面：点击摇礼物
		 */
		public static final String M4_SHAKE_GIFTS = "M4_SHAKE_GIFTS";
		/**
		 * M4.6 我的页面：快捷扫描
		 */
		public static final String M4_QUICK_SCAN = "M4_QUICK_SCAN";

	}

}
