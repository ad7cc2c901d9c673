/*
 * Shows a long toast on each connectivity-change broadcast, but only when AppUtils.isTopRunning
 * returns true: "current network switched to: <type name> network" when a usable network is
 * reported, otherwise "no network connection!".
 */
package com.cn.fenvonix.westoreclerk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.utils.AppUtils;

public class NetStatusReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		//判断网络状况
		if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			boolean currentAppIsRun = AppUtils.isTopRunning(context);
			if (currentAppIsRun == true) {
				NetworkInfo info = AppUtils.getNetInfo(context);
				// A null info and an unavailable network both fall to the no-connection toast.
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					Toast.makeText(context, "当前网络切换为：" + name +"网络", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "当前无网络连接!", Toast.LENGTH_LONG).show();
				}

			}

		}
	}

}
