/*
 * Carries one coupon's lookup result: return code and description, use status, voucher id, and the
 * goods it applies to, each with a float price. It has getters only, and nothing is checked or
 * derived here.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

import java.util.List;

/**
 * A coupon as the voucher service describes it.
 */
public class CouponDetailEntity {
	private int returnCode;
	private String returnDesc;
	private int useStatus;
	private String voucherId;
	private List<Goods> goods;

	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public int getUseStatus() {
		return useStatus;
	}

	public String getVoucherId() {
		return voucherId;
	}

	public List<Goods> getGoods() {
		return goods;
	}

	public static class Goods {
		private float goodsPrice;

		public float getGoodsPrice() {
			return goodsPrice;
		}
	}
}
