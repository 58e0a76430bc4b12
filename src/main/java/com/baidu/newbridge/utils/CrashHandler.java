/*
 * Uncaught-exception handler that logs a crash report made of the time, app version info, device
 * info and the full stack trace, then kills the app's own process.
 */
package com.baidu.newbridge.utils;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private Context context;

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		String versionInfo = MobileUtil.getVersionInfo(context);
		String mobileInfo = MobileUtil.getMobileInfo();
		String errorInfo = getErrorInfo(throwable);

		LogUtil.e("CrashHandler", new String("\n\nSampleMessenger caught one exception "
				+ dateFormat.format(new Date()) + "\n" + versionInfo
				+ mobileInfo + errorInfo));

		LogUtil.e("CrashHandler", "kill掉当前的程序:" + android.os.Process.myPid());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Prints the whole stack trace, causes included, into an in-memory writer and returns it as
	 * text.
	 */
	public String getErrorInfo(Throwable throwable) {
		StringWriter writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		throwable.printStackTrace(pw);
		pw.close();
		return writer.toString();
	}
}
