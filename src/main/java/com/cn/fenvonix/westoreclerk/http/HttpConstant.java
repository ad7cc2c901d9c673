/*
 * Shared HTTP constants for the clerk app, grouped in nested classes: result codes, image size
 * tokens, request parameter keys and fixed values, and server paths. Nothing here runs.
 * HttpRequestManager reads HttpResutStatus to sort each response into success or failure, and it
 * passes the negative codes as its own local error types. In HttpAPI most paths are paired with an
 * int constant prefixed NO_. A few paths share one string, so only their numbers differ.
 */
package com.cn.fenvonix.westoreclerk.http;

/**
 * 
 * Description: Http Constant
 *
 */
public final class HttpConstant {
	
	/**
	 * Http 状态码
	 */
	public final class HttpResutStatus{
		/**
		 * The three negative codes are supplied by HttpRequestManager itself rather than read from
		 * a response, and being negative they stay apart from the positive codes 200, 401, 10000
		 * and 10003 below; -1 is passed with a null payload whenever Volley reports an error.
		 */
		public static final int API_FAIL_TYPE_NET_ERR = -1;//网络错误
		public static final int API_FAIL_TYPE_UNKNOW = -2;//未知错误
		/**
		 * HttpRequestManager sends this when the response object handed to its listener is null.
		 */
		public static final int API_FAIL_TYPE_DATA_WRONG = -3;//数据转换错误
		
		/**
		 * addRequest, addRequestForGet and addUpLoadRequest compare the response bean's getCode()
		 * against this value, not the HTTP status line; any other code is forwarded to
		 * onRequestFailure as the errorType.
		 */
		public static final int API_RESPANSE_STATUS_SUCCESS = 200;//接口返回成功
		public static final int API_RESPANSE_STATUS_ERROR = 10000;//接口返回错误
		/**
		 * Although the comment speaks of the HTTP status, listeners only see this value as the
		 * code carried in the response bean, passed through as errorType.
		 */
		public static final int API_FAIL_TYPE_STATUS_LOGIN_EXPIRE = 401;// http状态码，表示session过期
		public static final int API_FAIL_TYPE_STATUS_RE_LOGIN = 10003;//需要重新登陆的状态码
	}
	
	/**
	 *  Photo Specifications FORMAT
	 */
	public final class Photo{
		public static final String ORI = "ori";//原图
		public static final String ORI_100 = "100_100";//压缩图
	}
	/**
	 * Interface Params'Key.
	 */
	public final class ParamsKey {
		/**
		 * Keys are used verbatim: addRequestForGet URL-encodes only the values, so each key must
		 * stay free of characters that need escaping, as all of these lowercase, underscore-only
		 * names are.
		 */
		public static final String PAGE = "page";
		public static final String LIMIT = "limit";
		/**
		 * ACTION and TYPE are both "type", so putting both into one HashMap keeps only the value
		 * put last.
		 */
		public static final String ACTION = "type";
		public static final String ORDER_TYPE = "t";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String UUID = "uuid";
		public static final String AVATAR = "avatar";
		public static final String GENDER = "gender";
		public static final String PASSWORD = "password";
		public static final String USER_NAME = "username";
		/**
		 * USER_NAME is "username" while NICK_NAME is "user_name"; they differ only by the
		 * underscore, so swapping the constants silently sends a different field.
		 */
		public static final String NICK_NAME = "user_name";
		public static final String BU_SHOPPE_ID = "bu_shoppe_id";
		public static final String USER_ID = "user_id";
		public static final String TYPE = "type";
		public static final String CONTENT = "content";
		public static final String REALNAME = "realname";
		public static final String OLD_PASSWORD = "old_password";
		public static final String NEW_PASSWORD = "new_password";
		public static final String CONFIRM_PASSWORD = "confirm_password";
		public static final String PRIZE_ID = "prize_id";
		public static final String PRIZE_TYPE = "prize_type";
		public static final String SHAKE_ID = "shake_id";
		public static final String IMAGE_FORMAT = "image";
		public static final String IMAGE_ID = "image_id";
		public static final String ORDER_NO = "order_no";
		public static final String AGENT_ID = "agent_id";
	}
	
