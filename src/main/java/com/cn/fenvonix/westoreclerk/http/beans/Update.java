/*
 * Response bean with only the inherited status and message, nothing else.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

public class Update extends BaseInfo{
}
