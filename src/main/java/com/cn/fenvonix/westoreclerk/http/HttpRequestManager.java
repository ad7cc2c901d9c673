/*
 * A static facade over a Volley request client and Universal Image Loader that every screen
 * shares. init must run first with the Application: it stores the context, gets the client and
 * reads the device uid and app version for headers. It also sizes the image memory cache from the
 * heap class and builds an Apache HttpClient. Each add method builds a Gson or multipart request,
 * maps the parsed reply onto HttpRequestListener and registers it with the client under a
 * caller-chosen requestId. isRequestRunning and the cancel methods look requests up by that same
 * id. Every field is static and filled only by init, so calls made before it dereference null.
 */
package com.cn.fenvonix.westoreclerk.http;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.cn.fenvonix.volley.GsonRequest;
import com.cn.fenvonix.volley.MultipartRequest;
import com.cn.fenvonix.volley.MultipartRequestParams;
import com.cn.fenvonix.volley.VolleyRequestClient;
import com.cn.fenvonix.westoreclerk.WestoreClerk;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.beans.th.BaseBean;
import com.cn.fenvonix.westoreclerk.utils.DeviceUtil;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 
 * Description: Http request Manager
 *
 */
public class HttpRequestManager {
	
	/**
	 * In onRequestFailure, errorType is either a negative local code from HttpResutStatus or the
	 * server's own code from the bean; on a network error json is null, so implementations must
	 * handle a null payload.
	 */
	public static interface HttpRequestListener {
		public void onRequestSuccess(Object json, int requestId);
		public void onRequestFailure(Object json, int requestId,int errorType);
	}
	
	/**
	 * Header name and fixed value sent on the form, GET and upload requests; the coupon request
	 * sends none of these device headers.
	 */
	private static final String DEVICETYPE = "x-http-devicetype";
	private static final String devicetype = "android";
	
	private static final String DEVICEUID = "x-http-deviceuid";
	/**
	 * Stays empty until init replaces it with DeviceUtil.getMyUUID; each header map copies the
	 * value current at the time its request builds its headers.
	 */
	private static String deviceuid = "";
	
	private static final String VERSION = "x-http-version";
	private static String version = "";
	
	private static VolleyRequestClient requestClient;
	
	/**
	 * Kept so getHeaders can read the package's versionName for the User-Agent.
	 */
	private static Application mContext;
	private static ImageLoader mImageLoader;
	private static HttpClient mHttpClient;

	public static void init(Application application){
		mContext = application;
		requestClient = VolleyRequestClient.getInstance(application);
		deviceuid = DeviceUtil.getMyUUID(application);
		version =  DeviceUtil.getApkVersion(application);
		// getMemoryClass returns the per-app heap limit in megabytes.
		ActivityManager am = (ActivityManager) WestoreClerk.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		int memClass = am.getMemoryClass();
		// The multiplication runs first in int arithmetic, giving one tenth of the heap in bytes;
		// for example, 64 MB gives 1024*1024*64/10 = 6710886 bytes. The result stays within int
		// range while memClass is below 2048.
		int cacheSize = 1024 * 1024 * memClass /10;
		initImageOption(cacheSize);
		initHttpClient(application);
	}

	/**
	 * Load image.
	 * @param imag
	 * @param url
	 * @param defaultImg
	 * @param failedImg
	 */
	public static void bindView2Url(ImageView imag ,String url,int defaultImg,int failedImg){
		// Options are built per call: IN_SAMPLE_INT downsamples by a whole factor, and RGB_565
		// uses 2 bytes per pixel instead of 4. resetViewBeforeLoading clears a recycled ImageView
		// so it never shows the previous image. A null or empty url shows defaultImg, while a
		// failed load shows failedImg.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.resetViewBeforeLoading(true)
			.showImageOnFail(failedImg)
			.showImageForEmptyUri(defaultImg)
			.build();
		// mImageLoader is set only by init, so this works only after init has run.
		mImageLoader.displayImage(url, imag, options);
	}
	
