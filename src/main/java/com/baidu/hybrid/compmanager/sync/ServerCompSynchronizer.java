/*
 * Keeps local components in step with the server repository by downloading, verifying, assembling
 * and saving them on background threads. Each sync request starts a CompFilterThread which, under
 * reorderAndStatusChgLock, resolves the requested components from the server repo, reports those
 * already present or not found, queues the rest in downQueue with a status bit mask, and starts or
 * interrupts the single SyncThread worker. The worker repeatedly picks an eligible idle component,
 * downloads it, checks its MD5, assembles and persists it, and updates its status. Listeners are
 * registered per component in syncLisnteners and are called on the main thread through the
 * handler.
 */
package com.baidu.hybrid.compmanager.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.commonres.SoftLink;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.CompRepo;
import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.repository.CompConvertException;
import com.baidu.hybrid.compmanager.repository.CompPersistenceException;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.utils.IntegrityChecker;
import com.baidu.hybrid.config.LocalConfigService;
import com.baidu.hybrid.service.CompStatisticsService;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.utils.JsonStrBuilder;
import com.baidu.hybrid.utils.MD5Tool;
import com.baidu.hybrid.utils.NetworkUtils;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.hybrid.utils.ThreadUtils;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.Base64;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 组件同步类
 */
public class ServerCompSynchronizer implements CompSynchronizer {
	
	private static String TAG = "comp_sync";
	
	/**
	 * Status values are bit flags combined with OR: one of DONE, IDLE or DOWNLODING, optionally
	 * with DOWN_IMMEDIATE kept alongside, e.g. an idle immediate component holds 2|16 = 18.
	 */
	static final int STATUS_DONE = 1;
	
	static final int STATUS_IDLE = 2;
	
	static final int STATUS_DOWNLODING = 4;
	
	static final int STATUS_DOWN_IMMEDIATE = 16;
	
	/**
	 * Guards downQueue order, the status map, emptyQueue and highestPriorityComp, which filter
	 * threads and the worker both change.
	 */
	private final Object reorderAndStatusChgLock = new Object();
	
	private final LinkedList<Component> downQueue = new LinkedList<>();
	
	/**
	 * Set true by pickFromQueue when no queued component is eligible; a filter thread then starts
	 * a fresh worker because the current one is about to leave its loop.
	 */
	private boolean emptyQueue;
	
	private Context context;
	
	private Assembler assembler;
	
	private Downloader downloader;
	
	/**
	 * Last component pushed to the front by a jump-the-queue request; the worker compares by
	 * reference to decide whether to run at foreground priority.
	 */
	private Component highestPriorityComp;
	
	/**
	 * Filter threads still running; each removes itself in its finally block, so a non-empty list
	 * means a sync request is still being processed.
	 */
	private List<CompFilterThread> managers;
	
	private CompRepo localRepo;
	
	private CompRepo serverRepo;
	
	private StatisticsService statisticsService;
	
	private Handler handler;
	
	/**
	 * The current download thread; a SyncThread leaves its loop once this field no longer refers
	 * to it, so assigning a new worker retires the old one.
	 */
	private volatile SyncThread worker;
	
	/**
	 * Listeners waiting on each component, keyed by Component equality; all access synchronizes on
	 * this map itself.
	 */
	private Map<Component, List<SyncListener>> syncLisnteners =
			new HashMap<Component, List<SyncListener>>();
	
	private volatile HashMap<Component, Integer> status = new HashMap<>();
	
