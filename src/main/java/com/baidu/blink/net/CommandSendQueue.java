package com.baidu.blink.net;

import com.baidu.blink.db.AccountUtil;
import com.baidu.blink.model.User;
import com.baidu.blink.msg.command.BaseCommand;
import com.baidu.blink.msg.protocol.BLinkMsgType;
import com.baidu.blink.msg.response.BLinkBaseResponse;
import com.baidu.blink.msg.response.BLinkResponseFactory;
import com.baidu.blink.services.NetworkHandler;
import com.baidu.blink.utils.BlkLogUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A command send queue with a pool of dispatcher threads.
 *
 * Calling {@link #add(BaseCommand)} will enqueue the given command for
 * dispatch on a worker thread. Sent commands are checked periodically
 * for timeouts and resent or failed.
 */
public class CommandSendQueue {
	private static final String TAG = "CommandSendQueue";
	/** Number of network request dispatcher threads to start. */
	private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 1;
	/**
	 * Period of the timeout scan. Whether a command has timed out is decided by isSentTimeOut, not
	 * by this value.
	 */
	private static final long CAMMAND_TIME_OUT = 1000;

	private AtomicLong mSequenceGenerator = new AtomicLong();
	/**
	 * The queue of requests that are actually going out to the network.
	 */
	private final PriorityBlockingQueue<BaseCommand> mNetworkQueue = new PriorityBlockingQueue<BaseCommand>();

	/**
	 * Commands waiting for the network to become usable again.
	 */
	private LinkedList<BaseCommand> mWaitingCommands = new LinkedList<BaseCommand>();

	/**
	 * Commands awaiting a response, keyed by msg id. Scanned every second on the Timer thread.
	 */
	private ConcurrentMap<Long, BaseCommand> mSentCommand = new ConcurrentHashMap<Long, BaseCommand>();

	/**
	 * Rejects a command already being tracked, as judged by BaseCommand equality; add returns null
	 * for it.
	 */
	private final Set<BaseCommand> mCurrentRequests = new HashSet<BaseCommand>();

	/**
	 * The network dispatchers.
	 */
	private CommandSendDispatcher[] mDispatchers;

	private Timer mCheckTimer;

	/**
	 * Starts the dispatchers in this queue.
	 */
	public CommandSendQueue() {
		int threadPoolSize = DEFAULT_NETWORK_THREAD_POOL_SIZE;
		// The default Timer thread is not a daemon and is never cancelled here.
		mCheckTimer = new Timer();
		mDispatchers = new CommandSendDispatcher[threadPoolSize];
		start();
	}

	/**
	 * Starts the dispatchers in this queue.
	 */
	private void start() {
		// On a freshly built array every slot is null, so this does nothing.
		stop(); // Make sure any currently running dispatchers are stopped.

		for (int i = 0; i < mDispatchers.length; i++) {
			CommandSendDispatcher networkDispatcher = new CommandSendDispatcher(
					mNetworkQueue, mWaitingCommands);
			mDispatchers[i] = networkDispatcher;
			networkDispatcher.start();
		}
		// The first scan runs immediately, then every 1000 ms, concurrently with the dispatcher
		// threads.
		mCheckTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				checkSentCommandTimeOut();
			}
		}, 0, CAMMAND_TIME_OUT);
	}

	/**
	 * 检查已发送命令。是否超时
	 */
	private void checkSentCommandTimeOut() {
		try {
			// Iteration tolerates concurrent put and remove from other threads; iterator.remove
			// drops only the current entry.
			Iterator<Long> iterator = mSentCommand.keySet().iterator();
			while (iterator.hasNext()) {
				Long key = iterator.next();
				BaseCommand command = mSentCommand.get(key);
				if (command.isRetry()) {
					CommandRetryPolicy retryPolicy = command.retryPolicy;
					if (command.isSentTimeOut()) {
						if (retryPolicy.hasAttemptRemaining()) {
							// Re-queued only if it is not already waiting, so repeated scans do
							// not stack copies. The attempt count grows only on a real re-queue.
							boolean parked;
							synchronized (mWaitingCommands) {
								parked = mWaitingCommands.contains(command);
							}
							if (!parked && !mNetworkQueue.contains(command)) {
								BlkLogUtil.d(TAG,
										"（new）Send TimeOut!!:"
												+ command.toSimpleCommandDesc()
												+ " add to command");
								// The command stays in mSentCommand and is scanned again with its
								// longer timeout.
								retryPolicy.retryCount();
								mNetworkQueue.add(command);
							}
						} else {

							BlkLogUtil.d(TAG,
									"（new）TimeOut send too many time drop！！ "
											+ command.toSimpleCommandDesc());

							// Out of attempts: the entry is removed, the command cancelled, and
							// the caller sent MSG_TIMEOUT. Each exhausted command triggers its own
							// reconnect.
							iterator.remove();
							command.cancel();
							command.onSendFailed();

							BLinkBaseResponse response = BLinkResponseFactory
									.getInstance().parseErrorResponse(
											command.getPacket(),
											command.cmdType,
											BLinkMsgType.MSG_TIMEOUT,
											2);

							MessageAnalyze.getInstance().distributeResponse(
									response);
							reconnect();
						}

					}
				}

			}

		} catch (Exception e) {
			// Any exception ends this scan; the next one runs a second later.
			BlkLogUtil.i(TAG,"send fail");
		}

	}

	/**
	 * Stops the dispatchers.
	 */
	private void stop() {
		for (int i = 0; i < mDispatchers.length; i++) {
			if (mDispatchers[i] != null) {
				mDispatchers[i].quit();
			}
		}
	}

	/**
	 * Cancels all requests currently tracked by this queue.
	 */
	public void cancelAll() {
		synchronized (mCurrentRequests) {
			for (BaseCommand request : mCurrentRequests) {
				request.cancel();
			}
		}
	}

	final public BaseCommand add(BaseCommand request) {
		// Tag the request as belonging to this queue and add it to the set of
		// current requests.
		synchronized (mCurrentRequests) {
			if (mCurrentRequests.contains(request)) {
				return null;
			}
			mCurrentRequests.add(request);
		}

		// Process requests in the order they are added.
		request.setSequence(getSequenceNumber());
		request.addMarker("add-to-queue");

		mNetworkQueue.add(request);
		return request;
	}

	public long getSequenceNumber() {
		return mSequenceGenerator.incrementAndGet();
	}

	public void resetSequenceNumber() {
		// The next getSequenceNumber then returns 2.
		mSequenceGenerator.set(1);
	}

	public void clearUnResponse() {
		mCurrentRequests.clear();
	}

	/**
	 * Indicates that processing of the given request has finished.
	 */
	void finish(BaseCommand request) {

		BlkLogUtil.d(TAG, "收到返回 !!" + request.toSimpleCommandDesc());
		// Remove from the set of requests currently being processed.
		synchronized (mCurrentRequests) {
			mCurrentRequests.remove(request);
		}
		// 发送队列中
		if (mWaitingCommands.contains(request)) {
			synchronized (mWaitingCommands) {
				mWaitingCommands.remove(request);
			}
		}
		dump();
	}

	/**
	 * 检查命令，根据创建时间从小到大排序重新发送
	 */
	public void checkAndDoRetry() {

		synchronized (mWaitingCommands) {

			// Oldest createTime first. Equal times keep their relative order because
			// Collections.sort is stable.
			Collections.sort(mWaitingCommands, new Comparator<BaseCommand>() {

				@Override
				public int compare(BaseCommand lhs, BaseCommand rhs) {
					if ((lhs.getCreateTime() - rhs.getCreateTime()) > 0) {
						return 1;
					} else if ((lhs.getCreateTime() - rhs.getCreateTime()) < 0) {
						return -1;
					} else {
						return 0;
					}
				}
			});
			for (BaseCommand command : mWaitingCommands) {
				// unCancel stops the dispatcher from skipping it as canceled. The lock is held for
				// the whole loop, including the 30 ms gaps, so the dispatcher blocks instead of
				// adding.
				command.unCancel();
				NetManager.getInstance().sendMessage(command);
				BlkLogUtil.d(TAG, "checkAndDoRetry()" + command.getMsgId());
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Commands that fail again are re-added by the dispatcher once this lock is released.
			mWaitingCommands.clear();
		}
	}

	public void clear() {
		// Cancelled first, so a dispatcher that still takes one from the network queue skips it.
		cancelAll();
		mCurrentRequests.clear();
		mWaitingCommands.clear();
		mSentCommand.clear();
	}

	public void cacheCommand(BaseCommand command) {
		mSentCommand.put(command.getMsgId(), command);
	}

	public void removeCachedCommand(long msgId) {
		mSentCommand.remove(msgId);
	}

	public BaseCommand findSentCommand(Long msgId) {
		return mSentCommand.get(msgId);
	}

	public void dump() {
		for (BaseCommand command : mCurrentRequests) {
		}
	}

	public void reconnect() {
		User user = AccountUtil.getInstance().getNowUser();

		// With no user the restart gets an empty config string.
		String userConfig = "";
		if (user != null) {
			userConfig = user.getConfigString();
		}
		BlkLogUtil
				.i(TAG,
						"command time out try to restart network connect!"
								+ userConfig);
		NetworkHandler.getInstance().restartNetworkService(userConfig);
	}
}
