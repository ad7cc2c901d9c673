/*
 * Maps a response holding a list of orders with their goods lines, all fields as strings; unlike
 * OrderList, no class here implements Serializable.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

import java.util.List;

public class VerificationOrder extends BaseInfo{
	/**
	 * Null when the response has no data field; a JSON object instead of an array here makes Gson
	 * fail.
	 */
	public List<Data> data;
	
	public class Data{
		public String id;
		public String user_id;
		public String bu_id;
		public String order_id;
		public String total_amount;
		public String remark;
		public String logistics_type;
		public String logistics_status;
		public String logistics_address;
		public String logistics_info;
		public String logistics_charge;
		public String telephone;
		public String mobile;
		public String consignee;
		public String logistics_mode;
		public String receipt_type;
		public String receipt_content;
		public String receipt_title;
		public String order_integral;
		public String pick_up_time;
		public String logistics_number;
		public String order_type;
		public List<Goods> goods;
		
		public class Goods{
			public String id;
			public String order_id;
			public String order_list_id;
			public String goods_id;
			public String sku_id;
			public String goods_name;
			public String goods_area;
			public String goods_type;
			public String integral_rule;
			public String discount_rule;
			public String promotion;
			public String discount_price;
			public String bu_goods_code;
			public String bu_goods_id;
			public String price;
			public String goods_num;
			public String total_price;
			public String toal_integral;
			public String add_time;
			public String update_time;
			/**
			 * One String, unlike OrderList where this name is a list of key/value pairs; Gson
			 * fills it only when the JSON value is a single value, not an array or object.
			 */
			public String specifications;
			public String photo;
			public String card_step;
		}
	}
}
