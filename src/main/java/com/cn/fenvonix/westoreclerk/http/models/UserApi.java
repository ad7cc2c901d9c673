/*
 * Defines employee API paths with matching api numbers, and sends the login call. Login posts
 * params to SERVER_ADDRESS joined with the login path and parses the reply as LoginInfo.
 */
package com.cn.fenvonix.westoreclerk.http.models;

import android.content.Context;

import com.cn.fenvonix.westoreclerk.http.beans.LoginInfo;

import java.util.HashMap;

/**
 * user api
 * 
 */
public class UserApi extends BaseModle {

	// api interface
	public static final String API_V1_EMPLOYEE_LOGIN = "/v1/employee/login";
	/**
	 * EmployeeSelfController also uses this path, but joins it through
	 * ControllerUtils.getFullAddress instead of SERVER_ADDRESS.
	 */
	public static final String API_V1_EMPLOYEE_PASSWORD_MODIFY = "/v1/employee/password/modify";
	public static final String API_V1_EMPLOYEE_INFO = "/v1/employee/info";
	public static final String API_V1_EMPLOYEE_UPDATE = "/v1/employee/update";
	public static final String API_V1_UPLOAD_IMAGE = "/v1/uploadimage";

	// api no
	public static final int NO_API_V1_EMPLOYEE_LOGIN = 100;
	/**
	 * These numbers key the running check and come back in listener callbacks, so each must stay
	 * unique among requests that may overlap.
	 */
	public static final int NO_API_V1_EMPLOYEE_PASSWORD_MODIFY = 101;
	public static final int NO_API_V1_EMPLOYEE_INFO = 102;
	public static final int NO_API_V1_EMPLOYEE_UPDATE = 103;
	public static final int NO_API_V1_UPLOAD_IMAGE = 104;
	
	private Context mContext;

	public UserApi(Context context) {
		super(context);
	}

	public void login(HashMap params,
			HttpRequestListener requestManager) {
		int api_no = NO_API_V1_EMPLOYEE_LOGIN;
		String url = SERVER_ADDRESS + API_V1_EMPLOYEE_LOGIN;
		if (!isRequestRunning(api_no)) {
			addRequest(api_no, url, params, requestManager, LoginInfo.class);
		}
	}
}
