/*
 * Coordinates a component's lifecycle across several stores: a local repository of installed
 * components, server and preset repositories that act as sources, an optional debug repository,
 * and an in-memory pool of active components. Activation looks an ID up in the local repository
 * and puts the result into the pool. Deletion deactivates the component before removing it
 * locally. refreshComp first assembles common resources, then runs the preset sync once, and
 * starts the server sync only after the preset sync reports completion, waiting on a latch in a
 * background thread if needed. The cleanup methods drop components from the local repository and
 * delete their install directories on a separate thread.
 */
package com.baidu.hybrid.compmanager;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.common.DcpsEnv;
import com.baidu.hybrid.commonres.CommonResFileManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.repository.DebugCompRepo;
import com.baidu.hybrid.compmanager.repository.LocalCompRepo;
import com.baidu.hybrid.compmanager.repository.PresetCompRepo;
import com.baidu.hybrid.compmanager.repository.ServerCompRepo;
import com.baidu.hybrid.compmanager.sync.PresetCompSynchronizer;
import com.baidu.hybrid.compmanager.sync.ServerCompSynchronizer;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.service.ServiceManager;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 组件管理器。
 * <p>
 * 管理组件的激活、查询、预置、升级和清理。
 */
public class CompManager {
    private CompConfigService configService;
    private CompRepo serverRepo;
    private DebugCompRepo debugRepo;
    private CompRepo presetRepo;
    private CompRepo localRepo;
    private ActiveCompPool activeManager;  //active components
    private CompSynchronizer updateSyncSynchronizer;
    private Context context;

    /**
     * Makes presetComp start the preset sync at most once per manager. It is volatile so that the
     * refresh callback thread sees updates made by other threads.
     */
    private volatile boolean preseted;
    /**
     * Counted down by the preset sync's completion callback. refreshComp waits on it so that the
     * server sync never starts before the preset sync has finished.
     */
    private CountDownLatch presetCompLock = new CountDownLatch(1);

    /**
     * Install paths are set on Component before any repository is built. The debug repository
     * exists only when DcpsEnv.isDebug() is true at construction, and the server synchronizer
     * receives this manager as a collaborator.
     */
    public CompManager(Context context, CompConfigService configService, StatisticsService statisticsService) {
        Component.initInstallPath(configService.getLocalString("comp_external_install_dir"),
                configService.getLocalString("comp_internal_install_dir"));

        this.localRepo = new LocalCompRepo(context, configService);
        this.serverRepo = new ServerCompRepo(configService);
        this.presetRepo = new PresetCompRepo(context, configService);

        if(DcpsEnv.isDebug()){
        	this.debugRepo = new DebugCompRepo(context);
        }
        this.configService = configService;
        this.context = context;
        activeManager = new ActiveCompPool();
        this.updateSyncSynchronizer = new ServerCompSynchronizer(context, localRepo, serverRepo, configService, statisticsService, this);
    }

    /**
     * Sets only the server repository, the config service and the active pool. The local, preset
     * and debug repositories, the context and the synchronizer stay null, so the methods that use
     * them depend on the first constructor.
     */
    public CompManager(CompRepo compRepo, CompConfigService configService) {
        Component.initInstallPath(configService.getLocalString("comp_external_install_dir"),
                configService.getLocalString("comp_internal_install_dir"));

        this.configService = configService;
        this.serverRepo = compRepo;
        activeManager = new ActiveCompPool();
    }


    /**
     * 指定ID的组件是否已被激活
     *
     * @param compid 组件ID
     * @return 已激活返回true，否则false
     */

    public boolean isActive(String compid) {
        return activeManager.containsComp(compid);
    }


    /**
     * 查询激活组件
     *
     * @return 激活组件，如果指定组件尚未激活则返回null
     */
    public Component queryActiveComp(String compid) {
        return activeManager.getComp(compid);
    }

    /**
     * 激活指定ID的组件，应在调用组件前先激活组件
     *
     * @param compid 组件ID
     * @return 激活的组件实例
     */
    public Component activeComp(String compid){
        // An empty ID returns null without touching the repository. Otherwise the local lookup
        // result is activated, and a component that is not downloaded (a null lookup) yields null.
        return TextUtils.isEmpty(compid) ?
                null : activeComp(localRepo.getCompSafe(compid));
    }

    /**
     * Adds a non-null component to the active pool, replacing any active instance with the same
     * ID, and returns the same object.
     */
    protected Component activeComp(Component comp){
        if (comp == null) {
            return null;
        }
        activeManager.addComp(comp);
        return comp;
    }

    /**
     * 去激活指定组件
     */
    public Component inactiveComp(String compid) {
        return activeManager.removeComp(compid);
    }


    /**
     * 指定的组件是否已下载
     *
     * @param compid 组件ID
     */
    public boolean existComps(String compid) {
        return localRepo.getCompSafe(compid) != null;
    }

    /**
     * 查询指定的组件
     *
     * @param compid 组件ID
     */
    public Component queryComp(String compid) {
        return localRepo.getCompSafe(compid);
    }

    /**
     * 查询下载的所有组件
     */
    public List<Component> queryComps() {
        return localRepo.getAllCompsSafe();
    }

