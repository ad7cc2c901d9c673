/*
 * Response bean adding a list of Data entries, each with four string fields.
 */
package com.cn.fenvonix.westoreclerk.http.beans;

import java.util.List;

public class Binfo extends BaseInfo{
	public List<Binfo.Data> data;

	public class Data{
		public String id;//"5",
		public String bu_id;//"1",
		public String title;//"测试",
		public String info;//"测试"
	}
}
