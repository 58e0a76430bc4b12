/*
 * Sits in front of another MApiService. For each async request it registers itself as the inner
 * handler and keeps the caller's handler in a map keyed by request. Inner callbacks look up that
 * map and relay to the caller. On failure, the listener receives the response message before the
 * caller's handler runs. execSync bypasses both the map and the listener.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.RequestHandler;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 错误码拦截器.
 * 
 */
public class ErrnoInterceptMApiService implements MApiService,
		MApiRequestHandler {

	public interface ErrnoInterceptListener {
		/**
		 * 当请求失败时，会调用此方法。
		 * 
		 * @param e
		 */
		void onErrnoIntercepted(MApiMsg e);
	}

	private MApiService service;
	/**
	 * Concurrent map so exec, abort and callbacks need no extra locking; a second exec with an
	 * equal request replaces the earlier handler.
	 */
	private ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>> pendingHandlers = new ConcurrentHashMap<MApiRequest, RequestHandler<MApiRequest, MApiResponse>>();
	private ErrnoInterceptListener listener;

	public ErrnoInterceptMApiService(MApiService service,
			ErrnoInterceptListener listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public void exec(MApiRequest request,
			RequestHandler<MApiRequest, MApiResponse> handler) {
		pendingHandlers.put(request, handler);
		// Passing this instead of the caller's handler routes every callback through the map.
		service.exec(request, this);
	}

	@Override
	public MApiResponse execSync(MApiRequest request) {
		return service.execSync(request);
	}

	@Override
	public void abort(MApiRequest request,
			RequestHandler<MApiRequest, MApiResponse> handler,
			boolean recycleResource) {
		if (request != null && handler != null) {
			// The two-argument remove succeeds only if the request still maps to this exact
			// handler. The inner abort passes this because that is the handler the inner service
			// was given.
			if (pendingHandlers.remove(request, handler)) {
				service.abort(request, this, recycleResource);
			}
		}
	}

	@Override
	public void onRequestStart(MApiRequest request) {
		RequestHandler<MApiRequest, MApiResponse> handler = pendingHandlers
				.get(request);
		// Null once the request has finished, failed or been aborted, so late callbacks are
		// dropped.
		if (handler != null)
			handler.onRequestStart(request);
	}

	@Override
	public void onRequestProgress(MApiRequest request, int type, int loadSize) {
		RequestHandler<MApiRequest, MApiResponse> handler = pendingHandlers
				.get(request);
		if (handler != null)
			handler.onRequestProgress(request, type, loadSize);

	}

	@Override
	public void onRequestFinish(MApiRequest request, MApiResponse response) {
		RequestHandler<MApiRequest, MApiResponse> handler;
		// 如果使用Rival的缓存机制，且消息是缓存数据，则继续等待Server端的消息。
		if (request.getCacheType() == CacheType.RIVAL && response.isCached()) {
			handler = pendingHandlers.get(request);
		} else {
			handler = pendingHandlers.remove(request);
		}
		if (handler != null)
			handler.onRequestFinish(request, response);
	}

	@Override
	public void onRequestFailed(MApiRequest request, MApiResponse response) {
		RequestHandler<MApiRequest, MApiResponse> handler = pendingHandlers
				.remove(request);
		if (handler != null) {
			// The listener is called only while a handler is still pending.
			if (listener != null) {
				listener.onErrnoIntercepted(response.getMsg());
			}
			handler.onRequestFailed(request, response);
		}
	}
}
