/*
 * Holds a login answer: the status fields from BaseBean, an access token, and a User block with
 * the staff member's profile. The test support's loginAs saves the token as session, sys_user_id
 * as userId and shop_code as storeId in the shared preferences.
 */
package com.cn.fenvonix.westoreclerk.http.beans.th;

public class LoginBean extends BaseBean {
	private String access_token;
	private User user;

	public String getAccess_token() {
		return access_token;
	}

	public User getUser() {
		return user;
	}

	public static class User {
		private String sys_user_id;
		private String username;
		private String avatar_url;
		private String gender;
		private String mobile;
		private String department;
		private String job_number;
		private String position;
		private String email;
		private String realname;
		private String shop_code;

		public String getSys_user_id() {
			return sys_user_id;
		}

		public String getUsername() {
			return username;
		}

		public String getAvatar_url() {
			return avatar_url;
		}

		public String getGender() {
			return gender;
		}

		public String getMobile() {
			return mobile;
		}

		public String getDepartment() {
			return department;
		}

		public String getJob_number() {
			return job_number;
		}

		public String getPosition() {
			return position;
		}

		public String getEmail() {
			return email;
		}

		public String getRealname() {
			return realname;
		}

		public String getShop_code() {
			return shop_code;
		}
	}
}
