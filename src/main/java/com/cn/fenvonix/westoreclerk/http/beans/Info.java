package com.cn.fenvonix.westoreclerk.http.beans;

import java.util.List;

/**
 * This is a list form of the staff profile. It has the same fields as LoginInfo.Data, minus the
 * logos and session_id.
 */
public class Info extends BaseInfo{
	public List<Data> data;

	public class Data {
		public String user_name;//用户名
		public String employee_id;//员工工号
		public String mobile;//手机号
		public String photo_url;//头像地址
		public String bu_id;//商家id
		public String bu_name;//商家名称
		public String bu_shoppe_name;//商店名称
		public String intro;//简介
		public String bu_shope_id;//商店id
	}
}
