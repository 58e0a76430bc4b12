/*
 * An Android Service that takes tunnel commands as Intents. The static helpers build an Intent
 * with one of the action strings, attach the current user's config JSON under KEY_URL where
 * needed, and start or stop this service. onStart and onStartCommand pass each Intent to
 * onHandleCommand, which queues onHandleIntent on SingleThreadService after 100 ms; onHandleIntent
 * rewrites ConnectConfig from the Intent and drives the Tunnel singleton, posting status over
 * RemoteBus. onCreate schedules NoActionTask one second ahead and onStartCommand cancels it, so a
 * service created without a start command, for instance by binding alone, requests its own
 * restart. Binding returns RemoteBus's binder, and destroying the service kills its process.
 */
package com.baidu.blink.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.application.BlinkJobCreator;
import com.baidu.blink.db.AccountUtil;
import com.baidu.newbridge.db.DbContenxt;
import com.baidu.blink.job.JobManager;
import com.baidu.blink.logic.LoginLogic;
import com.baidu.blink.model.Server;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.BlkUIEvent;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.ConnectConfig;
import com.baidu.blink.utils.NetworkUtil;
import com.baidu.blink.utils.SingleThreadService;
import com.baidu.blink.utils.Utils;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class NetworkService extends Service {
	private static final String TAG = "【NetworkService】";
	/**
	 * Stamped with the current time on every onHandleCommand call, before the null check, so even
	 * ignored Intents update it.
	 */
	private long lastTime;
	/**
	 * Created when the class is first loaded and tied to that thread's Looper; the delayed
	 * restart, NoActionTask and the delayed kill all run on it.
	 */
	private static Handler handler = new Handler();
	/**
	 * Each action string is prefixed with BlinkInitControler.getIntentFilterName(), evaluated once
	 * at class load, so that name has to be available before NetworkService is first used.
	 */
	public final static String ACTION_START_NET_SERVICE = BlinkInitControler.getIntentFilterName() + ".intent.START_NET_SERVICE";
	public final static String ACTION_STOP_NET_SERVICE = BlinkInitControler.getIntentFilterName() + ".intent.STOP_NET_SERVICE";
	public final static String ACTION_RESTART_NET_SERVICE = BlinkInitControler.getIntentFilterName() + ".intent.RESTART_NET_SERVICE";
	public final static String ACTION_START_TUNNEL = BlinkInitControler.getIntentFilterName() + ".intent.ACTION_START_TUNNEL";
	public final static String ACTION_STOP_TUNNEL = BlinkInitControler.getIntentFilterName() + ".intent.ACTION_STOP_TUNNEL";
	public final static String ACTION_STOP_TUNNEL_TRY = BlinkInitControler.getIntentFilterName() + ".intent.ACTION_STOP_TUNNEL_TRY";
	public final static String ACTION_KILL_SERVICE = BlinkInitControler.getIntentFilterName() + ".intent.ACTION_KILL_SERVICE";

	/**
	 * Extra holding the user's server config as JSON, parsed into a Server by tryLoadIp.
	 */
	public final static String KEY_URL = "com.baidu.blink.KEY_URL";

	/**
	 * The ACTION_START_NET_SERVICE branch of onHandleIntent only logs, so this mainly brings the
	 * service up; the attached config is not read on that path.
	 */
	public static void startNetworkService(String info) {
		BlkLogUtil.d(TAG, "startNetworkService :" + info);
		Intent intent = new Intent();
		intent.setAction(ACTION_START_NET_SERVICE);
		User user = AccountUtil.getInstance().getNowUser();
		if (user != null) {
			String url = user.getConfigString();
			// An empty config string is not attached, which makes tryLoadIp fall back to the last
			// user's config.
			if (!TextUtils.isEmpty(url)) {
				intent.putExtra(KEY_URL, url);
			}
		}
		intent.setClass(BlinkInitControler.context, NetworkService.class);
		// startService can throw, for example when a background start is refused; the failure is
		// printed and the request dropped.
		try {
			BlinkInitControler.context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * No KEY_URL is attached, so tryLoadIp uses the last user's config; unlike the other helpers,
	 * an exception from startService reaches the caller.
	 */
	public static void openTunnel(String info) {
		BlkLogUtil.i(TAG, "openTunnel :" + info);
		Intent intent = new Intent();
		intent.setAction(ACTION_START_TUNNEL);
		intent.setClass(BlinkInitControler.context, NetworkService.class);
		BlinkInitControler.context.startService(intent);
	}

	public static void restartNetworkService(String info) {
		BlkLogUtil.d(TAG, "restartNetworkService :" + info);

		// When BlinkControler is not initialized, nothing is started or sent.
		if (!BlinkControler.getInstance().isInit()) {
			BlkLogUtil.d(TAG, "restartNetworkService : give up");
			return;
		}

		LoginLogic.getInstance().startSocketTimeOutMonitor();
		BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_CONNECTTING);

		BlkLogUtil.i(TAG, "Login Connecting restartNetworkService:" + System.currentTimeMillis());
		// The Intent is built 1 ms later on the handler's thread, so the current user and config
		// are read after this method has returned.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction(ACTION_RESTART_NET_SERVICE);
				User user = AccountUtil.getInstance().getNowUser();
				if (user != null) {
					String url = user.getConfigString();
					if (!TextUtils.isEmpty(url)) {
						intent.putExtra(KEY_URL, url);
					}
				}

				try {
					intent.setClass(BlinkInitControler.context, NetworkService.class);
					String serverAddress = ConnectConfig.getInstance().getServerAddress();
					BlinkInitControler.context.startService(intent);
					BlkLogUtil.i(TAG, "send start service intent " + serverAddress);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}}, 1);
	}

	public static void stopNetworkService(String info) {
		BlkLogUtil.d(TAG, "stopNetworkService :" + info);
		Intent intent = new Intent();
		intent.setAction(ACTION_STOP_NET_SERVICE);
		intent.setClass(BlinkInitControler.context, NetworkService.class);
		try{
			BlinkInitControler.context.startService(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * stopService does not deliver the Intent to onHandleIntent, so the ACTION_KILL_SERVICE branch
	 * is not reached this way; the process ends through onDestroy instead.
	 */
	public static void killItself(){
		Intent intent = new Intent();
		intent.setAction(ACTION_KILL_SERVICE);
		intent.setClass(BlinkInitControler.context, NetworkService.class);
		try{
			BlinkInitControler.context.stopService(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopTunnel(String info){
		BlkLogUtil.d(TAG, "stopTunnel :" + info);
		BlkLogUtil.d("TunnelTest", "    ***** Tunnel open ****!");
		Intent intent = new Intent();
		intent.setAction(ACTION_STOP_TUNNEL);
		intent.setClass(BlinkInitControler.context, NetworkService.class);
		try{
			BlinkInitControler.context.startService(intent);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One instance per service, so onStartCommand removes exactly the callback that onCreate
	 * posted.
	 */
	private NoActionTask mNoActionTask = new NoActionTask();

	public static boolean isRunning() {
		return Utils.isServiceRunning(NetworkService.class.getName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Gives DbContenxt this service as its context before any command is handled.
		DbContenxt.dbContext = NetworkService.this;
		// onCreate runs on the main thread, so this renames the main thread.
		Thread.currentThread().setName("remote");
		handler.postDelayed(mNoActionTask, 1000);
		if (JobManager.getInstance() == null) {
			JobManager.create(this).addJobCreator(new BlinkJobCreator());
		}
	}

	/**
	 * Same precedence as NetworkHandler.tryLoadIp: a Server parsed from KEY_URL wins, otherwise
	 * the last user's config; a null Intent or missing extra falls through to the last user.
	 */
	private void tryLoadIp(Intent intent) {
		Server server = null;
		if (intent != null) {
			String json = intent.getStringExtra(KEY_URL);
			if (json != null) {
				Gson gson = new Gson();
				server = gson.fromJson(json, Server.class);
			}

			BlkLogUtil.i(TAG, "remote recieve json: " + json);
		}
		//如果network的进程中存在该server，那么使用该server，否者使用新的server
		if (server != null) {
			server.write(ConnectConfig.getInstance());
		} else {
			User user = AccountUtil.getInstance().getLastUser();
			if (user != null) {
				user.getConfig().write(ConnectConfig.getInstance());
			} else {
				BlkLogUtil.e(TAG, "load ip erro: no user local");
			}
		}

	}


	@Override
	public void onStart(Intent intent, int startId) {
		PushAutoTrackHelper.onServiceStart(this, intent, startId);
		BlkLogUtil.d(TAG, "onStart");
		onHandleCommand(intent);
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
		onHandleCommand(intent);
		handler.removeCallbacks(mNoActionTask);
		// START_NOT_STICKY: if the process is killed, the service is not recreated until another
		// start request arrives.
		return START_NOT_STICKY;
	}

	/**
	 * Intents that are null or carry no action are dropped; the rest run on SingleThreadService
	 * 100 ms later, with any Throwable caught and logged.
	 */
	public void onHandleCommand(final Intent intent) {
		//单独放到一个线程中，不阻塞后面的流程
		lastTime = System.currentTimeMillis();
		if (intent == null || intent.getAction() == null) {
			return;
		}
		SingleThreadService.schedule(new Runnable() {

			@Override
			public void run() {
				try{
					onHandleIntent(intent);
				}catch (Throwable e) {
					BlkLogUtil.e(TAG, "onHandleCommand error", e);
				}

			}}, 100);
	}

	private void onHandleIntent(Intent intent) {
		RemoteBus.getInstance().setContext(getApplicationContext());
		if (intent == null) {
			return;
		}

		BlkLogUtil.d(TAG, "onHandleIntent" + intent.getAction() );

		// Logs and does nothing more; the service's creation and onCreate setup have already
		// happened by this point.
		if (intent != null && ACTION_START_NET_SERVICE.equals(intent.getAction())) {
			BlkLogUtil.w(TAG, "ACTION_START_NET_SERVICE");

		} else if (ACTION_START_TUNNEL.equals(intent.getAction())) {
			BlkLogUtil.d(TAG, "ACTION_START_TUNNEL 连接网络");
			// ConnectConfig is rewritten even when the network check below then drops the command.
			tryLoadIp(intent);

			if (!NetworkUtil.isConnected(BlinkInitControler.context)) {
				BlkLogUtil.w(TAG, "no data network, ignore start service command");
				return;
			}

			// Same 10000 ms guard as NetworkHandler: a connected or connecting tunnel opened
			// within the last 10 seconds is left alone.
			if ((Tunnel.getInstance().isFutureConnected() || Tunnel.getInstance().isConnecting())
					&& (System.currentTimeMillis() - Tunnel.getInstance().lastOpenTime <= 10000L)) {
				BlkLogUtil.i(TAG, "ACTION_START_TUNNEL was called , but socket is already open.[IGNORE]");
			} else {
				Tunnel.getInstance().resetRetry();
				Tunnel.getInstance().open(false);
				BlkLogUtil.i(TAG, "ACTION_START_TUNNEL was called ");
				BlkLogUtil.w(TAG, "***** Tunnel open ****!");
				BlkLogUtil.d("TunnelTest", "    ***** Tunnel open ****!");
			}
		} else if (ACTION_RESTART_NET_SERVICE.equals(intent.getAction())) {
			BlkLogUtil.i(TAG, "Login Connecting ACTION_RESTART_NET_SERVICE handling intent:" + System.currentTimeMillis());
			tryLoadIp(intent);

			// Posted before the network check, so CONNECTING is reported even when the reopen is
			// skipped.
			RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_HAND_SHAKE_FAILED);
			RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.CONNECTING);

			if (!NetworkUtil.isConnected(this)) {
				BlkLogUtil.w(TAG, "no data network, ignore start service command");
				return;
			}

			Tunnel.getInstance().resetRetry();
			Tunnel.getInstance().reOpen("Get ACTION_RESTART_NET_SERVICE");
			BlkLogUtil.w(TAG, "Socket reopen !");
		} else if (ACTION_STOP_TUNNEL.equals(intent.getAction())){

			Tunnel.getInstance().close("Get ACTION_STOP_TUNNEL", true);
			RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_CLOSE);
		} else if (ACTION_STOP_TUNNEL_TRY.equals(intent.getAction())){
			Tunnel.getInstance().reOpen("external");
		} else if (ACTION_KILL_SERVICE.equals(intent.getAction())){
			// stopSelf leads to onDestroy, which kills the process itself; if the service is still
			// bound, onDestroy does not run and the kill posted 1000 ms later ends the process.
			stopSelf();
			BlkLogUtil.d(TAG, "kill Networkservice ");
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					android.os.Process.killProcess(android.os.Process.myPid());

				}}, 1000);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients that bind get RemoteBus's binder rather than a binder specific to this service.
		return RemoteBus.getInstance().getBinder();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		// Kills the whole process after the framework's teardown, so everything held in this
		// process ends with the service.
		super.onDestroy();
		BlkLogUtil.i(TAG, "onDestroy");
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Builds the same Intent as restartNetworkService but skips its init check, timeout monitor
	 * and connecting notification; starting the service delivers it through onStartCommand.
	 */
	private class NoActionTask implements Runnable {
		@Override
		public void run() {
			BlkLogUtil.i(TAG, "NoActionTask run");

			Intent intent = new Intent();
			intent.setAction(ACTION_RESTART_NET_SERVICE);
			User user = AccountUtil.getInstance().getNowUser();
			if (user != null) {
				String url = user.getConfigString();
				if (!TextUtils.isEmpty(url)) {
					intent.putExtra(KEY_URL, url);
				}
			}
			intent.setClass(BlinkInitControler.context, NetworkService.class);
			try {
				BlinkInitControler.context.startService(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
