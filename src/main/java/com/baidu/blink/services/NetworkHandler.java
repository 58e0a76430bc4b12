/*
 * Runs tunnel start, restart and stop requests inside the current process instead of through a
 * service Intent. The public methods log, sometimes check initialization, and pass an Action to
 * handleIntent, which queues handleIntentThread on SingleThreadService with a 100 ms delay so
 * callers return at once. handleIntentThread branches on the Action, drives the Tunnel singleton
 * and posts tunnel and app status codes over RemoteBus. For a restart, ConnectConfig's server is
 * first rewritten from the current user's config JSON or, failing that, from the last user's
 * stored config. Building the singleton makes sure a JobManager exists with BlinkJobCreator
 * registered.
 */
package com.baidu.blink.services;

import com.baidu.blink.BlinkControler;
import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.application.BlinkJobCreator;
import com.baidu.blink.db.AccountUtil;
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
import com.baidu.newbridge.application.NewBridgeApplication;
import com.google.gson.Gson;

public class NetworkHandler {

	private static final String TAG = "【NetworkHandler】";
	
	/**
	 * Commands queued by handleIntent; handleIntentThread compares the value by identity against
	 * each branch and does nothing further for a value with no branch.
	 */
	enum Action {
		ACTION_START_TUNNEL,
		ACTION_RESTART_NET_SERVICE,
		ACTION_STOP_TUNNEL,
		ACTION_STOP_TUNNEL_TRY,
		ACTION_KILL_SERVICE,
	}
	
	
	/**
	 * Created lazily by getInstance and set back to null by killItself.
	 */
	private static NetworkHandler sNetworkHandler;
	
	/**
	 * A JobManager is created and given a BlinkJobCreator only when JobManager.getInstance()
	 * returns null, so an existing manager keeps its creators.
	 */
	private NetworkHandler(){
		
		if (JobManager.getInstance() == null) {
			JobManager.create(BlinkInitControler.context).addJobCreator(new BlinkJobCreator());
		}
	}
	
	/**
	 * Double-checked: the outer test skips the lock once the instance exists, and the inner test
	 * stops two threads that both saw null from each building one.
	 */
	public static NetworkHandler getInstance() {
		if (sNetworkHandler == null) {
			synchronized(NetworkHandler.class) {
				if (sNetworkHandler == null) {
					sNetworkHandler = new NetworkHandler();
				}
			}
		}
		
		return sNetworkHandler;
	}

	/**
	 * Returns before anything is opened; the open happens about 100 ms later on
	 * SingleThreadService.
	 */
	public void openTunnel(String packageName, String info) {
		BlkLogUtil.i(TAG, "openTunnel :" + info);
		handleIntent(Action.ACTION_START_TUNNEL);
	}
	
	public void restartNetworkService(String info) {
		BlkLogUtil.d(TAG, "NetworkHandler :" + info);

		// When BlinkControler is not initialized the request is dropped before any timeout monitor
		// or connecting event is started.
		if (!BlinkControler.getInstance().isInit()) {
			BlkLogUtil.d(TAG, "NetworkHandler : give up");
			return;
		}

		// The timeout monitor and LOGIN_CONNECTTING notification run on the caller's thread before
		// the restart is queued, so the connecting state is shown even though the tunnel work runs
		// later.
		LoginLogic.getInstance().startSocketTimeOutMonitor();
		BlkUIEvent.getInstance().notifications(BlkBusData.BlkEventCode.LOGIN_CONNECTTING);

		BlkLogUtil.i(TAG, "Login Connecting NetworkHandler:" + System.currentTimeMillis());
		handleIntent(Action.ACTION_RESTART_NET_SERVICE);
	}
	
	
	public void stopTunnel(String info){
		BlkLogUtil.d(TAG, "stopTunnel :" + info);
		handleIntent(Action.ACTION_STOP_TUNNEL);
	}
	
	/**
	 * Clears the singleton first, then kills the current process by its own pid.
	 */
	public static void killItself() {
		sNetworkHandler = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * A Server parsed from json takes precedence; when json is null or parses to null, the last
	 * user's config is written instead, and with no last user only an error is logged and
	 * ConnectConfig keeps its previous server.
	 */
	private static void tryLoadIp(String json) {
		Server server = null;
		if (json != null) {
			Gson gson = new Gson();
			server = gson.fromJson(json, Server.class);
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
	
	/**
	 * A null action is dropped; any Throwable from the handler is caught and logged instead of
	 * propagating out of the scheduled task.
	 */
	private static void handleIntent(final Action action){
		if (action == null) {
			return;
		}
		//单独放到一个线程中，不阻塞后面的流程
		SingleThreadService.schedule(new Runnable() {

			@Override
			public void run() {
				try{
					NetworkHandler.handleIntentThread(action);
				}catch (Throwable e) {
					BlkLogUtil.e(TAG, "handleIntent error", e);
				}

			}}, 100);
	}
	
	private static void handleIntentThread(Action action) {
		RemoteBus.getInstance().setContext(NewBridgeApplication.context);
		if (action == null) {
			return;
		}

		BlkLogUtil.d(TAG, "onHandleIntent " + action.toString());
		if (Action.ACTION_START_TUNNEL == action) {
			BlkLogUtil.d(TAG, "ACTION_START_TUNNEL 连接网络");

			// Without a data network the start command is dropped here, not retried.
			if (!NetworkUtil.isConnected(BlinkInitControler.context)) {
				BlkLogUtil.w(TAG, "no data network, ignore start service command");
				return;
			}

			// Skips the open when the tunnel is connected or connecting and was last opened within
			// 10000 ms; for example, connecting and opened 4 s ago means ignore, while opened 12 s
			// ago leads to resetRetry and a fresh open.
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
		} else if (Action.ACTION_RESTART_NET_SERVICE == action) {
			BlkLogUtil.i(TAG, "Login Connecting ACTION_RESTART_NET_SERVICE handling intent:" + System.currentTimeMillis());
			String json = null;
			// json stays null when there is no current user, which makes tryLoadIp fall back to
			// the last user's config.
			User user = AccountUtil.getInstance().getNowUser();
			if (user != null) {
				json = user.getConfigString();
			}
			// The address is read before tryLoadIp rewrites ConnectConfig, so the log shows the
			// server in use before this restart.
			BlkLogUtil.i(TAG, "send start service intent " + ConnectConfig.getInstance().getServerAddress());
			tryLoadIp(json);

			// Status is posted before the network check, so listeners see CONNECTING even when the
			// reopen below is then skipped for lack of network.
			RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_HAND_SHAKE_FAILED);
			RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_APP_STATUS, BlkBusData.BlkAppStatus.CONNECTING);

			if (!NetworkUtil.isConnected(BlinkInitControler.context)) {
				BlkLogUtil.w(TAG, "no data network, ignore start service command");
				return;
			}

			Tunnel.getInstance().resetRetry();
			Tunnel.getInstance().reOpen("Get ACTION_RESTART_NET_SERVICE");
			BlkLogUtil.w(TAG, "Socket reopen !");
		} else if (Action.ACTION_STOP_TUNNEL == action){

			Tunnel.getInstance().close("Get ACTION_STOP_TUNNEL", true);
			RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_CLOSE);
		} else if (Action.ACTION_STOP_TUNNEL_TRY == action){
			// Reopens without the network check or resetRetry that the restart branch performs.
			Tunnel.getInstance().reOpen("external");
		}
	}
	


}
