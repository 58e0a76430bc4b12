package com.baidu.hybrid.servicebridge.data;

/**
 * Package-private, so only classes in this package can implement or call it.
 */
interface IDataHookerService {
		boolean isEnabled();

		byte[] getValue(String key);

		void setValue(String key, byte[] value);

		void setProperty(String key, String property, byte[] value);

		void addDataHooker(AsyncDataHooker hooker);

		void removeDataHooker(AsyncDataHooker hooker);

		void addDataHookerInterceptor(AsyncDataHookerInterceptor interceptor);

		void removeDataHookerInterceptor(AsyncDataHookerInterceptor interceptor);
	}
