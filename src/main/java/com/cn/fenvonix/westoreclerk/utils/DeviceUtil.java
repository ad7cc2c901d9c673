package com.cn.fenvonix.westoreclerk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.cn.fenvonix.westoreclerk.Constant;

import java.util.UUID;

public class DeviceUtil {

	private static final String KEY_UUID = "deviceUuid";

	/**
	 * A random id made on the first call and kept in the preferences, so it stays the same for
	 * this installation.
	 */
	public static String getMyUUID(Context context) {
		SharedPreferences prefs = Constant.getPrefs(context);
		String uuid = prefs.getString(KEY_UUID, "");
		if (uuid.length() == 0) {
			uuid = UUID.randomUUID().toString();
			// commit stores the id before returning, so later calls read this same id.
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	public static String getApkVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty string when the package manager does not find this package.
			return "";
		}
	}
}
