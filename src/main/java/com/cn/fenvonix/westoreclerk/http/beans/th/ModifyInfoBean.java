/*
 * Response bean extending BaseBean that carries one LoginBean.User through a getter and setter.
 */
package com.cn.fenvonix.westoreclerk.http.beans.th;

public class ModifyInfoBean extends BaseBean {
	private LoginBean.User user;

	public LoginBean.User getUser() {
		return user;
	}

	public void setUser(LoginBean.User user) {
		this.user = user;
	}
}
