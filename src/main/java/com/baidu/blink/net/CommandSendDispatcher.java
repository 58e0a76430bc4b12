package com.baidu.blink.net;

import android.os.Process;

import com.baidu.blink.application.BlinkInitControler;
import com.baidu.blink.msg.command.BaseCommand;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.BLinkResponseFactory;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.NetworkUtil;

import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread that takes commands from the send queue and dispatches
 * them to the {@link NetManager} when the network is usable. Otherwise
 * retryable commands are parked in the waiting list and the rest are
 * answered with a network error.
 */
public class CommandSendDispatcher extends Thread {
	public static final String TAG = "Queue";
	/** The queue of request to service. */
	private final BlockingQueue<BaseCommand> mQueue;

	private LinkedList<BaseCommand> mWaitingList;

	private volatile boolean mQuit = false;

	private int executeCount;

	public CommandSendDispatcher(BlockingQueue<BaseCommand> queue,
			LinkedList<BaseCommand> waitingList) {
		mQueue = queue;
		mWaitingList = waitingList;
	}

	public void quit() {
		mQuit = true;
		interrupt();
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			try {
				++executeCount;
				// Get a command from the send queue, blocking until
				// one is available.
				final BaseCommand command = mQueue.take();
				// If the request has been canceled, don't bother dispatching
				// it.
				if (command.isCanceled()) {
					command.addMarker("network-queue-cancel-ignore");
					continue;
				}
				try {
					command.addMarker("network-queue-take");
					// Sends only when connected, the network checks pass and the command is
					// business-ready. The send itself runs on the UI thread.
					if (NetworkUtil.isConnected(BlinkInitControler.context)
							&& NetworkUtil.isNetWorkOk(BlinkInitControler.context)
							&& command.isBusinessReady()) {
						BlkLogUtil.i(TAG,
								"NetManager queue send " + command.toSimpleCommandDesc());
						BlinkInitControler.getInstance().runOnUIThread(
								new Runnable() {

									@Override
									public void run() {
										NetManager.getInstance()
												.onMessageQueueDispatch(command);
									}
								});
					} else {
						// Retryable commands with attempts left are parked for
						// CommandSendQueue.checkAndDoRetry. All others get an immediate
						// MSG_TIMEOUT error.
						if (command.isRetry()) {
							if (command.retryPolicy.hasAttemptRemaining()) {
								BlkLogUtil.i(TAG, "Net Error, put in waiting list ↓↓↓↓");
								BlkLogUtil.i(TAG,
										"Add:" + command.toSimpleCommandDesc());
								// CommandSendQueue sorts, iterates and clears this same list under
								// its monitor. Adding without the lock would break that loop.
								synchronized (mWaitingList) {
									mWaitingList.add(command);
								}
							} else {
								deliveryNetworkError(command);
								continue;
							}
						} else {
							deliveryNetworkError(command);
							continue;
						}
					}
				} catch (Exception e) {
					// A failure for one command is logged so the thread keeps serving the queue.
					BlkLogUtil.e(TAG, "Unhandled exception %s", e);
				}
			} catch (InterruptedException e) {
				// We may have been interrupted because it was time to quit.
				if (mQuit) {
					// Only quit() ends the loop; any other interrupt is ignored.
					return;
				}
				continue;
			}
		}
	}

	/**
	 * Builds a MSG_TIMEOUT response for a command that was not sent. It goes through the normal
	 * response path, so the caller gets an answer either way.
	 */
	private void deliveryNetworkError(BaseCommand command) {
		BlkLogUtil.i(TAG, "delivery Network Error：" + command.toSimpleCommandDesc());
		BLinkBaseResponse response = BLinkResponseFactory.getInstance()
				.parseErrorResponse(command.getPacket(), command.cmdType,
						BLinkMsgType.MSG_TIMEOUT, 1);

		MessageAnalyze.getInstance().distributeResponse(response);
	}
}
