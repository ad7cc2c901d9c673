package com.cn.fenvonix.westoreclerk.http.beans.th;

/**
 * Common part of every answer: the status code and the server's message.
 */
public class BaseBean {
	/**
	 * Public, and also read through the getters. Every answer bean inherits both.
	 */
	public int code;
	public String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