    /**
     * 删除指定组件
     *
     * @param compid 组件ID
     */
    public boolean removeComp(String compid) {
        if(TextUtils.isEmpty(compid)){
            return false;
        }
        // Deactivation comes first so that the pool does not keep a component the local repository
        // no longer has. The return value reflects only the local removal.
        inactiveComp(compid);
        return localRepo.removeComp(compid);
    }

    /**
     * 查询服务端的组件
     *
     * @param compid 组件ID
     * @return 服务端组件
     */
    public Component queryServerComp(String compid) {
        return serverRepo.getCompSafe(compid);
    }

    public Component queryDebugComp(String compid) {
        // Null unless the first constructor ran in a debug environment.
        if(debugRepo == null){
            return null;
        }

        return debugRepo.getCompSafe(compid);
    }

    /**
     * 是否在升级中
     */
    public boolean isSyncing(String compid) {
        return updateSyncSynchronizer.isSyncing(compid);
    }

    public CompSynchronizer getSynchronizer() {
        return updateSyncSynchronizer;
    }

    /**
     * Syncs preset components from presetRepo into localRepo once. Later calls return immediately
     * and do not wait for that sync to finish.
     */
    public void presetComp() {

        if (preseted) {
            return;
        }
        // The flag is set before the sync starts, so a call made while the sync is running also
        // returns early.
        preseted = true;
        PresetCompSynchronizer presetCompSynchronizer = new PresetCompSynchronizer(context, presetRepo, localRepo, configService, this);
        presetCompSynchronizer.sync(new CompSynchronizer.SyncListener() {
            @Override
            public void onSyncProgressChanged(String compId, int totalCompCount, long curSyncSize, long compSize) {
            }

            @Override
            public void onSyncComplete(String compId, boolean updated, ServerCompSynchronizer.SyncResult errCode) {
                // The latch is released on completion whatever the result code, so a failed preset
                // sync does not block the server sync.
                presetCompLock.countDown();
            }
        });
    }

    public void refreshComp() {
        //组装公共资源后预置组件,并进行远程更新
        CommonResFileManager.instance().assembleCommonRes(context, new CommonResFileManager.CommonResComplete() {
            @Override
            public void result(boolean success) {

                // This runs whether common resource assembly succeeded or failed.
                presetComp();

                // If the preset sync has already completed (latch count zero), the server sync
                // runs on this callback thread. Otherwise a new thread blocks until the preset
                // sync completes.
                if (presetCompLock.getCount() == 0) {
                    updateSyncSynchronizer.sync(null);
                } else {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                //等待预置组件完成
                                presetCompLock.await();
                                updateSyncSynchronizer.sync(null);
                            } catch (InterruptedException e) {
                                // An interruption skips the server sync for this refresh.
                                e.printStackTrace();
                            }

                        }
                    }.start();

                }
            }
        });
    }

    /**
     * 更新组件使用时间
     */
    public void updateUsedTime(Component comp) {
        // The cast relies on localRepo being a LocalCompRepo, which is what the first constructor
        // creates.
        if (comp != null && localRepo != null) {
            ((LocalCompRepo) localRepo).updateUsedTime(comp);
        }

    }

    /**
     * 清理不再使用的组件
     */
    public void clearComponent() {
        try {
            // The rule comes from the global config service, not from the injected configService.
            JsonObject jsonObject = ServiceManager.instance().configService().getJsonObject("clearrule");
            if (jsonObject != null && jsonObject.has("time")) {
                // The "time" value is in seconds and becomes milliseconds. Multiplying by a long
                // avoids int overflow: for example, 3,000,000 seconds gives 3,000,000,000 ms.
                // Without a "time" field, nothing is cleared.
                long time = jsonObject.get("time").getAsInt() * (1000L);
                if (localRepo != null) {
                    // clearUp returns the keys of the removed components. Their directories under
                    // the internal install directory are then deleted on a background thread,
                    // keeping file I/O off the caller's thread.
                    final ArrayList<String> removedFiles = ((LocalCompRepo) localRepo).clearUp(time);
                    if (removedFiles != null && removedFiles.size() > 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (String key : removedFiles) {
                                    String componentDir = configService.getLocalString("comp_internal_install_dir");
                                    FileUtils.deleteFile(new File(componentDir + File.separator + key));
                                }
                            }
                        }).start();


                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a "time" value that is not a number, is only logged.
            e.printStackTrace();
        }
    }
    
    /**
     * Works like clearComponent but ignores any time rule. Every key returned by clearUpAll has
     * its internal install directory deleted on a background thread.
     */
    public void clearAllComponents(){
    	try {
            if (localRepo != null) {
                final ArrayList<String> removedFiles = ((LocalCompRepo) localRepo).clearUpAll();
                if (removedFiles != null && removedFiles.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (String key : removedFiles) {
                                String componentDir = configService.getLocalString("comp_internal_install_dir");
                                FileUtils.deleteFile(new File(componentDir + File.separator + key));
                            }
                        }
                    }).start();


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void inactiveComps(){
        activeManager.removeAll();
    }


    /**
     * Only deactivates components. Installed components stay in the local repository.
     */
    public void reset(){
        inactiveComps();
    }



}
