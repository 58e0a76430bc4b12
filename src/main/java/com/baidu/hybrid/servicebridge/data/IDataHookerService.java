/*
 * Package-private service contract that reads byte values by tag and fires whole-value or
 * per-property changes. It also registers hookers and interceptors and reports whether a remote
 * data receiver exists.
 */
package com.baidu.hybrid.servicebridge.data;

interface IDataHookerService {
		boolean hasRemoteDataReceiver();

		byte[] getValue(String tag);

		void firePropertyChange(String tag, byte[] value);

		void firePropertyChange(String tag, String property, byte[] value);

		void registerDataHooker(AsyncDataHooker hooker);

		void unregisterDataHooker(AsyncDataHooker hooker);

		void addAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor);

		void removeAsyncDataHookerInterceptor(AsyncDataHookerInterceptor interceptor);
	}
