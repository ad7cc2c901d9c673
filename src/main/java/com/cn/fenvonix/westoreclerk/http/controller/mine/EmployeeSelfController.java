/*
 * Sends the signed-in employee's account changes to the server: two password-change calls and a
 * multipart profile update. Each method picks an api number and an address, then passes the
 * request to HttpRequestManager only when that number is not reported as running. A repeated call
 * made while one is in flight is dropped, and its listener gets nothing from that call.
 */
package com.cn.fenvonix.westoreclerk.http.controller.mine;

import android.content.Context;

import com.cn.fenvonix.volley.MultipartRequestParams;
import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.BaseInfo;
import com.cn.fenvonix.westoreclerk.http.beans.th.ModifyInfoBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.UpdateProfileBean;
import com.cn.fenvonix.westoreclerk.http.controller.ControllerUtils;
import com.cn.fenvonix.westoreclerk.http.models.UserApi;

import java.util.HashMap;

public class EmployeeSelfController {
    /**
     * The older password change takes its path and api number from UserApi, and the reply is
     * parsed as BaseInfo.
     */
    public void employee_password_modify( HashMap hashMap, HttpRequestManager.HttpRequestListener requestManager, Context context ) {
        int api_no = UserApi.NO_API_V1_EMPLOYEE_PASSWORD_MODIFY;
        String url = ControllerUtils.getFullAddress(UserApi.API_V1_EMPLOYEE_PASSWORD_MODIFY, context);
        if( !HttpRequestManager.isRequestRunning(api_no) ) {
            HttpRequestManager.addRequest(api_no, url, hashMap, requestManager, BaseInfo.class);
        }
    }

    /**
     * Has its own api number, so it neither blocks nor is blocked by the older password call; the
     * reply is parsed as ModifyInfoBean.
     */
    public void employee_password_modify_v2( HashMap params, HttpRequestManager.HttpRequestListener httpRequestListener, Context context ) {
        int api_no = HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_PASSWORD_MODIFY_V2;
        String url = ControllerUtils.getFullAddress("/staff/change_psw", context);
        if( !HttpRequestManager.isRequestRunning(api_no) ) {
            HttpRequestManager.addRequest(api_no, url, params, httpRequestListener, ModifyInfoBean.class);
        }
    }

    public void employee_update( MultipartRequestParams params, HttpRequestManager.HttpRequestListener requestManager, Context context ) {
        int api_no = HttpConstant.HttpAPI.NO_API_V1_UPDATE_PROFILE;
        // This address is absolute and fixed, unlike the password calls, which build theirs
        // through ControllerUtils.getFullAddress with the context.
        String url = "http://gateway.shop.example/staff/edit_user_profile";
        if( !HttpRequestManager.isRequestRunning(api_no) ) {
            HttpRequestManager.addUpLoadRequest(api_no, url, params, requestManager, UpdateProfileBean.class);
        }
    }

}
