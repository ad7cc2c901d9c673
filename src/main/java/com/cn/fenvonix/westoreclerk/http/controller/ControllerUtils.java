/*
 * Builds full API URLs from a path, appending the stored session id for every path except version
 * and login.
 */
package com.cn.fenvonix.westoreclerk.http.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ControllerUtils {

    private ControllerUtils(){}

    public static String getFullAddress(String path, Context context){
        String fullAddress;

        // 版本检查和登录接口不带 session_id
    	if(TextUtils.equals(path, "/v1/version") ||TextUtils.equals(path, "/staff/auth"))
    	{
    		fullAddress = "https://api.store.example" + path;
    	}
    	else
    	{
    		SharedPreferences sp = context.getSharedPreferences("WestoreClerk", Context.MODE_PRIVATE);
    		String session = sp.getString("session", "");
    		String params = "?session_id=" + session;
    		fullAddress = "https://api.store.example" + path + params;	
    	}

        return fullAddress;
    }
}
