/*
 * Opens a web view on the url extra, with JavaScript on, and finishes on the title bar's back
 * button.
 */
package com.cn.fenvonix.westoreclerk.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;

/**
 * Shows the page at the "url" extra, as a level-2 push asks.
 */
public class ForUrlWebActivity extends BaseActivity {

	@Override
	protected void loadView() {
		setContentView(R.layout.activity_webview_for_url);
		findViewById(R.id.title_bar_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load inside this view instead of being handed
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
