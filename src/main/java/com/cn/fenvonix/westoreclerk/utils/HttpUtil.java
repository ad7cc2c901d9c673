package com.cn.fenvonix.westoreclerk.utils;

import android.content.Context;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.beans.BaseInfo;

public class HttpUtil {
	
	/**
	 * error -2 and unmatched codes both show the generic unknown-error toast; 10000 shows the
	 * server's own message.
	 */
	public static void showRequestErrMsg( Context context ,Object info, int error ){
		if( error == -2 ){
			Toast.makeText(context, R.string.unknow_error,
                    Toast.LENGTH_SHORT).show();
		}else if( error == 10000 ){
			// For 10000 with no BaseInfo, nothing is shown at all.
			if( info!= null && info instanceof BaseInfo){
				BaseInfo baseInfo = (BaseInfo) info;
				Toast.makeText(context, baseInfo.message,
                        Toast.LENGTH_SHORT).show();
			}
		}else if( error == -1 ){
			Toast.makeText(context, R.string.net_error,
                    Toast.LENGTH_SHORT).show();
		}else if( error == -3 ){
			Toast.makeText(context, R.string.data_wrong,
                    Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context,  R.string.unknow_error,
                    Toast.LENGTH_SHORT).show();
		}
	}
}
