/*
 * Bridges MINA session events to the app's remote bus. Caught exceptions, received messages and
 * closed sessions each post a tunnel status (TUNNEL_EXCEPTION, TUNNEL_RECEIVE, TUNNEL_CLOSE) under
 * BLK_BUS_CODE_TUNNEL_STATUS. Open, close and exception events also write a banner to the log.
 * Sent, created and idle events only pass through to the MINA base class.
 */
package com.baidu.blink.net;

import com.baidu.blink.msg.ipc.BlkBusData;
import com.baidu.blink.msg.ipc.RemoteBus;
import com.baidu.blink.utils.BlkLogUtil;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class BaseIoHandlerAdapter extends IoHandlerAdapter {
	public static final String TAG = "RemoteMsgHandler";

	@Override
	public void exceptionCaught(IoSession session, Throwable cause)
			throws Exception {
		super.exceptionCaught(session, cause);

		// Posted after the base handler returns, so if that handler throws, no exception status
		// reaches the bus.
		RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_EXCEPTION);

		BlkLogUtil.i(TAG, "+===================================================+");
		BlkLogUtil.i(TAG, "|================= session  Caught ====================|");
		BlkLogUtil.i(TAG, "+===================================================+");
	}

	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		super.messageReceived(session, message);
		// The message object is not passed on; listeners only learn that something arrived.
		RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_RECEIVE);
	}

	@Override
	public void messageSent(IoSession session, Object message) throws Exception {
		super.messageSent(session, message);
	}

	@Override
	public void sessionClosed(IoSession session) throws Exception {
		super.sessionClosed(session);

		BlkLogUtil.i(TAG, "+===================================================+");
		BlkLogUtil.i(TAG, "|================= session  Closed ====================|");
		BlkLogUtil.i(TAG, "+===================================================+");

		RemoteBus.getInstance().post(BlkBusData.BLK_BUS_CODE_TUNNEL_STATUS, BlkBusData.BlkTunnelStatus.TUNNEL_CLOSE);
	}

	@Override
	public void sessionCreated(IoSession session) throws Exception {
		super.sessionCreated(session);
	}

	@Override
	public void sessionIdle(IoSession session, IdleStatus status)
			throws Exception {
		super.sessionIdle(session, status);
	}

	@Override
	public void sessionOpened(IoSession session) throws Exception {
		// Here the banner is logged before the base handler runs, the reverse of the close and
		// exception handlers, and no bus status is posted for an opened session.
		BlkLogUtil.i(TAG, "+===================================================+");
		BlkLogUtil.i(TAG, "|================= session  Opened ====================|");
		BlkLogUtil.i(TAG, "+===================================================+");
		super.sessionOpened(session);
	}
}
