/*
 * Builds the clerk's "mine" screen. onCreateView inflates the layout, and initUI caches its views
 * and makes this fragment the click handler for every row. onClick then opens a profile, order,
 * help, about or printer screen, a scanner with a purpose code, or a web page. onStart refreshes
 * the shop name, real name and head photo from the preferences returned by Constant.getPrefs, so
 * stored values show each time the fragment starts. Logout asks for confirmation first, then sends
 * the logout request, finishes the main activity, opens login and removes the stored session. The
 * web-page actions pass the stored user id and session to WebViewActivity with setPost(false).
 */
package com.cn.fenvonix.westoreclerk.ui.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.fenvonix.westoreclerk.Constant;
import com.cn.fenvonix.westoreclerk.R;
import com.cn.fenvonix.westoreclerk.http.HttpRequestManager;
import com.cn.fenvonix.westoreclerk.http.controller.Common;
import com.cn.fenvonix.westoreclerk.ui.LoginActivity;
import com.cn.fenvonix.westoreclerk.ui.MainActivity;
import com.cn.fenvonix.westoreclerk.ui.SearchDeviceActivity;
import com.cn.fenvonix.westoreclerk.ui.WebViewActivity;
import com.cn.fenvonix.westoreclerk.ui.WebViewActivity.Action;
import com.cn.fenvonix.westoreclerk.views.dialog.THDialog;
import com.cn.fenvonix.westoreclerk.zxing.CaptureActivity;

import java.util.HashMap;

/**
 * Serves as the click listener for every view registered in initUI and as the result listener
 * passed to the logout request.
 */
public class MineFragment extends Fragment implements View.OnClickListener, HttpRequestManager.HttpRequestListener
{
	private LinearLayout mMineLL;
	private RelativeLayout mOderRL;
	private RelativeLayout mOrderScanRL;
	private RelativeLayout mCouponScanRL;
	private RelativeLayout mPrinterRL;
	private RelativeLayout mRecommendRL;
	private RelativeLayout mHelpRL;
	private Button mLogoutBu;
	/**
	 * Used only by logoutRequest to call employee_logout; one instance lives as long as the
	 * fragment.
	 */
	private Common mCommonApi = new Common();
	
