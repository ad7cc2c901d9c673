/*
 * Shows the app's about page. The screen has a title bar whose back button and back text close it,
 * and a WebView that loads a page path turned into a full address by ControllerUtils. loadView
 * sets the layout and onCreate then runs initUI, so the view lookups in initUI depend on that
 * layout already being the content view.
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.controller.ControllerUtils;
import com.cn.fenvonix.westoreclerk.ui.base.BaseActivity;

/**
 * <p>
 * <关于清吧导购>
 * </p>
 *
 * @ClassName: AboutActivity
 */
public class AboutActivity extends BaseActivity {

    Button mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();

    }

    @Override
    protected void loadView() {
        setContentView(R.layout.activity_help_about);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Title string resource that initUI puts in the centre of the title bar.
     */
    protected int getTitleRes() {
        return R.string.about_title;
    }

    /**
     * Relative page path that ControllerUtils.getFullAddress expands into the URL the WebView
     * loads.
     */
    protected String getPagePath() {
        return "/page/employee_page/about";
    }

    private void initUI() {
        Button backButton = (Button) findViewById(R.id.title_bar_back_button);
        TextView backText = (TextView) findViewById(R.id.title_bar_back_text);
        TextView titleTextView = (TextView) findViewById(R.id.title_bar_center_title);
        titleTextView.setText(getTitleRes());
        Button saveButton = (Button) findViewById(R.id.title_bar_save_button);
        // The about page has nothing to save, so the shared title bar's save button is removed
        // from the layout.
        saveButton.setVisibility(View.GONE);

        // One listener serves both the back arrow and its text, so tapping either one closes the
        // screen.
        View.OnClickListener backClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        };
        backButton.setOnClickListener(backClickListener);
        backText.setOnClickListener(backClickListener);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // If building the address or loading it throws, the stack trace is printed and the page
        // stays blank while the screen remains open.
        try {
            String paramedUrl = getPagePath();
            paramedUrl = ControllerUtils.getFullAddress(paramedUrl, this);
            webView.loadUrl(paramedUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
