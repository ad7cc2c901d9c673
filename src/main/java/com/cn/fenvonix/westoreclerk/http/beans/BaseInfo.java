/*
 * Holds the status code and error message that the response beans extend.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

public class BaseInfo {
	/**
	 * 状态码
	 */
	public int status;
	/**
	 * 错误说明
	 */
	public String message;
}