	/**
	 * Built on the first logout tap and reused afterwards, so its button listeners are attached
	 * only once.
	 */
	private THDialog mThLogoutDialog;
	private TextView mShopText;
	private TextView mNameText;
	private ImageView mHeadImage;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
    	// Passing no parent means the root's layout parameters are not resolved against container;
    	// the fragment manager attaches the returned view itself.
    	View view = inflater.inflate(R.layout.fragment_mine, null);
    	initUI(view);
    	return view;
    }

	/**
	 * Only views that are used again later go into fields. Rows that are only clicked, such as
	 * about, cash, quick, omni-channel and gift, are looked up inline, because onClick tells them
	 * apart by id alone.
	 */
	private void initUI(View view)
	{
		mMineLL = (LinearLayout)view.findViewById(R.id.mine_info);
		mOrderScanRL = (RelativeLayout)view.findViewById(R.id.minefragment_relativelayout_scan);
		mCouponScanRL = (RelativeLayout) view.findViewById(R.id.minefragment_relativelayout_coupon);
		mPrinterRL = (RelativeLayout)view.findViewById(R.id.minefragment_relativelayout_print);
		mRecommendRL = (RelativeLayout)view.findViewById(R.id.minefragment_relativelayout_recommend);
		mHelpRL = (RelativeLayout)view.findViewById(R.id.minefragment_relativelayout_help);
		mOderRL =  (RelativeLayout)view.findViewById(R.id.minefragment_relativelayout_order);
		mLogoutBu = (Button)view.findViewById(R.id.minefragment_bu_logout);
		mHeadImage = (ImageView)view.findViewById(R.id.minefragment_imageview_headicon);
		mShopText = (TextView)view.findViewById(R.id.minefragment_my_shop_text);
		mNameText = (TextView)view.findViewById(R.id.minefragment_my_name);
		
		TextView title = (TextView) view.findViewById(R.id.center_title_textview_in_titlebar);
		title.setText(R.string.mine_title);
		mMineLL.setOnClickListener(this);
		mOrderScanRL.setOnClickListener(this);
		mCouponScanRL.setOnClickListener(this);
		mRecommendRL.setOnClickListener(this);
		mHelpRL.setOnClickListener(this);
		view.findViewById(R.id.set_activity_relativelayout_about).setOnClickListener(this);
		mOderRL.setOnClickListener(this);
		mLogoutBu.setOnClickListener(this);
		mPrinterRL.setOnClickListener(this);
		view.findViewById(R.id.no_queue_quick_scan).setOnClickListener(this);
		view.findViewById(R.id.no_queue_quick_order).setOnClickListener(this);
		view.findViewById(R.id.no_queue_cash_order).setOnClickListener(this);
		view.findViewById(R.id.no_queue_cash_scan).setOnClickListener(this);
		view.findViewById(R.id.omni_channel).setOnClickListener(this);
		view.findViewById(R.id.gift_order).setOnClickListener(this);
		view.findViewById(R.id.gift_order_scan).setOnClickListener(this);
	}
	
	/**
	 * An empty stored string leaves the current text or image untouched, so the layout's defaults
	 * stay until a value exists. The photo key depends on the user: for username "u01" the URL is
	 * read from "photoUrlu01", so each account keeps its own photo.
	 */
	private void updateUI()
	{
		String department =Constant.getPrefs(getActivity()).getString("department", "");
		String realName =Constant.getPrefs(getActivity()).getString("realName", "");
		String userName =Constant.getPrefs(getActivity()).getString("username", "");
		String photo_url =Constant.getPrefs(getActivity()).getString("photoUrl"+userName, "");
		if(!TextUtils.isEmpty(photo_url))
		{
			// The default head drawable is given for both drawable arguments of the binding call.
			HttpRequestManager.bindView2Url(mHeadImage, photo_url,R.drawable.image_user_head_default,R.drawable.image_user_head_default);
		}
		if(!TextUtils.isEmpty(department))
		{
			mShopText.setText(department);
		}
		
		if(!TextUtils.isEmpty(realName))
		{
			mNameText.setText(realName);
		}
	}

    /**
     * Refreshing here rather than in onCreateView means values changed while another activity was
     * in front are shown when the user comes back.
     */
    @Override
	public void onStart() 
    {
    	super.onStart();
		updateUI();
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	@Override
	public void onClick(View v)
	{
		// Each of the sixteen ids registered in initUI has its own case here.
		switch (v.getId())
		{
			case R.id.mine_info:
				Intent intent = new Intent(getActivity(),ProfileActivity.class);
				startActivity(intent);
				break;
			case R.id.minefragment_relativelayout_order:
			{
				Intent intents = new Intent(getActivity(),MineOrderActivity.class);
				startActivity(intents);
				break;
			}
			// Builds the same user id and session action as startOmniChannel, but inline and with
			// the two-argument Action constructor, so no WebViewActivity type constant is passed.
			case R.id.no_queue_cash_order:{ // 现金订单
				String url = "https://clerk.storefront.example/quickshop/clerk_order";
				Action mainAction = new Action(getString(R.string.no_queue_cash_order), url);
				SharedPreferences sharedPreferences = Constant.getPrefs(getContext());
				String user_id = sharedPreferences.getString("userId", "1");
				String access_token = sharedPreferences.getString("session", "xx");
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id", user_id);
				params.put("access_token", access_token);
				mainAction.setParams(params);
				mainAction.setPost(false);
				WebViewActivity.start(getActivity(),mainAction);
				break;
			}
				case R.id.no_queue_quick_order:{
					startQuickOrder();
					break;
				}
			case R.id.omni_channel:  // 电商渠道点击事件
			{
				startOmniChannel();
				break;
			}
				case R.id.gift_order: // 赠饮券订单
				{
					startGiftOrder();
					break;
				}
			// Here the purpose is passed as an Intent extra, while the cash, quick and gift scans
			// below use CaptureActivity.start with a purpose constant.
			case R.id.minefragment_relativelayout_scan:
			{
				Intent intents = new Intent(getActivity(),CaptureActivity.class);
				intents.putExtra(CaptureActivity.SCAN_PURPOSE, CaptureActivity.FOR_SCAN_ORDER);
				startActivity(intents);
				break;
			}
			case R.id.minefragment_relativelayout_coupon:
			{
				String shop_code =Constant.getPrefs(getActivity()).getString("storeId", "");
				// Coupon scanning needs a stored store id; without one only a short toast is shown
				// and the scanner is not opened.
				if(TextUtils.isEmpty(shop_code))
				{
					Toast.makeText(getActivity(), R.string.coupon_open_no_activity, Toast.LENGTH_SHORT).show();
				}
				else
				{
					Intent intentsCoupon = new Intent(getActivity(),CaptureActivity.class);
					intentsCoupon.putExtra(CaptureActivity.SCAN_PURPOSE, CaptureActivity.FOR_SCAN_COUPON);
					startActivity(intentsCoupon);
				}
				break;
			}
				case R.id.no_queue_cash_scan: { // 现金点餐扫码付款
					CaptureActivity.start(getActivity(), CaptureActivity.FOR_SCAN_NOQUEUE_CASH);
					break;
				}
				case R.id.no_queue_quick_scan:{ // 快捷下单扫码付款
					CaptureActivity.start(getActivity(), CaptureActivity.FOR_SCAN_QUICK_CASH);
					break;
				}
				case R.id.gift_order_scan: // 赠饮券订单扫码核销
				{
					CaptureActivity.start(getActivity(), CaptureActivity.FOR_SCAN_GIFT);
					break;
				}
			// Opens the device search screen used for the printer row.
			case R.id.minefragment_relativelayout_print:
			{
				SearchDeviceActivity.start(getActivity());
				break;
			}
			case R.id.minefragment_relativelayout_recommend:
			{
				Intent intentR = new Intent(getActivity(),MineOrderActivity.class);
				startActivity(intentR);
				break;
			}
			case R.id.minefragment_relativelayout_help:
			{
				Intent intentH = new Intent(getActivity(),HelpActivity.class);
				startActivity(intentH);
				break;
			}
			case R.id.set_activity_relativelayout_about:
			{
				Intent intentA = new Intent(getActivity(),AboutActivity.class);
				startActivity(intentA);
				break;
			}
			case R.id.minefragment_bu_logout:
			{
				showQuitDialog();
				break;
			}
		}
		
	}
	/**
	 * 电商渠道点击事件
	 */
	private void startOmniChannel() {
		String url = "https://clerk.storefront.example/o2o/orderStatementList";
		// Two-argument Action, unlike startGiftOrder and startQuickOrder, which also pass a
		// WebViewActivity type constant.
		Action mainAction = new Action(getString(R.string.onmi_channel_order), url);
		SharedPreferences sharedPreferences = Constant.getPrefs(getContext());
		String user_id = sharedPreferences.getString("userId", "1");
		String access_token = sharedPreferences.getString("session", "xx");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		mainAction.setParams(params);
		mainAction.setPost(false);
		WebViewActivity.start(getActivity(),mainAction);
	}

	/**
	 * 赠饮券订单
	 */
	private void startGiftOrder() {
		String url = "https://apimobile.retailer.example/activity/stamp/giftRecord";
		// COUPON_GIFT travels with the action as its type, which WebViewActivity receives along
		// with the title and parameters.
		Action mainAction = new WebViewActivity.Action(getString(R.string.gift_order), url, WebViewActivity.COUPON_GIFT);
		SharedPreferences sharedPreferences = Constant.getPrefs(getActivity());
		String user_id = sharedPreferences.getString("userId", "1");
		String access_token = sharedPreferences.getString("session", "xx");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		mainAction.setParams(params);
		mainAction.setPost(false);
		WebViewActivity.start(getActivity(), mainAction);
	}

	/**
	 * Opens the quick-order list in WebViewActivity with the stored user id and session, tagged
	 * with COUPON_QUICK.
	 */
	private void startQuickOrder() {
		String url = "https://apimobile.retailer.example/quickworld/order/list";
		Action mainAction = new WebViewActivity.Action(getString(R.string.no_queue_quick_order), url, WebViewActivity.COUPON_QUICK);
		SharedPreferences sharedPreferences = Constant.getPrefs(getContext());
		String user_id = sharedPreferences.getString("userId", "1");
		String access_token = sharedPreferences.getString("session", "xx");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("access_token", access_token);
		mainAction.setParams(params);
		mainAction.setPost(false);
		WebViewActivity.start(getActivity(), mainAction);
	}

	/**
	 * Creates the dialog on the first call only and shows it on every call; cancel just dismisses
	 * it.
	 */
	private void showQuitDialog() 
	{
		if (mThLogoutDialog == null) 
		{
			mThLogoutDialog = new THDialog(getActivity());
			mThLogoutDialog.setTitle(R.string.remand);
			mThLogoutDialog.setContent(R.string.sure_to_logout);
			mThLogoutDialog.setOnCancelButtonChlickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mThLogoutDialog.dismiss();
				}
			});
			mThLogoutDialog.setOnOKButtonChlickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					mThLogoutDialog.dismiss();
					// logoutRequest reads the session from preferences, so it has to run before
					// the session key is removed below, or access_token would be sent empty.
					logoutRequest();
					// Finishes the main activity through its static reference before login opens,
					// so Back from login does not return to it.
					MainActivity.mainActivity.finish();
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
					
					SharedPreferences.Editor editor = Constant.getPrefs(getActivity()).edit();
				    editor.remove("session");
				    // commit writes synchronously, so the session key is gone by the time this
				    // handler returns.
				    editor.commit();
				}
			});
		}
		mThLogoutDialog.show();
	}

	/**
	 * A missing user id or session is sent as an empty string. This fragment is passed as the
	 * listener for the employee_logout call.
	 */
	private void logoutRequest() 
	{
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", Constant.getPrefs(getActivity()).getString("userId", ""));
		params.put("access_token", Constant.getPrefs(getActivity()).getString("session", ""));
		mCommonApi.employee_logout(params, this, getActivity());
	}

	@Override
	public void onRequestSuccess(Object data, int apiNo) {
		
		
	}

	@Override
	public void onRequestFailure(Object data, int apiNo, int type) {
		
		
	}

}