	/**
	 * Interface Params'Value.
	 */
	public final class ParamsValue{
		/**
		 * This is the only int among these values, so it needs String.valueOf before going into
		 * the HashMap<String, String> that the request methods take.
		 */
		public static final int LIMIT_DEFAULT_VALUE = 10;
		/**
		 * Platform markers are kept as digit strings rather than ints so they drop straight into
		 * those String-valued parameter maps.
		 */
		public static final String ANDROID = "1";
		public static final String ANDROID_M = "3";
		public static final String CLERK = "clerk";
		public static final String BU_SHOPPE = "bu_shoppe";
		public static final String ACTION_UPLOAD = "upload";
		public static final String IMAGE_FORMAT_PNG = "image.png";
	}
	
	/**
	 * CASHIER API.
	 */
	public static final class HttpAPI {
		/**
		 * The base addresses end without a slash while every path in HttpAPI starts with one, so
		 * joining a base and a path by plain concatenation yields a single separator.
		 */
		public static final String SERVER_ADDRESS 		= "https://api.mallapp.example";
		public static final String WEB_SERVER_ADDRESS   = "http://web.mallapp.example";
		public static final String CASHIER_SERVER_ADDRESS   = "http://cashier.mallapp.example";
		
		/**DEBUG 总开关*/
		public static final boolean IS_DEBUG = false;
		
		/**帮助在线页面*/
		public static final String HELP_URL = "/page/employee_page/help";
		/**关于店员页面*/
		public static final String ABOUT_CLERK_URL = "/page/employee_page/about";
		public static final String URL_USE_HELP= "/help";
		
		/**
		 * 员工登录
		 */
		public static final String API_V1_EMPLOYEE_LOGIN           = "/staff/auth";
		/**
		 * HttpRequestManager passes the requestId it is given to the client for adding,
		 * isRequestRunning and cancelRequest, and echoes it back to the listener; if these NO_
		 * values serve as that id, two requests sharing a number could not be told apart. As
		 * written, no two NO_ values in HttpAPI repeat.
		 */
		public static final int NO_API_V1_EMPLOYEE_LOGIN           = 100;
		/**
		 * 员工退出登陆
		 */
		public static final String API_V1_EMPLOYEE_LOGOUT          = "/staff/logout";
		/**
		 * The ids are not in declaration order: logout takes 124 while its neighbours start at
		 * 101, so scan the whole class for clashes before choosing a new id.
		 */
		public static final int NO_API_V1_EMPLOYEE_LOGOUT          = 124;
		/**
		 * 员工登陆后，修改密码
		 */
		public static final String API_V1_EMPLOYEE_PASSWORD_MODIFY = "/v1/employee/password/modify";
		public static final int NO_API_V1_EMPLOYEE_PASSWORD_MODIFY = 101;
		
		/**
		 * 员工登录页面-忘记密码 / 修改密码 ？
		 */
		public static final String API_V1_EMPLOYEE_PASSWORD_MODIFY_V2     = "/staff/change_psw";
		public static final int NO_API_V1_EMPLOYEE_PASSWORD_MODIFY_V2     = 102;
		/**
		 * 修改店员个人信息
		 */
		public static final String API_V1_EMPLOYEE_UPDATE          = "/v1/employee/update";
		public static final int NO_API_V1_EMPLOYEE_UPDATE          = 103;
		
		/**
		 * 修改店员个人信息 v2
		 */
		public static final String API_V1_UPDATE_PROFILE = "/staff/edit_user_profile";
		public static final int NO_API_V1_UPDATE_PROFILE = 104;
		
		/**
		 * 员工添加好友->获取通讯录好友列表
		 */
		public static final String API_V1_EMPLOYEE_FRIEND_ADDRESSBOOKLIST       = "/v1/employee/friend/addressbooklist";
		public static final int NO_API_V1_EMPLOYEE_FRIEND_ADDRESSBOOKLIST       = 105;
		/**
		 * 获取好友列表
		 */
		public static final String API_V1_EMPLOYEE_FRIEND       = "/v1/employee/friend";
		public static final int NO_API_V1_EMPLOYEE_FRIEND       = 106;
		/**
		 * 同意加为好友 => 代替 => 员工添加好友
		 */
		public static final String API_V1_EMPLOYEE_FRIEND_ADD    = "/v1/employee/friend/add";
		public static final int NO_API_V1_EMPLOYEE_FRIEND_ADD    = 107;
		/**
		 *  拒绝加为好友 => 代替 => 员工删除好友
		 */
		public static final String API_V1_EMPLOYEE_FRIEND_DELETE = "/v1/employee/friend/delete";
		public static final int NO_API_V1_EMPLOYEE_FRIEND_DELETE = 108;
		/**
		 * 评论回复 => 代替 => 商品评论列表
		 */
		public static final String API_V1_GOODS_COMMENT_LIST     = "/v1/goods/comment/list";
		public static final int NO_API_V1_GOODS_COMMENT_LIST     = 109;
		/**
		 * 直接回复评论
		 */
		public static final String API_V1_EMPLOYEE_GOODS_REPLY   = "/v1/employee/goods/reply";
		public static final int NO_API_V1_EMPLOYEE_GOODS_REPLY   = 110;
		
