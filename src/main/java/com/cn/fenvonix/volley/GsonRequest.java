/*
 * Turns an HTTP response body into an object of the given class with Gson, then hands either that
 * object or the error to one listener that implements both Volley callbacks. Volley calls
 * parseNetworkResponse first, then deliverResponse or deliverError.
 */
package com.cn.fenvonix.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

/***
 * A request for retrieving a T type object by using Gson parser.
 * 
 */
public class GsonRequest<T> extends Request<T> {

	private Gson mGson = new Gson();
	private Class<T> mClass;
	final ResponseListener mListener;
 
	public interface ResponseListener extends Response.Listener,
			Response.ErrorListener {
	}
 
	public GsonRequest(int method, String url, Class<T> clazz,
			ResponseListener responseListener) {
		// No error listener goes to Volley here; deliverError is overridden below so errors still
		// reach mListener.
		super(method, url, null);
		this.mClass = clazz;
		this.mListener = responseListener;
        
	}
 

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> result = null;

        try {
			// The body is decoded with the charset named in the response headers before Gson
			// parses it.
			String jsonString = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
			result  = Response.success(mGson.fromJson(jsonString, mClass),
					HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
			result = Response.error(new ParseError(e));
        }

		return result;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	public void deliverError(VolleyError error) {
		mListener.onErrorResponse(error);
	}
}
