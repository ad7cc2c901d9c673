/*
 * Holds one paid order as a receipt printout needs it: a top-level timestamp and a Data block. The
 * block has the mall and store header, the goods lines, the totals, the discount and gift coupon
 * lists, the payment references and a print count. Nothing here computes or checks a value; each
 * getter returns the field as it was filled. Several fields have a getter but no setter, so only a
 * reflective filler or this class can set them.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;

import java.util.List;

/**
 * A receipt to print: the server's timestamp and the order data that THMessage lays out.
 */
public class CasherOrderInfo extends BaseBean {
	/**
	 * Separate from the timestamp inside Data; neither is copied into the other here.
	 */
	private String timestamp;
	private Data data;

	public String getTimestamp() {
		return timestamp;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String mall_name;
		private String store_code;
		private String check_person;
		private String timestamp;
		/**
		 * Null until set or filled; nothing here swaps a missing list for an empty one.
		 */
		private List<OrderGoodsBean> orderGoods;
		/**
		 * Amounts are kept as the strings received, not parsed numbers, so formatting and sums are
		 * up to the caller. Only total_give_points and a goods line's total_price are doubles.
		 */
		private String total_product_price;
		private String total_pay_amount;
		private String pay_way;
		private String score_pay_amount;
		private String total_discount;
		private String discountTotal;
		/**
		 * Each entry pairs a coupon's no with its price, both strings; neither coupon list has a
		 * setter.
		 */
		private List<CouponInfo> couponDiscountInfo;
		private String giftCouponTotal;
		private List<CouponInfo> couponGiftInfo;
		private String card_no;
		/**
		 * A double, so a missing value reads as 0.0 rather than null, unlike the string amounts.
		 */
		private double total_give_points;
		private String sub_order_no;
		private String out_trade_no;
		private String trade_no;
		/**
		 * Getter only; like every int field here it is 0 when never filled.
		 */
		private int printNum;
		private String mall_telephone;
		private String service_hotline;

		public String getMall_name() {
			return mall_name;
		}

		public void setMall_name(String mall_name) {
			this.mall_name = mall_name;
		}

		public String getStore_code() {
			return store_code;
		}

		public void setStore_code(String store_code) {
			this.store_code = store_code;
		}

		public String getCheck_person() {
			return check_person;
		}

		public String getTimestamp() {
			return timestamp;
		}

		public void setTimestamp(String timestamp) {
			this.timestamp = timestamp;
		}

		public List<OrderGoodsBean> getOrderGoods() {
			return orderGoods;
		}

		public void setOrderGoods(List<OrderGoodsBean> orderGoods) {
			this.orderGoods = orderGoods;
		}

		public String getTotal_product_price() {
			return total_product_price;
		}

		public void setTotal_product_price(String total_product_price) {
			this.total_product_price = total_product_price;
		}

		public String getTotal_pay_amount() {
			return total_pay_amount;
		}

		public void setTotal_pay_amount(String total_pay_amount) {
			this.total_pay_amount = total_pay_amount;
		}

		public String getPay_way() {
			return pay_way;
		}

		public void setPay_way(String pay_way) {
			this.pay_way = pay_way;
		}

		public String getScore_pay_amount() {
			return score_pay_amount;
		}

		public String getTotal_discount() {
			return total_discount;
		}

		public void setTotal_discount(String total_discount) {
			this.total_discount = total_discount;
		}

		public String getDiscountTotal() {
			return discountTotal;
		}

		public void setDiscountTotal(String discountTotal) {
			this.discountTotal = discountTotal;
		}

		public List<CouponInfo> getCouponDiscountInfo() {
			return couponDiscountInfo;
		}

		public String getGiftCouponTotal() {
			return giftCouponTotal;
		}

		public void setGiftCouponTotal(String giftCouponTotal) {
			this.giftCouponTotal = giftCouponTotal;
		}

		public List<CouponInfo> getCouponGiftInfo() {
			return couponGiftInfo;
		}

		public String getCard_no() {
			return card_no;
		}

		public void setCard_no(String card_no) {
			this.card_no = card_no;
		}

		public double getTotal_give_points() {
			return total_give_points;
		}

		public void setTotal_give_points(double total_give_points) {
			this.total_give_points = total_give_points;
		}

		public String getSub_order_no() {
			return sub_order_no;
		}

		public void setSub_order_no(String sub_order_no) {
			this.sub_order_no = sub_order_no;
		}

		public String getOut_trade_no() {
			return out_trade_no;
		}

		public void setOut_trade_no(String out_trade_no) {
			this.out_trade_no = out_trade_no;
		}

		public String getTrade_no() {
			return trade_no;
		}

		public void setTrade_no(String trade_no) {
			this.trade_no = trade_no;
		}

		public int getPrintNum() {
			return printNum;
		}

		public String getMall_telephone() {
			return mall_telephone;
		}

		public String getService_hotline() {
			return service_hotline;
		}

		/**
		 * One goods line of the receipt: quantity is an int and total_price a double, while
		 * sale_price and discount stay strings. total_price is stored as given, not computed from
		 * price times quantity.
		 */
		public static class OrderGoodsBean {
			private String product_name;
			private String barcode;
			private String sale_price;
			private int quantity;
			private double total_price;
			private String discount;

			public String getProduct_name() {
				return product_name;
			}

			public void setProduct_name(String product_name) {
				this.product_name = product_name;
			}

			public String getBarcode() {
				return barcode;
			}

			public String getSale_price() {
				return sale_price;
			}

			public void setSale_price(String sale_price) {
				this.sale_price = sale_price;
			}

			public int getQuantity() {
				return quantity;
			}

			public void setQuantity(int quantity) {
				this.quantity = quantity;
			}

			public double getTotal_price() {
				return total_price;
			}

			public void setTotal_price(double total_price) {
				this.total_price = total_price;
			}

			public String getDiscount() {
				return discount;
			}
		}

		/**
		 * Only getters, so no and price are set by reflection or not at all.
		 */
		public static class CouponInfo {
			private String no;
			private String price;

			public String getNo() {
				return no;
			}

			public String getPrice() {
				return price;
			}
		}
	}
}