		/**
		 * 动态列表
		 */
		public static final String API_V1_DM_COMMENT_LIST        = "/v1/dm/comment/list";
		public static final int NO_API_V1_DM_COMMENT_LIST        = 111;
		/**
		 * 动态回复
		 */
		public static final String API_V1_EMPLOYEE_DM_REPLY        = "/v1/employee/dm/reply";
		public static final int NO_API_V1_EMPLOYEE_DM_REPLY        = 112;
		/**
		 * 动态操作
		 */
		public static final String EMPLOYEE_DM_OPERATE        = "/v1/employee/dm/operate";
		/**
		 * At 300 this id sits outside the 1xx run used by most employee calls; the other gaps are
		 * 5xx, 7xx and 8xx.
		 */
		public static final int NO_EMPLOYEE_DM_OPERATE        = 300;
		/**
		 * 粉丝列表
		 */
		public static final String API_V1_EMPLOYEE_FANS_LIST        = "/v1/employee/fans/list";
		public static final int NO_API_V1_EMPLOYEE_FANS_LIST        = 113;
		
		/**
		 * 订单待提货/待出货/进入已出货
		 */
		public static final String API_V1_EMPLOYEE_ORDER_STOCK_UP        = "/v1/employee/order/stock_up";
		public static final int NO_API_V1_EMPLOYEE_ORDER_STOCK_UP        = 116;

		/**
		 * Quick Code search order.
		 */
		public static final String API_V2_CODE_SEARCH_URL           = "/quickshop/search_code";
		/**
		 * Quick Code Order Details.
		 */
		public static final String API_V2_ORDER_DETAILS_URL         = "/quickshop/scan_order_detail";
		/**
		 * Quick Order orderstatement list.
		 */
		public static final String API_V2_ORDER_LIST_URL            = "/quickshop/clerk_order";
		
		/**
		 * OMNI Channel Order orderstatement list
		 */
		public static final String API_OMNI_CHANNEL_ORDER_URL       = "/o2o/orderStatementList";
		/**
		 * OMNI Channel Order orderstatement detail.
		 */
		public static final String API_QUICK_ORDER_DETAILS_URL      = "/quickworld/order/detail";
		/**
		 * Quick world order list.
		 */
		public static final String API_QUICK_ORDER_LIST_URL         = "/quickworld/order/list";
		
