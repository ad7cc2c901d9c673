/*
 * Starts staff login, version lookup and staff logout requests by handing an API id, URL,
 * parameter map, listener and response class to HttpRequestManager. Each call first checks whether
 * that API id is already running and, if so, drops the new call without notifying its listener.
 */
package com.cn.fenvonix.westoreclerk.http.controller;

import android.content.Context;

import com.cn.fenvonix.westoreclerk.http.HttpConstant;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.beans.Version;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.http.beans.th.LoginBean;

import java.util.HashMap;

/**
 * Common API
 *
 */
public class Common {

    /**
     * 	/staff/auth
     *  处理线下门店店员登录逻辑
     */
    public void employee_login(HashMap map, HttpRequestManager.HttpRequestListener listener, Context context){
    	int apiId = HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGIN;
    	// Fixed URL without session_id, matching how ControllerUtils treats this path.
    	String url = "https://api.store.example/staff/auth";
        if(!HttpRequestManager.isRequestRunning(apiId)){
            HttpRequestManager.addRequest(apiId, url, map, listener, LoginBean.class);
        }
    }
    
    /**
     * 获取最新版本信息
     * @param listener 监听器
     */
    public void version(HashMap map, HttpRequestManager.HttpRequestListener listener, Context context){
        int apiId = HttpConstant.HttpAPI.NO_API_V1_VERSION;
        // ControllerUtils leaves session_id off for this path, so no stored session is needed.
        String fullAddress = ControllerUtils.getFullAddress("/v1/version", context);
        if(!HttpRequestManager.isRequestRunning(apiId)){
            HttpRequestManager.addRequest(apiId, fullAddress, map, listener, Version.class);
        }
    }
    
    public void employee_logout(HashMap map, HttpRequestManager.HttpRequestListener listener, Context context){
    	int apiId = HttpConstant.HttpAPI.NO_API_V1_EMPLOYEE_LOGOUT;
    	// Built directly, so no session_id query parameter is added, unlike paths passed through
    	// ControllerUtils.
    	String url = "https://api.store.example/staff/logout";
    	if(!HttpRequestManager.isRequestRunning(apiId)){
    		HttpRequestManager.addRequest(apiId, url, map, listener, BaseBean.class);
    	}
    }
    
}
