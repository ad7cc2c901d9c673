/*
 * Response bean carrying one uploaded image's id and URL.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

public class UploadImage extends BaseInfo{
	public Data data;

	public class Data{
		public String image_id;//":"Z377026359908_1508201452348",
		public String image_url;
	}
}
