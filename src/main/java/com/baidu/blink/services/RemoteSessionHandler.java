/*
 * Singleton whose methods each log and hand off to Tunnel, RemoteBus, KeepAliveManager or
 * JobManager. Together they report socket and login state, start or stop keep-alive work, cancel
 * jobs and schedule a monitor job. It holds no state beyond the instance itself.
 */
package com.baidu.blink.services;

import android.os.RemoteException;

import com.baidu.blink.job.JobManager;
import com.baidu.blink.job.JobRequest;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.net.KeepAliveManager;
import com.baidu.blink.net.Tunnel;
import com.baidu.blink.utils.BlkLogUtil;

public class RemoteSessionHandler {

	private static RemoteSessionHandler sRemoteSessionHandler;

	private RemoteSessionHandler(){

	}

	/**
	 * Double-checked: the outer test avoids the lock once the instance exists, and the inner test
	 * keeps two threads that both saw null from creating two instances.
	 */
	public static RemoteSessionHandler getInstance() {
		if (sRemoteSessionHandler == null) {
			synchronized (RemoteSessionHandler.class) {
				if (sRemoteSessionHandler == null){
					sRemoteSessionHandler = new RemoteSessionHandler();
				}
			}
		}
		return sRemoteSessionHandler;
	}

	public boolean isSocketOn() throws RemoteException{
		BlkLogUtil.i("RemoteSessionHandler", "RemoteSessionHandler======isSocketOn=====");
		// True while the tunnel is connected or still connecting, so a connection in progress
		// counts as on.
		return Tunnel.getInstance().isFutureConnected() || Tunnel.getInstance().isConnecting();
	}

	public int getLoginStatus() throws RemoteException{
		// Returns 0 in every case; no state is consulted.
		return 0;
	}

	public boolean isUserLogin() throws RemoteException{

		BlkLogUtil.i("RemoteSessionHandler", "RemoteSessionHandler======isLogin=====");
		return RemoteBus.getInstance().isLogin();
	}


	public void startKeepAlive() throws RemoteException  {
		BlkLogUtil.i("RemoteSessionHandler", "RemoteSessionHandler======startKeepAlive=====");
		KeepAliveManager.getInstance().startKeepAlive();

	}

	public void stopWakeupProcess() throws RemoteException  {
		BlkLogUtil.i("RemoteSessionHandler", "RemoteSessionHandler======stopWakeupProcess=====");
		KeepAliveManager.getInstance().stopWakeupProcess();

	}

	public void cancelTimeoutAlarm() throws RemoteException {
		BlkLogUtil.i("RemoteSessionHandler", "RemoteSessionHandler======cancelTimeoutAlarm=====");
		KeepAliveManager.getInstance().cancelTimeoutAlarm();
	}

	public void stopAllJob() throws RemoteException {
		BlkLogUtil.i("RemoteSessionHandler", "RemoteSessionHandler======stopAllJob=====");
		JobManager.instance().cancelAll();
	}

	public void startMonitorProcess() throws RemoteException {
		BlkLogUtil.i("RemoteSessionHandler", "RemoteSessionHandler======startMonitorProcess=====");

		// Builds a job tagged "alivemonitor_job_tag" with an exact value of 200L, marked persisted
		// and update-current, and schedules it through the job library.
		new JobRequest.Builder("alivemonitor_job_tag")
				.setExact(200L)
				.setPersisted(true)
				.setUpdateCurrent(true)
				.build()
				.schedule();
	}

	public void checkAliveTask() throws RemoteException {
		KeepAliveManager.getInstance().checkAliveTaskRemote();
	}

}
