/*
 * Holds page addresses and key names for the embedded web pages. Templates containing %1$s (and
 * %2$s) are meant for String.format; for example, String.format(DM_DETAIL_URL, "42") puts 42 where
 * %1$s stands.
 */
package com.cn.fenvonix.westoreclerk.http.html5;

public class HTML5Constants {
	public static final String MYRAINBOWPRAMS = "#myrainbowparams#";
	public static final String GOODS_INFO = "goods_info";
	public static final String GOODS_INFO_URL = "http://gateway.shop.example/v1/epage/goods_info?bu_goods_id=%1$s";
	public static final String BU_GOODS_ID = "bu_goods_id";
	
	
	public static final String SHOPPE_DETAIL_URL = "http://gateway.shop.example/v1/epage/index?id=%1$s";
	
	public static final String DM_DETAIL = "dm_detail";
	
	public static final String DM_DETAIL_URL = "http://gateway.shop.example/v1/epage/dm_detail?dm_id=%1$s";

	/**
	 * These two have no placeholder, so they are used as given.
	 */
	public static final String SKU_ARGUMENT_URL="http://gateway.shop.example/v1/page/sku/argument";
	public static final String BU_GOODS_INFO_URL="http://gateway.shop.example/v1/page/goods_info";
	
	/**
	 * Takes two format arguments in order: the order list id, then the order type; type=1 is sent
	 * every time.
	 */
	public static final String ORDER_INFO_URL = "http://gateway.shop.example/page/page/order_info?order_list_id=%1$s&type=1&order_type=%2$s";
	public static final String USER_ID = "user_id";
	
	public static final String ABOUT_CLERK = "http://gateway.shop.example/page/employee_page/about";
	
	public static final String HELP = "http://gateway.shop.example/page/employee_page/help";
	
}
