/*
 * Response bean: a total plus version records, each with name, code, caption, url and force_update
 * as strings.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

import java.util.List;

public class Version extends BaseInfo{
	public List<Data> data;
	
	public int total;
	
	public class Data{
		public String version_name;	//版本名称
		public String version_code;	//版本号
		public String version_caption;	//版本说明
		public String url;	//下载地址
		public String force_update;	//是否强制更新
	}
}
