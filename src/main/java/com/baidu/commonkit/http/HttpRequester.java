/*
 * Sets up Apache HttpClient pieces for persistent connections: a client subclass whose keep-alive
 * strategy falls back to a fixed 15 seconds, and a thread that periodically prunes a connection
 * manager's stale connections.
 */
package com.baidu.commonkit.http;

import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

public class HttpRequester {

	private static class HttpRequesterData {

		private boolean enabled = false;
	}

	public static class IdleConnectionMonitorThread extends Thread {
		private ClientConnectionManager connectionManager;
		private volatile boolean shutdown;

		@Override
		public void run() {
			// Each pass waits up to 5 seconds, or less if notified on this thread object, then
			// closes expired connections and those idle longer than 15 seconds; an interrupt ends
			// the loop.
			try {
				while (!shutdown) {
					synchronized (this) {
						wait(5000);
						// Close expired connections
						connectionManager.closeExpiredConnections();
						// Optionally, close connections
						// that have been idle longer than 15 sec
						connectionManager.closeIdleConnections(15,
								TimeUnit.SECONDS);
					}
				}
			} catch (InterruptedException ex) {
				// terminate
			}
		}

	}

	public static interface InterceptRequest {

	}

	public static class Builder {

	}

	static final class AutoKeepAliveStrategy extends
			DefaultConnectionKeepAliveStrategy {

		@Override
		public long getKeepAliveDuration(HttpResponse response,
				HttpContext context) {
			// The parent returns the timeout from the Keep-Alive header in milliseconds, or -1
			// when there is none; for example a response without that header gives -1, which
			// becomes 15000.
			long keepAlive = super.getKeepAliveDuration(response, context);
			if (keepAlive <= 0) {
				keepAlive = 15 * 1000;
			}
			return keepAlive;
		}

	}

	static final class AutoHttpClient extends DefaultHttpClient {

		@Override
		protected ConnectionKeepAliveStrategy createConnectionKeepAliveStrategy() {
			return new AutoKeepAliveStrategy();
		}

	}
}
