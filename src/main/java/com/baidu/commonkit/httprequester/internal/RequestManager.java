/*
 * Process-wide singleton that turns public HttpRequester descriptions into Volley requests and
 * enqueues them on a page-aware queue backed by OkHttpStack. createRequest picks the request class
 * by requester type (upload, download or plain), copies headers, body, tags, cache and retry
 * settings, and adds the request to the queue. Successes are converted to the type the requester
 * names and handed to its callback, while failures become an HTTP status or a local error code.
 * release stops the queue and clears the singleton, so the next getInstance builds a fresh
 * manager.
 */
package com.baidu.commonkit.httprequester.internal;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.baidu.commonkit.httprequester.internal.volleyplugin.PageRequestQueue;
import com.baidu.commonkit.httprequester.internal.volleyplugin.VolleyNetwork;
import com.baidu.commonkit.httprequester.internal.volleyplugin.VolleyRequestQueueManager;
import com.baidu.commonkit.httprequester.pub.FileDownloader;
import com.baidu.commonkit.httprequester.pub.FileUploader;
import com.baidu.commonkit.httprequester.pub.HttpManager;
import com.baidu.commonkit.httprequester.pub.HttpRequester;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {



	private PageRequestQueue mRequestQueue;

	private volatile static RequestManager instance = null;
	
	/**
	 * Double-checked locking; the volatile field ensures other threads see a fully constructed
	 * instance.
	 */
	public static RequestManager getInstance() {
		// if already inited, no need to get lock 
		if(instance == null) {				
			synchronized (RequestManager.class) {
				if(instance == null) {
					instance = new RequestManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Later getInstance calls build a new manager and queue, while code still holding this
	 * instance keeps its stopped queue.
	 */
	public void release() {
		if (instance == null)
			return;
		
		synchronized (RequestManager.class) {
			if (instance == null)
				return;
			
			if(mRequestQueue != null ){
				mRequestQueue.stop();
			}

			instance = null;
		}
	}
	
	/**
	 * True from the first getInstance until release.
	 */
	public static boolean isEnable() {
		return instance != null;
	}

	private OkHttpStack okHttpStack;

	/**
	 * HttpManager must already hold an application context when the first getInstance runs.
	 */
	private RequestManager(){
		Context mContext = HttpManager.getInstance().getApplicationContext();
		this.okHttpStack = new OkHttpStack();
		mRequestQueue = VolleyRequestQueueManager.newRequestQueue(mContext, new VolleyNetwork(okHttpStack));
	}

	public void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}


	/**
	 * Replaces OkHttpStack's static base client, so it affects all requests sent afterwards.
	 */
	public void setCertificates(InputStream... certificates) {
		okHttpStack.setCertificates(certificates);
	}

	public Request createRequest(HttpRequester requester) {
		// A cancelled requester yields null, and nothing is enqueued.
		if (requester.isCanceled()) {
			return null;
		}

		BasicRequest request = createBasicRequest(requester);
		request.addHeaders(requester.getHeaders());
		request.setBody(requester.getBody());
		request.setCancelable(requester.isCancelable());

		// Tag and HTTP tag are copied only when set, leaving the request's own values otherwise.
		if (requester.getTag() != null) {
			request.setTag(requester.getTag());
		}

		request.setCurrentPage(requester.isCurrentPage());

		if (requester.getHttpTag() != null) {
			request.setHttpTag(requester.getHttpTag());
		}

		request.setContentType(requester.getContentType());
		request.setCacheExpiredTime(requester.getCacheExpiredTime());
		applyCachePolicy(request, requester.getCachePolicy());
		request.setPriority(requester.getPriority());
		applyRetryPolicy(request, requester.getRetryPolicy());
		// Must come last, because the queue may start the request as soon as it is added.
		add(request);
		return request;
	}

	/**
	 * Uploaders become a MultiPartRequest carrying params and files, downloaders a DownloadRequest
	 * bound to the target file, and all others a BasicRequest; both listeners are null when the
	 * requester has no callback.
	 */
	private static BasicRequest createBasicRequest(HttpRequester requester) {
		BasicRequest request;
		HttpRequester.Callback callback = requester.getCallback();
		Response.Listener<ResponseData> listener = createResponseListener(requester);
		Response.ErrorListener errorListener =
				createErrorListener(requester, callback, requester.getErrorListener());
		int method = getMethodValue(requester);
		String url = requester.getUrl();
		if (requester instanceof FileUploader) {
			FileUploader fileUploader = (FileUploader) requester;
			LoadingRequest.LoadingListener progressListener = fileUploader.getProgressListener();
			MultiPartRequest multiPartRequest = new MultiPartRequest(method, url, listener, errorListener, progressListener);
			request = multiPartRequest;
            multiPartRequest.addParams(fileUploader.getParams());
            multiPartRequest.addFileParts(fileUploader.getFileParts());
		} else if (requester instanceof FileDownloader) {
			FileDownloader fileDownloader = (FileDownloader) requester;
			LoadingRequest.LoadingListener progressListener = fileDownloader.getProgressListener();
			DownloadRequest downloadRequest = new DownloadRequest(method, url, listener, errorListener, progressListener);
			request = downloadRequest;
			downloadRequest.setFile(fileDownloader.getFile());
		} else {
			request = new BasicRequest(method, url, listener, errorListener);
		}
		return request;
	}

	/**
	 * Copies the requester's values into Volley's DefaultRetryPolicy, which grows the timeout by
	 * timeout times the multiplier per retry, e.g. 2500 ms with multiplier 2 becomes 7500 ms.
	 */
	private static void applyRetryPolicy(BasicRequest request, HttpRequester.RetryPolicy retryPolicy) {
		int timeout = retryPolicy.getCurrentTimeout();
		int maxNumRetries = retryPolicy.getMaxNumRetries();
		float backoffMultiplier = retryPolicy.getBackoffMultiplier();
		request.setRetryPolicy(new DefaultRetryPolicy(timeout, maxNumRetries, backoffMultiplier));
	}

	/**
	 * Maps each policy onto two request flags; ProtocolCache and ForceCacheElseLoad set identical
	 * flags, and an unmatched policy leaves the defaults.
	 */
	private static void applyCachePolicy(BasicRequest request, HttpRequester.CachePolicy requestCachePolicy) {
		if (requestCachePolicy == HttpRequester.CachePolicy.ProtocolCache) {
			request.setCacheEnabled(false);
			request.setShouldCache(true);
		} else if (requestCachePolicy == HttpRequester.CachePolicy.IgnoreCache) {
			request.setCacheEnabled(true);
			request.setShouldCache(false);
		} else if (requestCachePolicy == HttpRequester.CachePolicy.IgnoreCacheSaveResponseData) {
			request.setCacheEnabled(true);
			request.setShouldCache(true);
		} else if (requestCachePolicy == HttpRequester.CachePolicy.ForceCacheElseLoad) {
			request.setCacheEnabled(false);
			request.setShouldCache(true);
		} else if (requestCachePolicy == HttpRequester.CachePolicy.ForceCacheDontLoad) {
			request.setCacheEnabled(false);
			request.setNetworkEnabled(true);
		}
	}

	private static Response.Listener<ResponseData> createResponseListener(final HttpRequester requester) {
		final HttpRequester.Callback callback = requester.getCallback();
		// Without a callback no listener is made, so a success reaches nobody.
		if (callback == null) {
			return null;
		}

		// The serialize type chooses the converter; a null type fails when the request is created,
		// not when a response arrives.
		final Type type = requester.getSerializeType();
		if (type == null) {
            throw new RuntimeException("Unknown type!");
        }
        Response.Listener<ResponseData> listener = null;
        if (type == String.class) {
            listener = new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData data) {
                    callback.onSuccess(data.status, data.headers, data.getText());
                }
            };
        } else if (type == JSONObject.class) {
            listener = new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData data) {
                    // Empty or unparseable text yields a null object; parse errors are printed,
                    // not reported as failures.
                    JSONObject json = null;
                    String text = data.getText();
                    if (text != null && text.length() > 0) {
                        try {
                            json = new JSONObject(text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onSuccess(data.status, data.headers, json);
                }
            };
        } else if (type == JSONArray.class) {
            listener = new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData data) {
                    JSONArray array = null;
                    String text = data.getText();
                    if (text != null && text.length() > 0) {
                        try {
                            array = new JSONArray(text);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    callback.onSuccess(data.status, data.headers, array);
                }
            };
        } else if (type == File.class) {
            listener = new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData data) {
                    String text = data.getText();
                    // The response text is used as the file path; a null body makes the File
                    // constructor throw.
                    File file = new File(text);
                    callback.onSuccess(data.status, data.headers, file);
                }
            };
        } else if ((type instanceof GenericArrayType) && ((GenericArrayType)type).getGenericComponentType() == byte.class) {
            listener = new Response.Listener<ResponseData>() {
                @Override
                public void onResponse(ResponseData data) {
                    callback.onSuccess(data.status, data.headers, data.data);
                }
            };
        }

		// Any other type is parsed with Gson, and the raw text is passed alongside the value.
		if (listener == null) {
			listener = new Response.Listener<ResponseData>() {
				@Override
				public void onResponse(ResponseData data) {
					String text = data.getText();
					recordResponse(requester, data);
					Object value = GsonHelper.fromJson(text, type);
					callback.onSuccess(data.status, data.headers, value, text);
				}
			};
		}
		return listener;
	}

	private static Response.ErrorListener createErrorListener(
			final HttpRequester requester, final HttpRequester.Callback callback, final Response.ErrorListener errorListener) {
		if (callback == null) {
			return null;
		}

		Response.ErrorListener listener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dispatchError(requester, error, callback, errorListener);
			}
		};

		return listener;
	}

	private static void dispatchError(HttpRequester requester, VolleyError error, HttpRequester.Callback callback,
	        Response.ErrorListener errorListener) {
		// The extra error listener runs before the callback.
		if (errorListener != null) {
			errorListener.onErrorResponse(error);
		}
		NetworkResponse networkResponse = error.networkResponse;
        // With a response, the real status and headers are reported; otherwise local codes are
        // used: 4000 no connection, 4001 timeout, 4003 missing upload file, 5000 anything else.
        if (networkResponse != null) {
            recordNetworkResponse(requester, networkResponse, error);
        	callback.onFailure(networkResponse.statusCode, networkResponse.headers);
        } else {
        	// no response: report a local error code
        	if(error instanceof NoConnectionError) {
                callback.onFailure(4000, null);
        	} else if (error instanceof TimeoutError) {
                callback.onFailure(4001, null);

        	} else if (error instanceof MultiPartRequest.PostFileNotFoundError) {
                callback.onFailure(4003, null);
        	} else {
                callback.onFailure(5000, null);
        	}
			recordNetworkResponse(requester, null, error);
        }
	}

	private static void recordNetworkResponse(HttpRequester requester, NetworkResponse networkResponse, VolleyError error){
        
    }
    
    private static void recordResponse(HttpRequester requester, ResponseData data) {
        
    }
	
	/**
	 * A null or unmatched method falls back to GET.
	 */
	private static int getMethodValue(HttpRequester requester) {
		HttpRequester.Method method = requester.getMethod();
		if (method == HttpRequester.Method.GET) {
			return Request.Method.GET;
		} else if (method == HttpRequester.Method.POST) {
			return Request.Method.POST;
		} else if (method == HttpRequester.Method.PUT) {
			return Request.Method.PUT;
		} else if (method == HttpRequester.Method.DELETE) {
			return Request.Method.DELETE;
		} else if (method == HttpRequester.Method.HEAD) {
			return Request.Method.HEAD;
		} else if (method ==  HttpRequester.Method.OPTIONS) {
			return Request.Method.OPTIONS;
		} else if (method == HttpRequester.Method.TRACE) {
			return Request.Method.TRACE;
		} else if (method == HttpRequester.Method.PATCH) {
			return Request.Method.PATCH;
		} 
		return Request.Method.GET;
	}

	private <T> Request<T> add(Request<T> req) {
		return mRequestQueue.add(req);
	}

	/**
	 * method for 去队列管理里面用的， 把有时间到时间的请求去走程序
	 * @param pageTag
     */
	public void onPageForeground(Object pageTag){
		mRequestQueue.onPageForeground(pageTag);
	}

}
