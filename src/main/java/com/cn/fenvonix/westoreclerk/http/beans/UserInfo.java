/*
 * Response bean whose data is a list of profile entries, one object per element, each with the
 * same nine string fields.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

import java.util.List;

public class UserInfo extends BaseInfo{
	public List<Data> data;

	public class Data {
		public String employee_id;
		public String user_name;
		public String mobile;
		public String photo_url;
		public String bu_id;
		public String bu_name;
		public String bu_shope_id;
		public String bu_shoppe_name;
		public String intro;
	}
}