	public ServerCompSynchronizer(Context context, CompRepo localRepo, CompRepo serverRepo, LocalConfigService config,
			StatisticsService statisticsService, CompManager compManager) {
		this.managers = Collections.synchronizedList(new ArrayList<CompFilterThread>());
		this.context = context;
		this.localRepo = localRepo;
		this.serverRepo = serverRepo;
		this.statisticsService = statisticsService;
		assembler = new Assembler(context, config, compManager);
		downloader = new Downloader(config);
		// Main-looper handler through which postResult and postProgress deliver callbacks on the
		// UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Full sync: no IDs, so filterSyncComps takes every server component, and they are appended to
	 * the queue without jumping or the immediate flag.
	 */
	@Override
	public void sync(SyncListener updateListener) {
		CompFilterThread cft = new CompFilterThread(updateListener, false, false);
		managers.add(cft);
		cft.start();
	}
	
	/**
	 * Single-component sync: the component jumps to the front of the queue and is marked
	 * DOWN_IMMEDIATE, so pickFromQueue takes it whatever its down value or the network type.
	 */
	@Override
	public void sync(String compID, SyncListener syncListener) {
		CompFilterThread cft = new CompFilterThread(syncListener, true, true, compID);
		managers.add(cft);
		cft.start();
	}

	/**
	 * Scans the queue by ID without taking the lock; the IndexOutOfBoundsException catch covers
	 * the queue shrinking between size() and get() while another thread removes entries.
	 */
	@Override
	public boolean isSyncing(String compID) {
		if (downQueue.isEmpty() || TextUtils.isEmpty(compID)) {
			return false;
		}

		try {
			for (int i = 0; i < downQueue.size(); i++) {
				Component component = downQueue.get(i);
				if (component != null && component.getID().equals(compID)) {
					return true;
				}
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return false;
	}

	@Override
	public boolean isSyncing() {
		// True while any filter thread is running or the worker thread is alive.
		return !managers.isEmpty() || (worker != null && worker.isAlive());
	}

	/**
	 * Attaches a listener to a component without queueing it. An unknown ID gets FAIL_NOT_FOUND
	 * synchronously on the caller's thread, a component that already validates gets
	 * SUC_ALREADY_EXIST posted to the UI thread, otherwise the listener waits for the worker's
	 * outcome.
	 */
	@Override
	public void regSyncListener(String compID, SyncListener syncListener) {
		if (TextUtils.isEmpty(compID) || syncListener == null) {
			throw new IllegalArgumentException();
		}
		
		Component comp = serverRepo.getCompSafe(compID);
		if (comp == null) {
			syncListener.onSyncComplete(compID, false, new SyncResult(SyncResult.SyncState.FAIL_NOT_FOUND, null));
			return;
		}
		
		synchronized (syncLisnteners) {
			if (comp.validate()) {
				// 组件已存在
				postResult(comp.getID(), new SyncResult(SyncResult.SyncState.SUC_ALREADY_EXIST, null), syncListener);
				return;
			}
			
			if (syncListener != null) {
				List<SyncListener> listeners = syncLisnteners.get(comp);
				if (listeners == null) {
					listeners = new ArrayList<SyncListener>();
					syncLisnteners.put(comp, listeners);
				}
				listeners.add(syncListener);
			}
		}
	}

	/**
	 * 按组件ID从服务端仓库取组件
	 * 
	 * @param compIDs
	 *            组件ID列表
	 * @return Pair<A,B> first值为取到的组件列表；second值为未取到的组件ID列表
	 * @throws com.baidu.hybrid.compmanager.repository.CompConvertException
	 */
	public Pair<List<Component>, List<String>> filterSyncComps(String[] compIDs) throws CompConvertException {
		// Empty IDs are skipped and each list stays null until something is added. Example: ["a",
		// "", "b"] with only "a" on the server gives ([a], [b]); a null or empty array gives (all
		// server comps, null), and CompFilterThread treats a null first value there as a server
		// error.
		List<Component> comps = null;
		List<String> unresolvedIds = null;
		
		if (compIDs == null || compIDs.length == 0) {
			comps = serverRepo.getAllComps();
			
		} else {
			for (String compID : compIDs) {
				if (TextUtils.isEmpty(compID)) {
					continue;
				}

				Component comp = serverRepo.getComp(compID);
				if (comp == null) {
					if (unresolvedIds == null) {
						unresolvedIds = new ArrayList<String>();
					}
					unresolvedIds.add(compID);
				} else {
					if (comps == null) {
						comps = new ArrayList<Component>();
					}
					comps.add(comp);
				}
			}
		}

		return new Pair<List<Component>, List<String>>(comps, unresolvedIds);
	}

	/**
	 * 组件下载结果
	 */
	public static class SyncResult implements Serializable {
		
		/**
		 * SUC_ALREADY_EXIST and SUC count as success; FAIL_AND_RETRY is the only failure after
		 * which the listener stays registered for the next attempt.
		 */
		public enum SyncState implements Serializable {
			SUC_ALREADY_EXIST, SUC, FAIL, FAIL_AND_RETRY, FAIL_ASSEMBLE, FAIL_PERSISTENCE, FAIL_NOT_FOUND, FAIL_SERVER_ERR;
		}
		
		private SyncState syncState;
		
		/**
		 * Cause of the failure, or null when the code that builds the result has none to pass.
		 */
		private Exception e;
		
		SyncResult(SyncState syncState, Exception e) {
			this.syncState = syncState;
			this.e = e;
		}
		
		public boolean isSucceed() {
			return SyncState.SUC == syncState || SyncState.SUC_ALREADY_EXIST == syncState;
		}
		
		public SyncState getSyncState() {
			return syncState;
		}
		
		public Exception getE() {
			return e;
		}
	}
	
	/**
	 * Does nothing for a null listener or result; otherwise the callback runs later on the main
	 * thread, never inline on the caller's thread.
	 */
	private void postResult(final String compID, final SyncResult syncResult, final SyncListener listener) {
		if (listener == null || syncResult == null) {
			return;
		}

		ThreadUtils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				listener.onSyncComplete(compID, syncResult.isSucceed(), syncResult);
			}
		}, handler);
	}

