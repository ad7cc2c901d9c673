package com.cn.fenvonix.westoreclerk.http.beans;

import java.util.List;

/**
 * The POS service's answer to a coupon use: each listed coupon with its status.
 */
public class CouponOpenCardlEntity {
	private int returnCode;
	private String returnDesc;
	/**
	 * Each item is read as a CouponDetailEntity. The list is null when the answer has none.
	 */
	private List<CouponDetailEntity> items;

	public int getReturnCode() {
		return returnCode;
	}

	public String getReturnDesc() {
		return returnDesc;
	}

	public List<CouponDetailEntity> getItems() {
		return items;
	}
}
