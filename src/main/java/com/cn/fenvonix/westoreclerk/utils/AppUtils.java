/*
 * Static helpers that read facts about the running app from Android system services: its icon and
 * version name and code from PackageManager, whether its package owns the top task from
 * ActivityManager, and the active network from ConnectivityManager. Each lookup uses the context's
 * own package name. A failed package lookup is printed, and the method returns its default: null
 * for the icon and name, 0 for the code.
 */
package com.cn.fenvonix.westoreclerk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

/**
 * 应用程序帮助类
 * 
 */
public class AppUtils
{
	/**
	 * 获得程序的Icon
	 * @param context 上下文
	 * @return 程序的Icon的Drawable
	 */
	public static Drawable getAppIcon(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String packname = context.getPackageName();
		ApplicationInfo info = null;
		Drawable icon = null;
		try
		{
			// Flags 0 asks for no extra metadata. If the package is not found, icon stays null and
			// null is returned.
			info = pm.getApplicationInfo(packname, 0);
			icon = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return icon;
	}
	
	/**
	 * 获得程序的版本名
	 * @param context 上下文
	 * @return 程序的版本名
	 */
	public static String getAppVersionName(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String packname = context.getPackageName();
		String versionName = null;
		try
		{
			// versionName is the name declared by the package, such as "1.2.0", and may itself be
			// null.
			PackageInfo packinfo = pm.getPackageInfo(packname, 0);
			versionName = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionName;
	}

	
	/**
	 * 获得程序的版本号
	 * @param context 上下文
	 * @return 程序的版本号
	 */
	public static int getAppVersionCode(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String packname = context.getPackageName();
		int versionCode = 0;
		try
		{
			PackageInfo packinfo = pm.getPackageInfo(packname, 0);
			// If the lookup fails, the initial 0 is returned, so callers can't tell a failure from
			// a real code of 0.
			versionCode = packinfo.versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 判断当前app是否为顶层程序
	 * @param context 上下文
	 * @return true为当前程序运行中
	 */
	public static boolean isTopRunning(Context context)
	{
		String packageName = context.getPackageName();

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		// Asking for one task returns at most the topmost one. The list can still be empty, hence
		// the size check before get(0).
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);

		if (tasksInfo.size() > 0)
		{
			// 应用程序位于堆栈的顶层
			if (packageName.equals(tasksInfo.get(0).topActivity
					.getPackageName()))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * 获得当前网络信息
	 * @param context 上下文
	 * @return 当前活动的网络信息
	 */
	public static NetworkInfo getNetInfo(Context context)
	{
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns null when no network is currently active, so callers must check before use.
		return connectivityManager.getActiveNetworkInfo();
	}
}