	// 判断组件当前状态是否包含指定的状态位
	public boolean checkState(Component component, int state) {
		// True only if every bit of state is set: with mask 18, state 16 gives true and state 4
		// gives false; a null component gives false.
		return component != null && (status.get(component) & state) == state;
	}

	/**
	 * 更新组件
	 */
	public class SyncThread extends Thread {
		
		/**
		 * Consecutive failed download attempts; the first and second failures raise it to 1 and 2,
		 * and the third (seen with the counter at 2) drops the component from the queue. Reset on
		 * any verified download or on release.
		 */
		private int failCounter = 0;
		
		/**
		 * Component being processed, read by the progress callback and by the finally block in
		 * run.
		 */
		private Component current = null;
		
		/**
		 * Returns false when the file is empty or the component has no MD5, so such downloads
		 * count as failed; throws when the digest cannot be computed.
		 */
		private boolean checkMD5(Component comp, File file) throws Exception {
			if (file == null || comp == null) {
				throw new IllegalArgumentException();
			}

			boolean suc = false;

			// 校验md5
			if (file.length() > 0 && !TextUtils.isEmpty(comp.getMD5())) {
				String localFileMd5 = MD5Tool.md5(file);
				if (localFileMd5 != null) {
					suc = comp.getMD5().equals(localFileMd5);
					if (!suc) {
						Log.e(TAG, "[down] fail to match " + comp.getID() + " md5, " + localFileMd5 + " / "
								+ comp.getMD5());
					}
				} else {
					throw new Exception("fail to verify file:" + file.getAbsolutePath());
				}
			}

			return suc;
		}

		/**
		 * Walks the queue front to back under the lock and returns the first idle component
		 * allowed now: DOWN_IMMEDIATE always, down 0 always, down 3 only if the local repo already
		 * has it, down 1 when the network type is at least 3, down 2 when at least 2; any other
		 * down value is never picked.
		 */
		private Component pickFromQueue() {
			synchronized (reorderAndStatusChgLock) {
				emptyQueue = false;
				// -1 means the network type has not been queried yet; it is read at most once per
				// call.
				int netType = -1;
				Iterator<Component> iterator = downQueue.iterator();
				while (iterator.hasNext()) {
					Component comp = iterator.next();
					if (checkState(comp, STATUS_IDLE)) {
						if (checkState(comp, STATUS_DOWN_IMMEDIATE)) {
							return comp;
						}

						if (comp.getDown() == 0) {
							return comp;
						} else if (comp.getDown() == 3) {
							try {
								if (localRepo.getComp(comp.getID()) == null) {
									// Down 3 components absent locally are skipped; a lookup
									// exception is logged and the walk also moves on.
									continue;
								}
								return comp;
							} catch (Exception e) {
								Log.e(TAG, "[down] get component from database error");
							}
						} else {
							if (netType < 0) {
								netType = NetworkUtils.getNetworkType(context);
							}

							switch (comp.getDown()) {
							case 1:
								if (netType >= 3) {
									return comp;
								}
								break;
							case 2:
								if (netType >= 2) {
									return comp;
								}
								break;
							}
						}
					}
				}
				// No eligible component: returning null ends the worker's loop.
				emptyQueue = true;

				return null;
			}
		}

