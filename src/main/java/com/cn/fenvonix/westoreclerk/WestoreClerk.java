/*
 * Application subclass that keeps itself in a static field for global Context access and
 * initialises HttpRequestManager in onCreate.
 */
package com.cn.fenvonix.westoreclerk;

import android.app.Application;
import android.content.Context;

import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;

public class WestoreClerk extends Application {

	public static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		HttpRequestManager.init(this);
	}

	public static Context getContext() {
		return mContext;
	}
}
