/*
 * Keeps a name-to-getter table of action services in this process and also links this process to a
 * remote IActionBody binder. bind stores the factory and registers the callback stub with the
 * binder. After that, the other process can reach callLocal and callLocalWithToken through the
 * stub, and both look services up in the table. Outgoing calls go the other way: callRemote and
 * callRemoteWithToken fetch the binder on each call, tag the request with this process's name and
 * time it for debug logging. bind must run before any other remote method, since the factory is
 * only set there.
 */
package com.baidu.hybrid.servicebridge.action;

import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;

import com.baidu.hybrid.IActionBody;
import com.baidu.hybrid.IActionCallback;
import com.baidu.hybrid.servicebridge.MinorService;
import com.baidu.hybrid.servicebridge.RemoteServiceFactory;
import com.baidu.hybrid.servicebridge.ServiceBridge;
import com.baidu.hybrid.servicebridge.policy.RemoteMethodCall;
import com.baidu.hybrid.servicebridge.util.CallException;
import com.baidu.tuan.core.util.Log;

import java.util.HashMap;
import java.util.Map;

final class MinorActionServiceManager implements MinorService<IActionBody> {
	
	/**
	 * A second registerService under the same name replaces the earlier getter, and
	 * unregisterService of an unknown name does nothing.
	 */
	private final Map<String, ActionServiceGetter> serviceGetters = new HashMap<String, ActionServiceGetter>();
	/**
	 * Set only by bind; onRebind and both remote calls dereference it and assume bind has already
	 * run.
	 */
	private RemoteServiceFactory<IActionBody> remoteServiceFactory;