		@Override
		public void run() {
			boolean downloaded = false;
			Map<String, Object> statisticsInfo;
			StringBuilder assembleDetail = new StringBuilder();

			try {
				// The loop ends on interruption, when another SyncThread has replaced this one as
				// worker, or when nothing is eligible.
				while (!isInterrupted() && worker == this && (current = pickFromQueue()) != null) {
					boolean assembleSuc = false;
					boolean dbSavedSuc = false;
					AssemblerException assembleE = null;
					IOException assembleIoE = null;
					
					File file = null;
					IOException ioE = null;
					long elapsed = -1;
					boolean md5Valid = false;
					long fileLength = -1;
					
					// The detail buffer is shared across iterations, so it is cleared for each
					// component.
					assembleDetail.delete(0, assembleDetail.length());
					
					// Reference comparison with the jump-the-queue component decides the OS thread
					// priority for this download.
					if (current == highestPriorityComp) {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_FOREGROUND);
					} else {
						android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
					}
					
					Log.d(TAG, "[down] " + current.getID() + "(" + current.getVersion() + ") start download from " + current.getUrl());
					
					// Checking interruption under the same lock a filter thread uses to test
					// DOWNLODING ensures a worker it chose to interrupt stops before marking the
					// component as downloading.
					synchronized (reorderAndStatusChgLock) { 
						if (isInterrupted()) {
							break;
						}
						// Replaces the IDLE bit with DOWNLODING while keeping DOWN_IMMEDIATE, e.g.
						// 18 becomes 4|16 = 20.
						status.put(current, STATUS_DOWNLODING | (status.get(current) & STATUS_DOWN_IMMEDIATE));
					}
					
					try {
						elapsed = SystemClock.elapsedRealtime();
						file = downloader.download(current, new Downloader.DownloadProgressListener() {
								@Override
								public void onProgressChanged(int progress, long total, long current) {
									postProgress(progress, total, current, SyncThread.this.current);
								}
							});
						elapsed = SystemClock.elapsedRealtime() - elapsed;
						md5Valid = checkMD5(current, file);
						if (!md5Valid) {
							assembleDetail.append("invalid md5！！！");
						}
						
					} catch (InterruptedIOException e) {
						if (isInterrupted()) {
							Log.e(TAG, "Thread interrupted by itself: " + e.getMessage(), e);
							break;
						} else {
							Log.e(TAG, "Catch thread interrupte: " + e.getMessage(), e);
						}
					} catch (IOException e) {
						ioE = e;
						assembleDetail.append(e.getMessage()).append("\n")
								.append(android.util.Log.getStackTraceString(e));
						
						Log.e(TAG, e.getMessage(), e);
					} catch (Exception e) {
						assembleDetail.append(e.getMessage()).append("\n")
								.append(android.util.Log.getStackTraceString(e));
						
						Log.e(TAG, e.getMessage(), e);
					}

					fileLength = file == null ? -1 : file.length();
					// A download counts only when a file exists and its MD5 matched.
					downloaded = file != null && md5Valid;
					if (downloaded) {
						try {
							// Order matters: assemble, fingerprint, count a first download, handle
							// resources, save, and only after a successful save clear the old
							// component.
							assembleSuc = assembler.assembleComponent(file, current);
							if (assembleSuc) {
								IntegrityChecker.generateFingerprint(current);
								// Must run before saveComp, otherwise the component would already
								// be found locally and first downloads would not be counted.
								if (localRepo.getComp(current.getID()) == null) {
									// 本地尚无该组件时统计首次下载
									staticsDownload();
								}
								if (current.getResources() != null && current.getResources().length >0) {
									Map<String, Object> params = new HashMap<>();
									JsonStrBuilder.ObjBuilder ob = JsonStrBuilder.object();
									ob.put("comid", current.getID());
									ob.put("compv", current.getVersion());
									params.put("ComExtraParams", ob.end());
									CompStatisticsService service = ServiceManager.instance().statisticsService();
									service.onEventNALog("CompComPackageResRefCount",
										"CompComPackageResRefCountExt", null, params);

									SoftLink.createSoftLink(context, current);
								}

								dbSavedSuc = localRepo.saveComp(current);
								if (dbSavedSuc) {
									assembler.clearOldComponent(current);
								}
							}
						} catch (AssemblerException e) {
							assembleE = e;
							assembleDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
							
						} catch (CompPersistenceException e) {
							// Persistence failures are reported in statistics with the database
							// error code.
							assembleE = new AssemblerException(AssembleError.ERROR_SAVE_TO_DATABASE);
							assembleDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
							if (DcpsEnv.isDebug()) {
								Log.e(TAG, "comp save failed, " + e.getMessage(), e);
							}
						} catch (IOException e) {
							assembleIoE = e;
							assembleE = new AssemblerException(AssembleError.ERROR_UNKNOWN);
							assembleDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
							if (DcpsEnv.isDebug()) {
								Log.e(TAG, "comp assemble failed, " + e.getMessage(), e);
							}
						} catch (Exception e) {
							assembleE = new AssemblerException(AssembleError.ERROR_UNKNOWN);
							assembleDetail.append(e.getMessage()).append("\n").append(android.util.Log.getStackTraceString(e));
							if (DcpsEnv.isDebug()) {
								Log.e(TAG, "comp assemble failed, " + e.getMessage(), e);
							}
						}
					}
					
					// Success requires download, assembly and save all to succeed.
					boolean succeed = downloaded && assembleSuc && dbSavedSuc;
					boolean release = false;
					
					synchronized (reorderAndStatusChgLock) {
						// Returns the component to DONE or IDLE, keeping DOWN_IMMEDIATE; IDLE lets
						// pickFromQueue choose it again.
						status.put(current, (succeed ? STATUS_DONE : STATUS_IDLE) | (status.get(current) & STATUS_DOWN_IMMEDIATE));
						
						// A verified download leaves the queue even if assembly or saving failed;
						// a failed download stays queued for retry until its third consecutive
						// failure.
						if (downloaded) {
							downQueue.remove(current);
							failCounter = 0;
						} else if (failCounter >= 2) {
							release = true;
							downQueue.remove(current);
							failCounter = 0;
						} else {
							failCounter++;
						}
					}

					// Runs for every processed component, whatever the outcome.
					SoftLink.createBasedVersionSoftLink(ServerCompSynchronizer.this.context, current);

					// Success posts SUC, release posts FAIL with the download IOException, other
					// download failures post FAIL_AND_RETRY and keep the listener, and assembly or
					// save failures post their own state; every case except retry removes the
					// listener.
					synchronized (syncLisnteners) {
						List<SyncListener> listeners = syncLisnteners.get(current);
						if (listeners != null && listeners.size() > 0) {
							
							for (int i = 0; i < listeners.size(); i++) {
								SyncListener listener = listeners.get(i);
								if (succeed) {
									postResult(current.getID(), new SyncResult(SyncResult.SyncState.SUC, null), listener);
									// Stepping the index back after a removal keeps the next
									// listener from being skipped.
									listeners.remove(i--);
									continue;
								}
								if (release) {
									postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL, ioE), listener);
									listeners.remove(i--);
									continue;
								}
								// 下载失败，保留监听等待重试
								if (!downloaded) {
									postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL_AND_RETRY, null), listener);
									continue;
								}
								if (!assembleSuc) {
									postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL_ASSEMBLE, assembleIoE), listener);
									listeners.remove(i--);
									continue;
								}
								if (!dbSavedSuc) {
									postResult(current.getID(), new SyncResult(SyncResult.SyncState.FAIL_PERSISTENCE, null), listener);
									listeners.remove(i--);
									continue;
								}
								
							}
						}
					}
					
					long downloadSize = file == null ? 0 : file.length();
					
					// Successes are reported with elapsed time. Failures are reported only when
					// not interrupted, the network type is above 0 and failCounter is 0, which
					// holds after a verified download that failed later or on release, so
					// intermediate retry failures are not reported.
					if (succeed) {
						statisticsInfo = new HashMap<String, Object>();
						statisticsInfo.put("compv", current.getVersion());
						statisticsInfo.put("compurl", current.getDNSProxyUrl());
						statisticsInfo.put("success", true);
						statisticsInfo.put("assemblesuc", true);
						statisticsInfo.put("size", fileLength);
						if (statisticsService != null) {
							statisticsService.onEventElapseNALog("CompDown", current.getID(), elapsed, statisticsInfo);
							Log.d(TAG, "[stat] " + current.getID() + " download succeed, (" + downloadSize + " bytes) finished in " + elapsed + "ms, compid:"
									+ current.getID() + ", compv:" + current.getVersion() + ", size:" + fileLength
									+ ", compurl:" + current.getUrl());
						}
					} else if (!isInterrupted() && failCounter == 0 && NetworkUtils.getNetworkType(context) > 0) {
						statisticsInfo = new HashMap<String, Object>();
						statisticsInfo.put("compv", current.getVersion());
						statisticsInfo.put("compurl", current.getDNSProxyUrl());
						statisticsInfo.put("success", downloaded);
						statisticsInfo.put("assemblesuc", assembleSuc && dbSavedSuc);
						statisticsInfo.put("detail", assembleDetail.toString());
						if (!md5Valid) {
							statisticsInfo.put("md5detail", "Desired:" + current.getMD5() + ", Real:" + MD5Tool.md5(file));
						}
						
						// For an unverified download, the first read of up to 512 bytes is passed
						// through Base64.m and attached as the header entry.
						if (!downloaded && fileLength > 0 && file != null) {
							FileInputStream is = null;
							String headerBase64 = "";
							try {
								byte[] buff = new byte[512];
								is = new FileInputStream(file);
								int len;
								if ((len = is.read(buff)) > 0) {
									headerBase64 = Base64.m(buff, 0, len);
									statisticsInfo.put("header", headerBase64);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								StreamUtils.closeQuietly(is);
							}
						}
						
						if (assembleE != null) {
							statisticsInfo.put("errorcode", assembleE.getErrorCode());
							statisticsInfo.put("errormsg", assembleE.getErrorMsg());
						}
						statisticsInfo.put("nmlog_level", "4");
						if (statisticsService != null) {
							statisticsService.onEventNALog("CompDown", current.getID(), null, statisticsInfo);
							Log.d(TAG, "[stat] " + current.getID() + " download failed, compid:" + current.getID() + ", compv:" + current.getVersion()
									+ ", compurl:" + current.getUrl() + ", assemblesuc:" + (assembleSuc && dbSavedSuc)
									+ ", detail" + assembleDetail.toString());
						}
					}
					
					// The downloaded file is deleted after each iteration, whether or not the
					// component was installed.
					if (file != null) {
						FileUtils.deleteFile(file);
					}
				}
			} finally {
				if (isInterrupted()) {
					Log.d(TAG, "[down] download worker is interrupted");
				}
				// If the loop ended mid-download through a break or an exception, the component is
				// reset from DOWNLODING to IDLE, keeping DOWN_IMMEDIATE, so it can be picked
				// again.
				synchronized (reorderAndStatusChgLock) {
					if (checkState(current, STATUS_DOWNLODING)) {
						status.put(current, STATUS_IDLE | (status.get(current) & STATUS_DOWN_IMMEDIATE));
					}
				}
			}
		}

		/**
		 * Records a first-time download, using the component's down value as the event label.
		 */
		private void staticsDownload() {
			Map<String, Object> statisticsInfo = new HashMap<String, Object>();
			statisticsInfo.put("compid", current.getID());
			statisticsInfo.put("compv", current.getVersion());
			if (statisticsService != null) {
				statisticsService.onEventNALog("CompDownCount", String.valueOf(current.getDown()), null, statisticsInfo);
			}
		}

		/**
		 * Copies the listener list under its lock on the main thread and calls the listeners
		 * without holding it, so a callback can register listeners without blocking on the lock.
		 */
		private void postProgress(final int progress, final long total, final long current, final Component comp) {
			if (comp == null) {
				return;
			}
			ThreadUtils.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SyncListener listener;
					List<SyncListener> listeners = new ArrayList<SyncListener>();

					// 复制监听列表，回调时不持有锁
					synchronized (syncLisnteners) {
						List<SyncListener> listenerList = syncLisnteners.get(comp);
						if(listenerList == null){
							return;
						}
						for (int i = 0, len = listenerList.size(); i< len; i++) {
							listeners.add(listenerList.get(i));
						}
					}


					// The second bound re-checks the copied list's size on each pass.
					for (int i = 0, len = listeners.size(); i < len && i < listeners.size(); i++) {
						listener = listeners.get(i);
						listener.onSyncProgressChanged(comp.getID(), progress, total, current);
					}
				}
			}, handler);
		}
	}

	/**
	 * 组件筛选
	 */
	public class CompFilterThread extends Thread {
		
		/**
		 * jumpTheQueue moves the components to the front and may interrupt the worker;
		 * downImmediate sets the DOWN_IMMEDIATE bit; empty compIds means every server component.
		 */
		private SyncListener listener;
		private boolean jumpTheQueue;
		private boolean downImmediate;
		private String[] compIds;
		
		public CompFilterThread(SyncListener listener, boolean jumpTheQueue, boolean downImmediate, String... compIds) {
			this.listener = listener;
			this.compIds = compIds;
			this.jumpTheQueue = jumpTheQueue;
			this.downImmediate = downImmediate;
		}
		
		@Override
		public void run() {
			try {
				// The whole filtering, queue reordering, status seeding and worker start run under
				// the lock, so the worker's pickFromQueue never sees a half-updated queue.
				synchronized (reorderAndStatusChgLock) {
					List<Component> allComps = null;
					List<String> unresolvedCompIDs = null;

					boolean workerInterrupted = false;
					try {
						Pair<List<Component>, List<String>> pair = filterSyncComps(compIds);
						allComps = pair == null ? null : pair.first;
						unresolvedCompIDs = pair == null ? null : pair.second;
					} catch (CompConvertException e) {
						if (compIds != null && compIds.length != 0) {
							for (String compId : compIds) {
								postResult(compId, new SyncResult(SyncResult.SyncState.FAIL_SERVER_ERR, e), listener);
							}
						} else {
							postResult("", new SyncResult(SyncResult.SyncState.FAIL_SERVER_ERR, e), listener);
						}
						return;
					}
					// For a full sync, a null list is reported as a server error, while an empty
					// list is success with nothing to download.
					if (compIds == null || compIds.length == 0) {
						if (allComps == null) {
							postResult("", new SyncResult(SyncResult.SyncState.FAIL_SERVER_ERR, null), listener);
							return;
						} else if (allComps.isEmpty()) {
							postResult("", new SyncResult(SyncResult.SyncState.SUC, null), listener);
							return;
						}
					} else {
						if (unresolvedCompIDs != null && !unresolvedCompIDs.isEmpty()) {
							for (String unresolvedCompID : unresolvedCompIDs) {
								postResult(unresolvedCompID, new SyncResult(SyncResult.SyncState.FAIL_NOT_FOUND, null), listener);
							}
						}

						if (allComps == null || allComps.isEmpty()) {
							return;
						}
					}
					boolean downComps = false;
					// Walking backwards with addFirst keeps list order at the front: [a, b] queues
					// b then a, giving [a, b] with a as highestPriorityComp; appending instead
					// gives [b, a].
					for (int i = allComps.size() - 1; i >= 0; i--) {
						Component comp = allComps.get(i);
						if (comp == null) {
							continue;
						}

						synchronized (syncLisnteners) {
							// A component already installed that passes the integrity check is
							// saved locally, reported and not queued.
							if (comp.validate() && IntegrityChecker.check(comp)) {
								// 组件已存在
								Log.d(TAG, "[down] comp (" + comp.getID() + ") is already exist, no need to download.");
								try {
									localRepo.saveComp(comp);
									postResult(comp.getID(), new SyncResult(SyncResult.SyncState.SUC_ALREADY_EXIST, null), listener);
								} catch (CompPersistenceException e) {
									postResult(comp.getID(), new SyncResult(SyncResult.SyncState.FAIL_PERSISTENCE, e), listener);
								}
								continue; // already exist
							}
							if (listener != null) {
								List<SyncListener> listeners = syncLisnteners.get(comp);
								if (listeners == null) {
									listeners = new ArrayList<SyncListener>();
									syncLisnteners.put(comp, listeners);
								}
								listeners.add(listener);
							}
							downComps = true;
						}
						// 去队列中找到这个组件，并移除同ID的其他版本
						int leftindex = 0;
						boolean existInQueue = false;
						for (; leftindex < downQueue.size(); leftindex++) {
							Component qComp = downQueue.get(leftindex);
							if (qComp.equals(comp)) {
								existInQueue = true;
							} else if (qComp.getID().equals(comp.getID())) {
								downQueue.remove(qComp);
								leftindex--;
							}
						}

						// Jumping moves the component to the front even if already queued;
						// otherwise it is appended only when absent.
						if (jumpTheQueue) {
							highestPriorityComp = comp;
							if (existInQueue) {
								downQueue.remove(comp);
							}
							downQueue.addFirst(comp);
						} else if (!existInQueue) {
							downQueue.addLast(comp);
						}
						Log.d(TAG, "[down] comp (" + comp.getID() + ") has been added to the download queue, waiting.");
						Object obj = status.get(comp);
						// Status is seeded only when unknown, idle or done, so a component being
						// downloaded keeps its mask; without downImmediate the value is IDLE|IDLE
						// = 2.
						if (obj == null || (checkState(comp, STATUS_IDLE) || checkState(comp, STATUS_DONE))) {
							status.put(comp, STATUS_IDLE | (downImmediate ? STATUS_DOWN_IMMEDIATE : STATUS_IDLE));
						}
					}
					// Nothing new to download, so the worker is left alone.
					if (!downComps) {
						return;
					}
					// If the worker is not downloading the priority component, it is interrupted
					// and a new worker is started below to begin from the reordered queue.
					if (jumpTheQueue && !checkState(highestPriorityComp, STATUS_DOWNLODING) && worker != null) {
						Log.d(TAG, "[down] shit~~~~download worker interrupt,because the current downloading comp is not the highest priority comp("
								+ highestPriorityComp.getID() + ")");
						worker.interrupt();
						workerInterrupted = true;
						
					} else if (jumpTheQueue && worker != null) {
						Log.d(TAG, "[down] lucky~~~keep the download worker running,because current downloading comp is the same as the highest priority comp ("
								+ highestPriorityComp.getID() + ")");
					}
					// A new worker starts when none exists, the old one was interrupted or has
					// died, or its last pick found nothing; a still-running old worker exits
					// because worker no longer refers to it.
					if (worker == null || workerInterrupted || !worker.isAlive() || emptyQueue) {
						Log.d(TAG, "[down] new download worker start");
						worker = new SyncThread();
						worker.start();
					}
				}
			} finally {
				// Runs on every exit path, including the early returns, so isSyncing() stops
				// counting this thread.
				managers.remove(this);
			}
		}
	}

}
