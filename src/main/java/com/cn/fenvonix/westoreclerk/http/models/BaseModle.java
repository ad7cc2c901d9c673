/*
 * Base for the older API classes. It wraps the client from VolleyRequestClient.getInstance, posts
 * form parameters with GsonRequest, and turns each reply into exactly one listener callback.
 * Subclasses check isRequestRunning before addRequest, so one request per api number is queued.
 * The api number comes back with each callback, so one listener can serve several calls.
 */
package com.cn.fenvonix.westoreclerk.http.models;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.cn.fenvonix.volley.GsonRequest;
import com.cn.fenvonix.volley.VolleyRequestClient;
import com.cn.fenvonix.westoreclerk.http.HttpConstant.HttpResutStatus;
import com.cn.fenvonix.westoreclerk.http.beans.BaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Base model, help to call server api
 */
public class BaseModle {
	/**
	 * Prefix that subclasses join with an API path, as UserApi.login does.
	 */
	public static final String SERVER_ADDRESS = "https://staging.shop.example";

	private VolleyRequestClient requestClient;
	private Context mContext;

	protected String baseRequestUrl = "";

	public BaseModle(Context context) {
		mContext = context;
		requestClient = VolleyRequestClient.getInstance(mContext);
	}

	public boolean isRequestRunning(int apiNo) {
		return requestClient.isRequestRunning(apiNo);
	}

	/**
	 * javaBean must be BaseInfo or a subclass, because every non-null reply is cast to BaseInfo to
	 * read its status.
	 */
	protected synchronized <T> void addRequest(final int apiNo,
			final String url, final HashMap<String, String> params,
			final HttpRequestListener requestListener,
			final Class<T> javaBean) {
		GsonRequest<T> gsonRequest = new GsonRequest<T>(
				com.android.volley.Request.Method.POST, url, javaBean,
				new GsonRequest.ResponseListener() {

					@Override
					public void onResponse(Object response) {
						if (response != null) {
							BaseInfo baseInfo = (BaseInfo) response;
							// The status decides the callback. Success goes to onRequestSuccess,
							// the error status goes to onRequestFailure with that status as the
							// code, and any other value goes to onRequestFailure with
							// API_FAIL_TYPE_UNKNOW. The parsed object is passed on in every case.
							if (baseInfo.status == HttpResutStatus.API_RESPANSE_STATUS_SUCCESS) {
								requestListener.onRequestSuccess(response,
										apiNo);
							} else if (baseInfo.status == HttpResutStatus.API_RESPANSE_STATUS_ERROR) {
								requestListener.onRequestFailure(response,
										apiNo, HttpResutStatus.API_RESPANSE_STATUS_ERROR);
							} else {
								requestListener.onRequestFailure(response,
										apiNo, HttpResutStatus.API_FAIL_TYPE_UNKNOW);
							}
						} else {
							// A null reply is reported as a data error, with null as the object.
							requestListener.onRequestFailure(response, apiNo,
									HttpResutStatus.API_FAIL_TYPE_DATA_WRONG);
						}
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						volleyError.printStackTrace();
						// Volley errors reach the listener with a null object and
						// API_FAIL_TYPE_NET_ERR.
						requestListener.onRequestFailure(null, apiNo,
								HttpResutStatus.API_FAIL_TYPE_NET_ERR);
					}
				}) {

			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Gives Volley the caller's map as the POST form fields.
				return params;
			}

		};

		requestClient.addRequest(apiNo, gsonRequest);
	}

	public interface HttpRequestListener {
		void onRequestSuccess( Object obj, int request_no);

		void onRequestFailure( Object failReason, int request_no, int code);
	}
}
