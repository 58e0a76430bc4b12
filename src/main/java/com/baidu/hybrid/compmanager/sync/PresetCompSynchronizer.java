/*
 * Copies preset components bundled with the app into the local component repository on an
 * AsyncTask. sync() starts a PresetTask for all presets or for one id, unless a task is already
 * running. The task holds serialLock while it compares each preset with the local copy. It then
 * keeps the local copy, saves the preset after validation and a fingerprint check, or has the
 * Assembler unpack it first. Components with resources also get a statistics event and soft links,
 * and the listener is notified on the main thread when the task finishes.
 */
package com.baidu.hybrid.compmanager.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.hybrid.commonres.SoftLink;
import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.CompRepo;
import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.repository.PresetComponent;
import com.baidu.hybrid.compmanager.utils.IntegrityChecker;
import com.baidu.hybrid.config.LocalConfigService;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.JsonStrBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class PresetCompSynchronizer implements CompSynchronizer {
	
	/**
	 * Held for the whole background sync, so two tasks from this instance never update localRepo
	 * at the same time.
	 */
	private Object serialLock = new Object();
	
	private CompRepo presetRepo, localRepo;
	
	private Assembler assembler;
	
	private Context context;
	
	public PresetCompSynchronizer(Context context, CompRepo presetRepo, CompRepo localRepo, LocalConfigService ls, CompManager manager) {
		this.context = context;
		this.presetRepo = presetRepo;
		this.localRepo = localRepo;
		this.assembler = new Assembler(context, ls, manager);
	}

	/*
	 * =====================================================
	 * 
	 * PUBLIC METHODS
	 * 
	 * =====================================================
	 */
	@Override
	public void sync(SyncListener syncListener) {
		// The call is ignored while a task is running, and the listener passed to a skipped call
		// is never notified.
		if (presetTask != null && presetTask.isRunning()) {
			return;
		}
		presetTask = new PresetTask(null, syncListener);
		presetTask.execute();
	}
	
	@Override
	public void sync(String compId, SyncListener syncListener) {
		if (presetTask != null && presetTask.isRunning()) {
			return;
		}
		presetTask = new PresetTask(compId, syncListener);
		presetTask.execute();
	}
	
	@Override
	public boolean isSyncing() {
		if (presetTask == null) {
			return false;
		} else {
			return presetTask.isRunning();
		}
	}
	
	@Override
	public boolean isSyncing(String compId) {
		// Per-component status is not tracked; this returns false for every id.
		return false;
	}
	
	@Override
	public synchronized void regSyncListener(String compId, SyncListener syncListener) {
		
	}

	/**
	 * The most recently started task; isSyncing() reports its running flag.
	 */
	private PresetTask presetTask;
	
	
	/*
	 * =====================================================
	 * 
	 * PRESET TASK
	 * 
	 * =====================================================
	 */
	private class PresetTask extends AsyncTask<String, String, Boolean> {

		private SyncListener syncListener;
		/**
		 * Local components keyed by id, loaded once per task on first use and updated after each
		 * save, so later presets in the same run compare against current data.
		 */
		private HashMap<String, Component> componentsById;
		/**
		 * Set in onPreExecute and cleared in onPostExecute, both on the UI thread, so it stays
		 * true from execute() until the listener has run.
		 */
		private AtomicBoolean running = new AtomicBoolean();
		
		private String compId;
		
		PresetTask(String compId, SyncListener listener) {
			this.syncListener = listener;
			this.compId = compId;
		}
		
		@Override
		protected void onPreExecute() {
			running.set(true);
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return syncComponents(params);
		}
		
		protected Boolean syncComponents(String... params) {
			synchronized (serialLock) {
				// A null or empty compId means every preset is synced; getCompSafe may return
				// null, which syncComponent rejects.
				if (TextUtils.isEmpty(compId)) {
					List<Component> presets = presetRepo.getAllCompsSafe();
					if (presets != null && !presets.isEmpty()) {
						for (Component comp : presets) {
							syncComponent(comp);
						}
					}
				} else {
					syncComponent(presetRepo.getCompSafe(compId));
				}
			}
			// The results of the individual components are dropped; the listener always receives
			// true.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (syncListener != null) {
				syncListener.onSyncComplete(compId, result, null);
			}
			running.set(false);
		}
		
		public boolean isRunning() {
			return running.get();
		}

		/**
		 * 将预置组件同步到本地仓库
		 * 
		 * @param component
		 * @return
		 */
		private boolean syncComponent(Component component) {
			
			// This also rejects null, since instanceof is false for null.
			if (!(component instanceof PresetComponent)) return false;

			if (this.componentsById == null) {
				componentsById = new HashMap<String, Component>();
				List<Component> components = PresetCompSynchronizer.this.localRepo.getAllCompsSafe();
				if (components != null) {
					for (Component e : components) {
						componentsById.put(e.getID(), e);
					}
				}
			}
			Component comp = this.componentsById.get(component.getID());
			
			boolean ret = false;
			
			// The order of cases matters: a newer local copy wins (false), an equal local copy
			// that validates itself is kept (true), a preset that validates and passes its
			// fingerprint check is saved as is, and anything else is reassembled.
			if (comp != null && comp.isNewerThan(component)) {
				ret = false;
			} else if (component.equals(comp) && comp.validate()) { //版本相同，且元信息通过本身的校验
				ret = true;
			} else if (component.validate() && IntegrityChecker.check(component)) { //通过指纹校验
				// Only components with resources record the reference-count event and get a soft
				// link.
				if (component.getResources() != null && component.getResources().length > 0) {
					
					Map<String, Object> params = new HashMap<String, Object>();
					
					JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
					builder.put("comid", component.getID());
					builder.put("compv", component.getVersion());
					
					params.put("ComExtraParams", builder.end());
					
					ServiceManager.instance().statisticsService().onEventNALog(
							"CompComPackageResRefCount",
							"CompComPackageResRefCountExt", 
							null, 
							params);
					
					SoftLink.createSoftLink(PresetCompSynchronizer.this.context, component);
				}
				// The result is the repository save outcome; the map is updated either way, so
				// later lookups in this run see this preset.
				ret = PresetCompSynchronizer.this.localRepo.saveCompSafe(component);
				this.componentsById.put(component.getID(), component);
			} else {
				File file = assembler.assemblePresetComponent((PresetComponent)component);
				if (file != null && file.exists()) {
					// The fingerprint is generated from the assembled component, so a later run
					// can take the fingerprint-check branch instead of reassembling.
					IntegrityChecker.generateFingerprint(component);
					if (component.getResources() != null && component.getResources().length > 0) {
						
						Map<String, Object> params = new HashMap<String, Object>();
						
						JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
						builder.put("comid", component.getID());
						builder.put("compv", component.getVersion());
						
						params.put("ComExtraParams", builder.end());
						
						ServiceManager.instance().statisticsService().onEventNALog(
								"CompComPackageResRefCount",
								"CompComPackageResRefCountExt", 
								null, 
								params);
						
						SoftLink.createSoftLink(PresetCompSynchronizer.this.context, component);
					}
					ret = PresetCompSynchronizer.this.localRepo.saveCompSafe(component);
					this.componentsById.put(component.getID(), component);
					// Only the assembled branch also creates the base-version soft link.
					SoftLink.createBasedVersionSoftLink(PresetCompSynchronizer.this.context, component);
				} else {
					// When assembly produced no file, nothing is saved and true is returned.
					ret = true;
				}
			}
			
			return ret;
		}
	}
}
