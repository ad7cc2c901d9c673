/*
 * Shares a web page link through the WeChat SDK, either to a chat or to Moments. A single static
 * IWXAPI is created and registered lazily; shareWechat calls registerWechat when it is missing,
 * and later registerWechat calls re-register the same instance. shareWechat builds the page
 * message, packs the thumbnail as PNG bytes, sends the request, and shows a toast when the send is
 * refused.
 */
package com.cn.fenvonix.westoreclerk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareUtil {
	/**
	 * Shared by all callers and created only once, using the context of whichever caller comes
	 * first.
	 */
	private static IWXAPI iwxapi = null;
	private final static String WEIXIN_APP_ID = "YOUR_WECHAT_APP_ID";
	
	public static void registerWechat(Context context){
		if( iwxapi == null){
			iwxapi = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID,
					true);
			iwxapi.registerApp(WEIXIN_APP_ID);
		}else{
			iwxapi.registerApp(WEIXIN_APP_ID);
		}
	}
	
	public static void shareWechat( String title, Bitmap thumbBmp, String description, 
			String webpageUrl, Context context, boolean isWeixinFriendCircle ){
		if( iwxapi == null){
			registerWechat( context );
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = description;
		try{
			// If thumbBmp is null or compression throws, the error is printed and the message is
			// sent without thumbnail data.
			msg.thumbData = bmpToByteArray( thumbBmp );
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction identifier.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 分享到朋友圈或好友会话
		if( isWeixinFriendCircle ){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}else {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}
		// A false return from sendReq is reported to the user as the app not being installed.
		if( !iwxapi.sendReq(req) ){
			Toast.makeText(context, R.string.wechat_is_not_installed,
					Toast.LENGTH_SHORT).show();
		}
	}
	
	public static byte[] bmpToByteArray(Bitmap bitmap ) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bitmap.compress( Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

}
