/*
 * Gives each screen one hook, loadView, run from onCreate right after the superclass call. It also
 * offers thin wrappers over the preferences from Constant.getPrefs, and each setter commits
 * synchronously before returning.
 */
package com.cn.fenvonix.westoreclerk.ui.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cn.fenvonix.westoreclerk.Constant;

/**
 * Base of the app's screens: sets the content through loadView and reads and writes the app's
 * preferences.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses set their content view in loadView, so their views exist only after this
		// call.
		loadView();
	}

	protected abstract void loadView();

	public SharedPreferences getPrefs() {
		return Constant.getPrefs(this);
	}

	/**
	 * Overloads Activity.getString by parameter types, reading a preference rather than a string
	 * resource.
	 */
	public String getString(String key, String defValue) {
		return getPrefs().getString(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return getPrefs().getInt(key, defValue);
	}

	public void setValue(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}

	public void setValue(String key, boolean value) {
		getPrefs().edit().putBoolean(key, value).commit();
	}

	public void setValue(String key, int value) {
		getPrefs().edit().putInt(key, value).commit();
	}
}
