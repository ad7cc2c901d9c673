/*
 * Shows the clerk's own orders in a WebView. The loadView override sets up the title bar and the
 * WebView, then posts the stored user id, session, app version and device id as a form body to a
 * redirect page. Back presses and the title-bar back controls first step back through the WebView
 * history and close the activity only when there is none left. The close button always finishes
 * the activity.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;
import com.cn.fenvonix.westoreclerk.utils.DeviceUtil;

public class MineOrderActivity extends BaseActivity implements View.OnClickListener
{
	private ImageView mBackButton;
	private TextView mBackText;
	private TextView mTitleText;
	private WebView webView;
	@SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("deprecation")
    @Override
    protected void loadView() 
	{
		setContentView(R.layout.activity_web);
		TextView saveButton = (TextView) findViewById(R.id.title_bar_save_button);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setText(R.string.close);
		saveButton.setOnClickListener(this);
		mBackButton = (ImageView) findViewById(R.id.title_bar_back_button);
		mBackButton.setOnClickListener(this);
		mBackText = (TextView) findViewById(R.id.title_bar_back_text);
		mBackText.setOnClickListener(this);
		mTitleText = (TextView) findViewById(R.id.title_bar_center_title);
		mTitleText.setText(R.string.order_check_title);
		mTitleText.setText("我的订单");
		webView = (WebView)findViewById(R.id.order_webview);
		// LOAD_NO_CACHE makes each visit fetch the pages again instead of reusing cached copies.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings( ).setJavaScriptEnabled(true );  // 支持js
		// Loading every requested URL in this same view keeps link navigation inside the activity
		// rather than handing it to another app.
		webView.setWebViewClient(new WebViewClient() 
		{  
		       @Override  
		       public boolean shouldOverrideUrlLoading(WebView view, String url) 
		       {  
		          view.loadUrl(url); //view就是你的webview控件
		          return true;  
		       }  
         }) ;
		String agent = "";
		try 
		{
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			// Release and model are joined with no space between them. If the package lookup
			// fails, the catch below builds the same string without the version name.
			agent = "RainbowClerk " + info.versionName + " (Android " + Build.VERSION.RELEASE + Build.MODEL + " Build/" + Build.ID + ") ROTT";
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			 agent = "RainbowClerk (Android " + Build.VERSION.RELEASE + Build.MODEL + " Build/" + Build.ID + ") ROTT";
			e.printStackTrace();
		}

		SharedPreferences sharedPreferences = getPrefs();
		String user_id = sharedPreferences.getString("userId", "");
		String access_token =sharedPreferences.getString("session", "");
		String version = DeviceUtil.getApkVersion(this);
		String deviceUid = DeviceUtil.getMyUUID(this);
		String deviceType = "android";
		// Builds a form-style body, for example user_id=7&access_token=abc&X_HTTP_VERSION=...
		// followed by the device id and "android".
		String postData = "user_id="+user_id+"&access_token="+access_token+"&X_HTTP_VERSION="+version
				+"&X_HTTP_DEVICEUID="+deviceUid+"&X_HTTP_DEVICETYPE="+deviceType;
		webView.getSettings().setUserAgentString(agent);
		String url  = "https://wechat.retailer.example/clerk/redir/1";
		// postUrl sends the body as a POST request; getBytes encodes it with the platform default
		// charset.
		webView.postUrl(url,postData.getBytes());
	}
	
   @Override
   public void onBackPressed() 
   {
	   // Walks back through the pages visited inside the WebView before letting the default
	   // handling close the activity.
	   if(webView.canGoBack())
	   {
		   webView.goBack();
	   }
	   else
	   {
		   super.onBackPressed();
	   }
   }
	@Override
	public void onClick(View v) 
	{
        // The back arrow and back text behave like the system Back key, while the close button
        // leaves at once, whatever the history holds.
        if(mBackButton == v || mBackText == v)
		{
			if(webView.canGoBack())
		    {
		    	webView.goBack();
		    }
			else
			{
				finish();
			}
		}
		else if(v.getId() == R.id.title_bar_save_button)
		{
			finish();
		}
	}
}
