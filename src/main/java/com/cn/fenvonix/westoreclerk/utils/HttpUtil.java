package com.cn.fenvonix.westoreclerk.utils;

import android.content.Context;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.beans.BaseInfo;

public class HttpUtil {
	
	/**
	 * an unknown error and unmatched codes both show the generic unknown-error toast; an error status
	 * shows the server's own message.
	 */
	public static void showRequestErrMsg( Context context ,Object info, int error ){
		if( error == HttpResutStatus.API_FAIL_TYPE_UNKNOW ){
			Toast.makeText(context, R.string.unknow_error,
                    Toast.LENGTH_SHORT).show();
		}else if( error == HttpResutStatus.API_RESPANSE_STATUS_ERROR ){
			// For an error status with no BaseInfo, nothing is shown at all.
			if( info!= null && info instanceof BaseInfo){
				BaseInfo baseInfo = (BaseInfo) info;
				Toast.makeText(context, baseInfo.message,
                        Toast.LENGTH_SHORT).show();
			}
		}else if( error == HttpResutStatus.API_FAIL_TYPE_NET_ERR ){
			Toast.makeText(context, R.string.net_error,
                    Toast.LENGTH_SHORT).show();
		}else if( error == HttpResutStatus.API_FAIL_TYPE_DATA_WRONG ){
			Toast.makeText(context, R.string.data_wrong,
                    Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(context,  R.string.unknow_error,
                    Toast.LENGTH_SHORT).show();
		}
	}
}