	private static void initImageOption(int cacheSize) {
		// Five low-priority loader threads keep decoding from competing with the UI. Only one
		// decoded size per URI is kept, inside an LRU cache capped at cacheSize. The disk cache
		// holds at most 100 files. LIFO order serves the most recently requested image first. The
		// downloader allows 5 s to connect and 30 s to read.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration
			.Builder(WestoreClerk.getContext())
			.threadPoolSize(5)
			.threadPriority(Thread.MIN_PRIORITY)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new LRULimitedMemoryCache(cacheSize))
			.memoryCacheSize(cacheSize)
		    .discCacheFileCount(100)
		    .tasksProcessingOrder(QueueProcessingType.LIFO)
		    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		    .imageDownloader(new BaseImageDownloader(WestoreClerk.getContext(), 5 * 1000, 30 * 1000))
		    .build();
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(config);
	}

	private static void initHttpClient(Context context) {
		HttpParams httpParams = new BasicHttpParams();
		// The connection timeout is 5 s and the socket read timeout 45 s. This client is separate
		// from the Volley client and is reached only through getmHttpClient.
		HttpConnectionParams.setConnectionTimeout(httpParams, 5 * 1000);
		HttpConnectionParams.setSoTimeout(httpParams, 45 * 1000);
		mHttpClient = new DefaultHttpClient(httpParams);
	}
	
	/**
	 * Returns null if init has not run.
	 */
	public static HttpClient getmHttpClient() {
		return mHttpClient;
	}
	
	public static boolean isRequestRunning(int requestId) {
		return requestClient.isRequestRunning(requestId);
	}
	
	/**
	 * Synchronized on the class, so concurrent adds are queued one at a time. The reply is cast to
	 * BaseBean, so clazz must be a BaseBean subtype or the cast throws ClassCastException. A code
	 * of 200 goes to onRequestSuccess, any other code goes to onRequestFailure with that code, and
	 * a null reply gives -3.
	 */
	public static synchronized <T> void addRequest(final int requestId, String url, final HashMap<String, String> params, final HttpRequestListener requestListener, Class<T> clazz) {
		GsonRequest<T> request = new GsonRequest<T>(Request.Method.POST, url, clazz, new GsonRequest.ResponseListener() {
			@Override
			public void onResponse(Object response) {
				if (response != null) {
					BaseBean baseBean = (BaseBean) response;
					if (baseBean.getCode() == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
						requestListener.onRequestSuccess(baseBean, requestId);
					}else {
						requestListener.onRequestFailure(baseBean, requestId, baseBean.getCode());
					}
				} else {
					requestListener.onRequestFailure(response, requestId,HttpResutStatus.API_FAIL_TYPE_DATA_WRONG);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				requestListener.onRequestFailure(null, requestId,HttpResutStatus.API_FAIL_TYPE_NET_ERR);
			}
			
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// The caller's map is returned as the POST form body, so changing it after this
				// call can change what is sent.
				return params;
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				String agentReq = "";

				try {
					PackageInfo info = mContext
							.getPackageManager()
							.getPackageInfo(
									mContext.getPackageName(),
									0);

					// If the package lookup fails, the catch branch builds the same agent string
					// without the version name, so a header is always produced.
					agentReq = "RainbowClerk "
							+ info.versionName
							+ " (Android " + Build.VERSION.RELEASE
							+ Build.MODEL + " Build/"
							+ Build.ID + ") ROTT";
				} catch (PackageManager.NameNotFoundException e) {
					agentReq = "RainbowClerk (Android "
							+ Build.VERSION.RELEASE
							+ Build.MODEL + " Build/"
							+ Build.ID + ") ROTT";
					e.printStackTrace();
				}

				Map<String, String> headers = new HashMap<String, String>();
				headers.put(DEVICETYPE, devicetype);
				headers.put(DEVICEUID, deviceuid);
				headers.put(VERSION, version);
				headers.put("User-Agent", agentReq);
				return headers;
			}
		};
        requestClient.addRequest(requestId, request);
	}
	
	public static synchronized <T> void addRequestForGet(final int requestId, String url, final HashMap<String, String> params, final HttpRequestListener requestListener, Class<T> clazz) {
		// Keys are appended raw and values pass through Uri.encode, then the trailing "&" is
		// removed; for example, {page=1, limit=10} becomes "page=1&limit=10" or "limit=10&page=1",
		// since HashMap order is unspecified.
		StringBuilder sbParams = new StringBuilder();
		if (params!=null) {
			for (Map.Entry<String, String> item : params.entrySet()) {
				sbParams.append(item.getKey()).append("=").append(Uri.encode(item.getValue())).append("&");
			}
			if (sbParams.toString().endsWith("&")) {
				sbParams.delete(sbParams.length()-1, sbParams.length());
			}
		}
		String newUrlString = url;
		// With null or empty params, no "?" is added and the url is used unchanged.
		if (!TextUtils.isEmpty(sbParams.toString())) {
			newUrlString += "?"+sbParams.toString();
		}
		GsonRequest<T> request = new GsonRequest<T>(Request.Method.GET,newUrlString, clazz, new GsonRequest.ResponseListener() {
			@Override
			public void onResponse(Object response) {
				if (response != null) {
					BaseBean baseBean = (BaseBean) response;
					if (baseBean.getCode() == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
						requestListener.onRequestSuccess(baseBean, requestId);
					}else {
						requestListener.onRequestFailure(baseBean, requestId, baseBean.getCode());
					}
				} else {
					requestListener.onRequestFailure(response, requestId,HttpResutStatus.API_FAIL_TYPE_DATA_WRONG);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				requestListener.onRequestFailure(null, requestId,HttpResutStatus.API_FAIL_TYPE_NET_ERR);
			}
			
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return params;
			}
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				String agentReq = "";

				try {
					PackageInfo info = mContext
							.getPackageManager()
							.getPackageInfo(
									mContext.getPackageName(),
									0);

					agentReq = "RainbowClerk "
							+ info.versionName
							+ " (Android " + Build.VERSION.RELEASE
							+ Build.MODEL + " Build/"
							+ Build.ID + ") ROTT";
				} catch (PackageManager.NameNotFoundException e) {
					agentReq = "RainbowClerk (Android "
							+ Build.VERSION.RELEASE
							+ Build.MODEL + " Build/"
							+ Build.ID + ") ROTT";
					e.printStackTrace();
				}

				Map<String, String> headers = new HashMap<String, String>();
				headers.put(DEVICETYPE, devicetype);
				headers.put(DEVICEUID, deviceuid);
				headers.put(VERSION, version);
				headers.put("User-Agent", agentReq);
				return headers;
			}
		};
		requestClient.addRequest(requestId, request);
	}
	
	/**
	 * params is a ready-made JSON string sent as the raw body. Unlike the other add methods, this
	 * one skips the BaseBean code check: any non-null reply counts as success and is passed on
	 * as-is, and both outcomes are logged under the CouponResult tag.
	 */
	public static synchronized <T> void addCouponRequest(final int requestId, String url, final String params, final HttpRequestListener requestListener, Class<T> clazz){
		GsonRequest<T> request = new  GsonRequest<T>(Request.Method.POST, url, clazz,new GsonRequest.ResponseListener() {
			@Override
			public void onResponse(Object response) {
				if (response != null) {
					requestListener.onRequestSuccess(response, requestId);
				} else {
					requestListener.onRequestFailure(response, requestId,HttpResutStatus.API_FAIL_TYPE_DATA_WRONG);
				}
				Log.e("CouponResult", String.valueOf(response));
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("CouponResult", error.toString());
				requestListener.onRequestFailure(null, requestId,HttpResutStatus.API_FAIL_TYPE_NET_ERR);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// These are the only headers sent here, so the device type, uid, version and
				// User-Agent headers are absent on this request.
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json");
				headers.put("Accept", "application/json");
				return headers;
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=UTF-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// String.getBytes() with no argument encodes in the platform default charset,
				// while the declared content type names UTF-8.
				return params.getBytes();
			}

			@Override
			public byte[] getPostBody() throws AuthFailureError {
				// getPostBody is overridden too, so both Volley body hooks return the same JSON
				// bytes.
				return params.getBytes();
			}
		};
		requestClient.addRequest(requestId, request);
	}
	
	/**
	 * The multipart params go to the MultipartRequest constructor rather than through a getParams
	 * override. The reply mapping and header building match addRequest, so clazz must again be a
	 * BaseBean subtype.
	 */
	public static synchronized <T> void addUpLoadRequest(final int requestId, String url, MultipartRequestParams params, final HttpRequestListener requestListener, Class<T> clazz) {
		MultipartRequest<T> request = new  MultipartRequest<T>(Request.Method.POST, url, clazz,new GsonRequest.ResponseListener() {
			@Override
			public void onResponse(Object response) {
				if (response != null) {
					BaseBean baseBean = (BaseBean) response;
					if (baseBean.getCode() == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
						requestListener.onRequestSuccess(baseBean, requestId);
					}else {
						requestListener.onRequestFailure(baseBean, requestId, baseBean.getCode());
					}
				} else {
					requestListener.onRequestFailure(response, requestId,HttpResutStatus.API_FAIL_TYPE_DATA_WRONG);
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				requestListener.onRequestFailure(null, requestId,HttpResutStatus.API_FAIL_TYPE_NET_ERR);
			}
		},params){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				String agentReq = "";

				try {
					PackageInfo info = mContext
							.getPackageManager()
							.getPackageInfo(
									mContext.getPackageName(),
									0);

					agentReq = "RainbowClerk "
							+ info.versionName
							+ " (Android " + Build.VERSION.RELEASE
							+ Build.MODEL + " Build/"
							+ Build.ID + ") ROTT";
				} catch (PackageManager.NameNotFoundException e) {
					agentReq = "RainbowClerk (Android "
							+ Build.VERSION.RELEASE
							+ Build.MODEL + " Build/"
							+ Build.ID + ") ROTT";
					e.printStackTrace();
				}

				Map<String, String> headers = new HashMap<String, String>();
				headers.put(DEVICETYPE, devicetype);
				headers.put(DEVICEUID, deviceuid);
				headers.put(VERSION, version);
				headers.put("User-Agent", agentReq);
				return headers;
			}
		};
		requestClient.addRequest(requestId, request);
	}
	
	/**
	 * Delegates to the client by id. This ignores the listener, so whether a callback still
	 * arrives depends on the client.
	 */
	public static void cancelRequest(int requestId) {
		requestClient.cancelRequest(requestId);
	}
	
	/**
	 * Cancels every request registered with the shared client, including ones started by other
	 * screens.
	 */
	public static void cancelAllRequest() {
		requestClient.cancelAllRequest();
	}
}
