/*
 * Maps an order-list response: a list of orders plus a total, with each order carrying its goods
 * lines, each line its specification pairs, and the buyer's user info. Every class in the tree
 * implements Serializable with its own fixed serialVersionUID, so a whole instance can be written
 * out as one object graph.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

import java.io.Serializable;
import java.util.List;

public class OrderList extends BaseInfo implements Serializable{

	private static final long serialVersionUID = 8116116113145481266L;
	/**
	 * Orders in response order; null if the response omits data.
	 */
	public List<Data> data;
	/**
	 * Read from the response on its own, not computed from the size of data.
	 */
	public int total;
	
	/**
	 * Any field type added anywhere in this tree must be serializable too, or writing the object
	 * throws NotSerializableException.
	 */
	public class Data implements Serializable{
		private static final long serialVersionUID = -5980933639733616780L;
		public String id;//1
		public String order_id;//"O1508281164245791
		public String bu_id;//"238",
		public String user_id;//"1528",
		public String pick_up_time;//"2015-08-28 16:45:00",
		public String total_amount;//"1.00",
		public String order_time;//"2015-08-28 12:02:32",
		/**
		 * Numeric JSON values such as 3 are stored here as the text "3", as in the other String
		 * fields, so parse them before comparing or calculating.
		 */
		public String logistics_type;//3,
		public String logistics_status;//1,
		public String logistics_address;
		public String logistics_info;//"扶墙",
		public String logistics_charge;//"0.00",
		public String remark;//"",
		public String telephone;
		public String mobile;
		public String consignee;
		public String is_invoice;//1,
		public String logistics_mode;//2,
		public String logistics_number;
		public String is_peisong;//1,
		public String receipt_content;//"明细",
		public String receipt_type;//1,
		public String receipt_title;//"",
		public String order_integral;//"0",
		public String bu_goods_id;//"0,1536",
		public String remark_id;//0,
		public String cancel_status;//0,
		public String mark;//,
		public String reason;//"",
		public String express_name;//"",
		public String express_no;//""
		/**
		 * Goods lines of this order; null when the JSON has no goods field.
		 */
		public List<Goods> goods;
		public UserInfo user_info;

		public class Goods implements Serializable{
			private static final long serialVersionUID = 266512910223143269L;
			public String id;//1,
			public String order_id;//252,
			public String order_list_id;//1,
			public String goods_id;//"226167",
			public String sku_id;//"1",
			public String goods_name;//"测试商品11",
			public String goods_type;//"1",
			public String goods_area;//"全球",
			public String integral_rule;//1,
			public String discount_rule;//1,
			public String promotion;//"二个字",
			public String discount_price;//0,
			public String bu_goods_code;//"",
			public String bu_goods_id;//"0,1536",
			public String price;//"1.00",
			public String goods_num;//"1",
			public String total_price;//"1.00",
			public String toal_integral;//0,
			public String add_time;//1440734552,
			public String update_time;//1440734552,
			public String photo;//"upload/file/20130417/20130417100354_13818.jpg",
			public String goods_mark;//"规格：16G",
			public String is_peisong;//1,
			public String sale_num;//"0",
			public String card_step;//0
			/**
			 * Key/value pairs, so the JSON must hold an array of objects here.
			 */
			public List<Specifications> specifications;
			
			public class Specifications implements Serializable{
				private static final long serialVersionUID = -5167613810630666102L;
				public String key;
				public String value;
			}
		}
		public class UserInfo implements Serializable{
			private static final long serialVersionUID = 7592528683477989527L;
			public String user_id;//"1528",
			public String true_name;
			public String mobile;//"" ,
			/**
			 * The only int field in the tree; a value Gson cannot read as an int makes parsing of
			 * the whole response fail.
			 */
			public int status;//0,
			public String photo_url;//"",
			public String logistics_area;//"",
			public String logistics_address;//"",
			public String receipt_type;//1,
			public String receipt_title;//"",
			public String receipt_content;//"明细",
			public String user_remark;//""
		}
	}
}