		/**
		 * GIFT/STAMP ORDER Details.
		 */
		public static final String API_ACTIVITY_GIFT_ORDER_URL        = "/activity/gift_record";
		/**
		 * OMNI CHANNEL search order.
		 */
		public static final String API_QUICK_CODE_SEARCH_URL           = "/quickworld/search/code";
		/**
		 * 售后服务-同意退货
		 */
		public static final String API_V1_AGREED_TO_RETURN         = "/v1/employee/order/update_goods_status";
		/**
		 * Agree-to-return and refuse-to-return below post to the identical path; only 803 and 804
		 * tell them apart, along with whatever parameters the caller sends.
		 */
		public static final int NO_API_V1_AGREED_TO_RETURN         = 803;
		/**
		 * 拒绝退货
		 */
		public static final String API_V1_REFUSED_TO_RETURN        = "/v1/employee/order/update_goods_status";
		public static final int NO_API_V1_REFUSED_TO_RETURN        = 804;
		/**
		 * 修改快递信息
		 */
		public static final String API_V1_MODIFY_EXPRESS           = "/v1/employee/order/courier_name_insert";
		public static final int NO_API_V1_MODIFY_EXPRESS           = 805;
		/**
		 * 订单待提货_verification order/核销订单
		 */
		public static final String API_V1_EMPLOYEE_ORDER_VERIFICATION_ORDER               = "/v1/employee/order/verification_order";
		public static final int NO_API_V1_EMPLOYEE_ORDER_VERIFICATION_ORDER               = 122;
		/**
		 * 摇一摇验证码
		 */
		public static final String API_V1_SHAKE_VERIFYCODE          = "/v1/shake/verifycode";
		public static final int NO_API_V1_SHAKE_VERIFYCODE          = 123;
		/**
		 * Version Check interface.
		 */
		public static final String API_V1_VERSION 					= "/v1/version";
		public static final int NO_API_V1_VERSION					= 121;
		/**
		 * 员工签到列表
		 */
		public static final String API_V1_SUBSCRIBE_MY_SUBSCRIBES = "/v1/subscribe/my_subscribes";
		public static final int NO_API_V1_SUBSCRIBE_MY_SUBSCRIBES = 119;
		/**
		 * 产品列表(H5页面)
		 */
		public static final String API_V1_GOODS_LIST = "/v1/goods/list";
		public static final int NO_API_V1_GOODS_LIST = 120;
		/**
		 * 摇一摇中奖人列表
		 */
		public static final String API_V1_EMPLOYEE_SHAKE_WHOGET = "/v1/employee/shake/whoget";
		/**
		 * The winner list takes 702 and the prize list 701, the reverse of their declaration
		 * order.
		 */
		public static final int NO_API_V1_EMPLOYEE_SHAKE_WHOGET = 702;
		/**
		 * 摇一摇奖品列表
		 */
		public static final String API_V1_EMPLOYEE_SHAKE_PRIZELIST = "/v1/employee/shake/prizelist";
		public static final int NO_API_V1_EMPLOYEE_SHAKE_PRIZELIST = 701;
		/**
		 * 提交建议&意见反馈
		 */
		public static final String API_V1_EMPLOYEE_SUGGESTION = "/v1/employee/suggestion";
		public static final int NO_API_V1_EMPLOYEE_SUGGESTION = 501;
		/**
		 * 好友搜索
		 */
		public static final String API_V1_EMPLOYEE_FRIEND_SEARCH     = "/v1/employee/friend/search";
		public static final int NO_API_V1_EMPLOYEE_FRIEND_SEARCH     = 117;
		/**
		 * 设置备注
		 */
		public static final String API_V1_EMPLOYEE_FRIEND_EDITREMARK = "/v1/employee/friend/editremark";
		public static final int NO_API_V1_EMPLOYEE_FRIEND_EDITREMARK = 118;
		/**
		 * 订单待提货/未提货/查询订单
		 */
		public static final String API_V1_EMPLOYEE_ORDER_SEARCH      = "/v1/employee/order/search";
		public static final int NO_API_V1_EMPLOYEE_ORDER_SEARCH      = 126;
		/**
		 * 订单待提货/未提货
		 */
		public static final String API_V1_EMPLOYEE_ORDER_NOT_PICK_UP = "/v1/employee/order/not_pick_up";
		public static final int NO_API_V1_EMPLOYEE_ORDER_NOT_PICK_UP = 115;
		/**
		 * 提货了/退货了/未提货
		 */
		public static final String API_V1_EMPLOYEE_ORDER_PICKED_UP= API_V1_EMPLOYEE_ORDER_NOT_PICK_UP;
		/**
		 * The picked-up path is defined as the not-pick-up path, so both requests reach one
		 * endpoint and differ only by 115 versus 125; changing that path changes both.
		 */
		public static final int NO_API_V1_EMPLOYEE_ORDER_PICKED_UP= 125;
		
		
		/**
		 * 申请退货条目详情
		 */
		public static final String API_V1_EMPLOYEE_ORDER_RETREAT_GOODS ="/v1/employee/order/returngoodsinfo";
		
		public static final int NO_API_V1_EMPLOYEE_ORDER_RETREAT_GOODS = 127;

		public static final String API_V1_EMPLOYEE_BLIST = "/v1/employee/blist";
		/**
		 * These two take 801 and 802, just below the 803 to 805 used by the return and courier
		 * calls.
		 */
		public static final int NO_API_V1_EMPLOYEE_BLIST = 801;

		public static final String API_V1_EMPLOYEE_BINFO = "/v1/employee/binfo";
		public static final int NO_API_V1_EMPLOYEE_BINFO = 802;
		/**
		 * 商城礼金兑换订单查询
		 */
		public static final String API_ACTIVITY_STAMP_CONVERT_URL        = "/activity/stamp/convert";
		/**
		 * These two and the quickshop and quickworld paths above have no NO_ constant, yet every
		 * request method in HttpRequestManager takes an int requestId, so callers must supply one
		 * from elsewhere.
		 */
		public static final String API_ACTIVITY_GIFT_RECORD_URL          = "/activity/stamp/giftRecord";
		
	}
}
