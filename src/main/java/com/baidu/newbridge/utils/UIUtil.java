/*
 * Runs work on the main thread through one lazily created Handler bound to the main Looper.
 * runOnUIThread runs a task inline when already on the main thread and posts it otherwise.
 * runOnUIThreadSync also blocks the calling thread until the work finishes, using SyncRunnable as
 * the handshake.
 */
package com.baidu.newbridge.utils;

import android.os.Handler;
import android.os.Looper;

public class UIUtil {
	private static Handler sHandler;

	public synchronized static Handler getHandler() {
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper());
		}

		return sHandler;
	}

	public static Thread getMainThread() {
		return Looper.getMainLooper().getThread();
	}

	public static void runOnUIThread(Runnable r) {
		if (Thread.currentThread() != getMainThread()) {
			getHandler().post(r);
		} else {
			r.run();
		}
	}

	/**
	 * Always posts, even from the main thread, so the runnable never runs inline.
	 */
	public static void runOnUIThreadDelayed(Runnable r, long delay) {
		getHandler().postDelayed(r, delay);
	}

	/**
	 * The calling thread blocks until the main thread has run the posted runnable.
	 */
	public static void runOnUIThreadSync(Runnable r) {
		if (Thread.currentThread() != getMainThread()) {
			SyncRunnable sr = new SyncRunnable(r);
			getHandler().post(sr);
			sr.awaitFinished();
		} else {
			r.run();
		}
	}

	private static final class SyncRunnable implements Runnable {
		private final Runnable target;
		private boolean finished;

		public SyncRunnable(Runnable target) {
			this.target = target;
		}

		@Override
		public void run() {
			target.run();
			synchronized (this) {
				finished = true;
				notifyAll();
			}
		}

		public void awaitFinished() {
			synchronized (this) {
				while (!finished) {
					try {
						// Interrupts are ignored and the wait resumes; the loop also absorbs
						// spurious wakeups, since only finished ends it.
						wait();
					} catch (InterruptedException e) {
					}
				}
			}
		}
	}
}
