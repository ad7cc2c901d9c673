/*
 * Holds one process-wide Volley RequestQueue and tracks submitted requests that have not finished,
 * so callers can ask whether a request tagged with a given integer is still in flight. getInstance
 * builds the queue on its first call with the Context given then; later Contexts are ignored.
 * addRequest records each request in currentRequests before queuing it, and the queue's finished
 * listener removes it again.
 */
package com.cn.fenvonix.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class VolleyRequestClient {
	private static VolleyRequestClient httpRequestClient;
	private RequestQueue requestQueue;
	/**
	 * The requests added and not yet reported finished by Volley.
	 */
	private final Set<Request<?>> currentRequests = Collections.synchronizedSet(new HashSet<Request<?>>());
	private VolleyRequestClient(Context context) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(context);
			requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
				@Override
				public void onRequestFinished(Request<Object> request) {
					currentRequests.remove(request);
				}
			});
		}
	}

	public static synchronized VolleyRequestClient getInstance(
			Context context) {
		if (httpRequestClient == null) {
			httpRequestClient = new VolleyRequestClient(context);
		}
		return httpRequestClient;
	}
	
	public RequestQueue getRequestQueue(){
        return requestQueue;
    }

	public boolean isRequestRunning(int apiNo){
		Request[] requestList;
		Set<Request<?>> requestSet;
		synchronized (currentRequests) {
			// The set is copied under its own lock so the scan below never iterates while the
			// finished listener removes entries.
			requestSet = new HashSet<Request<?>>(currentRequests);
		}
		if(requestSet!=null && requestSet.size()>0){
			requestList = new Request[requestSet.size()];
			requestSet.toArray(requestList);
			for(int i=0;i<requestList.length;i++){
				Request task = requestList[i];
				if(task.getTag()!=null && (Integer)task.getTag()==apiNo){
					return true;
				}
			}
		}

		return false;
	}

	public synchronized <T> void addRequest(Request<T> request){
		currentRequests.add(request);
		requestQueue.add(request);
	}
	
	public synchronized <T> void addRequest(int apiNo,Request<T> request){

		request.setTag(apiNo);
		currentRequests.add(request);
		requestQueue.add(request);
	}
	
	public void cancelRequest(int apiNo){
		// cancelAll(Object) matches requests whose tag equals apiNo, boxed to Integer as
		// addRequest(int, Request) sets it.
		requestQueue.cancelAll(apiNo);	
	}
	
	public void cancelAllRequest(){
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {
			
			@Override
			public boolean apply(Request<?> arg0) {
				// Accepting every request cancels all queued ones, tagged or not.
				return true;
			}
		});
	}
}