	@Override
	public void bind(RemoteServiceFactory<IActionBody> remoteServiceFactory) {
		this.remoteServiceFactory = remoteServiceFactory;
		RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
			public void call() throws Exception {
				// A null binder is raised as a CallException inside the callable, whereas the
				// remote calls below simply return null in that case.
				IActionBody serviceBinder = MinorActionServiceManager.this.remoteServiceFactory.getRemoteService();
				if(serviceBinder == null) {
					throw new CallException("Get Service Binder null!");
				}
				serviceBinder.resiterCallback(callback);
			}
		});
	}

	@Override
	public void onRebind() {
		// Registers the same callback stub again, against whatever binder the factory returns now.
		RemoteMethodCall.call(new RemoteMethodCall.MethodCallable() {
			public void call() throws Exception {
				IActionBody serviceBinder = MinorActionServiceManager.this.remoteServiceFactory.getRemoteService();
				if(serviceBinder == null) {
					throw new CallException("Get Service Binder null!");
				}
				serviceBinder.resiterCallback(callback);
			}
		});
	}

	@Override
	public Class<IActionBody> getRemoteServiceClass() {
		return IActionBody.class;
	}
	
	/**
	 * Returns null when no getter is registered for the name; otherwise returns what the found
	 * service gives as its bound object.
	 */
	public Object getService(String serviceName) {
		ActionService service = findService(serviceName);
		if(service == null) {
			return null;
		}
		return service.getBindService();
	}
	
	public String getProcessName() {
		return ServiceBridge.getInstance().getProcessName();
	}

	public void registerService(String serviceName, ActionServiceGetter serviceGetter) {
		serviceGetters.put(serviceName, serviceGetter);
	}
	
	public void unregisterService(String serviceName) {
		serviceGetters.remove(serviceName);
	}
	
	/**
	 * The getter receives the name it was looked up under, so one getter registered under several
	 * names can tell them apart.
	 */
	public ActionService findService(String serviceName) {
		ActionServiceGetter serviceGetter = serviceGetters.get(serviceName);
		if(serviceGetter == null) {
			return null;
		}
		return serviceGetter.get(serviceName);
	}
	
	/**
	 * Returns the other process's raw reply, or null when the factory has no binder. The debug log
	 * records the name, code, whether the call ran on the main looper, and the elapsed
	 * milliseconds around the whole call. For example, a start at 1000 and an end at 1042 logs
	 * Cost:42.
	 */
	public byte[] callRemote(final String serviceName, final int actionCode, final byte[] data) {
		long start = SystemClock.elapsedRealtime();
		byte[] result = RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNullable<byte[]>() {
			
			@Override
			public byte[] call() throws Exception {
				return invokeRemote();
			}
			
			public byte[] invokeRemote() throws Exception {
				IActionBody serviceBinder = remoteServiceFactory.getRemoteService();
				if(serviceBinder == null) {
					return null;
				}
				return serviceBinder.call(
						getProcessName(), serviceName, actionCode, data);
			}
		});
		if (Log.isLoggable(3)) {
		StringBuilder temp = new StringBuilder();
		temp.append("Request ServiceName:").append(serviceName)
				.append(",ActionCode:").append(actionCode).append(",isMainThread:")
				.append(Looper.getMainLooper() == Looper.myLooper())
				.append(",Cost:").append(SystemClock.elapsedRealtime() - start);
			Log.d("Performance", temp.toString());
		}
		return result;
	}
	
	/**
	 * Same flow as callRemote, but the token is passed through to callWithToken and also appears
	 * in the performance log.
	 */
	public byte[] callRemoteWithToken(final String serviceName, final String token, final int actionCode, final byte[] data) {
		long start = SystemClock.elapsedRealtime();	
		byte[] result = RemoteMethodCall.call(new RemoteMethodCall.MethodCallableNullable<byte[]>() {
			
			@Override
			public byte[] call() throws Exception {
				return invokeRemote();
			}
			
			public byte[] invokeRemote() throws Exception {
				IActionBody serviceBinder = remoteServiceFactory.getRemoteService();
				if(serviceBinder == null) {
					return null;
				}
				return serviceBinder.callWithToken(
						getProcessName(), serviceName, token, actionCode, data);
			}
		});
		if (Log.isLoggable(3)) {
		StringBuilder temp = new StringBuilder();
		temp.append("Request ServiceName:").append(serviceName).append(",Token:")
			.append(token).append(",ActionCode:").append(actionCode).append(",isMainThread:")
			.append(Looper.getMainLooper() == Looper.myLooper())
			.append(",Cost:").append(SystemClock.elapsedRealtime() - start);
			Log.d("Performance", temp.toString());
		}
		return result;
	}
	
	/**
	 * Serves an incoming call from the other process by running the named service's action here;
	 * an unknown name is logged as an error and answered with null.
	 */
	private byte[] callLocal(String serviceName, int actionCode, byte [] data) {
		if (Log.isLoggable(3)) {
			Log.d("MinorActionServiceManager", "callLocal ServiceName:" + serviceName + ", action:" + actionCode);
		}
		ActionService service = findService(serviceName);
		if(service == null) {
			Log.e("MinorActionServiceManager",
					"Not found action when callLocal service " + serviceName + " action " + actionCode);
			return null;
		}
		return service.call(actionCode, data);
	}
	
	private byte[] callLocalWithToken(String serviceName, String token, int actionCode, byte [] data) {
		if (Log.isLoggable(3)) {
			Log.d("MinorActionServiceManager", "callLocalWithToken ServiceName:" + serviceName 
					+ ", token:" + token + ", action:" + actionCode);
		}
		ActionService service = findService(serviceName);
		if(service == null) {
			Log.e("MinorActionServiceManager",
					"Not found action when callLocalWithToken service " + serviceName + " action " + actionCode);
			return null;
		}
		return service.callWithToken(token, actionCode, data);
	}
	
	/**
	 * A single instance that bind and onRebind hand to the remote side; it is created with the
	 * object, so it already exists when bind runs.
	 */
	private IActionCallback.Stub callback = 
			new IActionCallback.Stub() {
		
		public byte[] call(String serviceName, int actionCode, byte [] data) 
				throws RemoteException {
			return callLocal(serviceName, actionCode, data);
		}
		
		public String getProcessName() throws RemoteException {
			return ServiceBridge.getInstance().getProcessName();
		}

		public byte[] callWithToken(String serviceName, String token, 
				int actionCode, byte[] data) throws RemoteException {
			return callLocalWithToken(serviceName, token, actionCode, data);
		}
	};
	
}
