package com.cn.fenvonix.volley;

import com.android.volley.AuthFailureError;

import java.io.IOException;

/**
 * Sends its params as multipart/form-data and parses the answer into T as GsonRequest does.
 */
public class MultipartRequest<T> extends GsonRequest<T> {

	/**
	 * Fixed per request, so the header from getBodyContentType and every delimiter written by
	 * getBody use the same boundary.
	 */
	private final String mBoundary = "----WestoreClerk" + System.currentTimeMillis();
	private final MultipartRequestParams mParams;
	private byte[] mBody;

	public MultipartRequest(int method, String url, Class<T> clazz,
			ResponseListener responseListener, MultipartRequestParams params) {
		super(method, url, clazz, responseListener);
		mParams = params;
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	/**
	 * Built once, since the file streams can be read only once.
	 */
	@Override
	public synchronized byte[] getBody() throws AuthFailureError {
		if (mBody == null) {
			try {
				mBody = mParams.getBody(mBoundary);
			} catch (IOException e) {
				// Volley lets getBody throw only AuthFailureError, so a stream's IOException
				// travels inside one.
				throw new AuthFailureError("multipart body", e);
			}
		}
		return mBody;
	}
}
