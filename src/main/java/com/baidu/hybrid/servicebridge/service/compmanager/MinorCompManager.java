/*
 * Component manager for processes other than the main one. It inherits CompManager over a
 * ServerCompRepo, but sends many queries and updates across the bridge to the main process's
 * MajorCompManager. It uses the same action codes that MajorCompManager.doAction switches on and
 * decodes replies with ObjectParser. Calls coming back from the main process carry only sync
 * events, which doAction hands to MinorCompSynchronizer.
 */
package com.baidu.hybrid.servicebridge.service.compmanager;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.CompSynchronizer;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.repository.ServerCompRepo;
import com.baidu.hybrid.config.CompConfigService;
import com.baidu.hybrid.servicebridge.action.ActionService;
import com.baidu.hybrid.servicebridge.action.BasicActionService;
import com.baidu.hybrid.servicebridge.util.ObjectParser;
import com.baidu.hybrid.utils.ThreadPool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinorCompManager extends CompManager {
    private BasicActionService actionService = new BasicActionService(this,"compmanager") {
        @Override
        public byte[] callWithToken(String token, int actionCode, byte[] param) {
            return MinorCompManager.this.doAction(token,actionCode,param);
        }
    };
    /**
     * Cache of components fetched by queryComp. Only successful lookups are stored, and entries
     * leave through removeComp or reset.
     */
    private Map<String,Component> compCache = new HashMap<>();
    /**
     * Declared after actionService, so the synchronizer receives the already initialized service.
     */
    private final MinorCompSynchronizer minorCompSynchronizer = new MinorCompSynchronizer(actionService);

    public MinorCompManager(CompConfigService compConfigService) {
        super(new ServerCompRepo(compConfigService),compConfigService);
    }

    @Override
    public boolean existComps(String compId) {
        Object result = ObjectParser.readValue(actionService.callRemote(
                5,
                ObjectParser.writeValue(compId)));
        // Any reply that does not decode to a Boolean counts as false.
        return Boolean.class.isInstance(result) ? (Boolean) result : false;
    }

    /**
     * A null or empty id returns null without a remote call. A cached component is returned as is,
     * so later changes in the main process stay unseen until removeComp or reset evicts the entry.
     */
    @Override
    public Component queryComp(String compId){
        if(TextUtils.isEmpty(compId)){
            return null;
        }
        Component component = compCache.get(compId);
        if(component != null){
            return component;
        }
        Object result = ObjectParser.readValue(actionService.callRemote(
                6,
                ObjectParser.writeValue(compId)));
        if(Component.class.isInstance(result)){
            component = (Component)result;
            compCache.put(compId,component);
        }
        return component;
    }

    @Override
    public List<Component> queryComps() {
        Object result = ObjectParser.readValue(actionService.callRemote(7));
        // A reply that is not a List yields null rather than an empty list.
        return List.class.isInstance(result) ? (List<Component>) result : null;
    }

    @Override
    public boolean isSyncing(String compId) {
        Object result = ObjectParser.readValue(actionService.callRemote(
                10,ObjectParser.writeValue(compId)));
        return Boolean.class.isInstance(result) ? (Boolean) result : false;
    }

    @Override
    public void presetComp(){
    }

    @Override
    public CompSynchronizer getSynchronizer() {
        return minorCompSynchronizer;
    }

    @Override
    public void refreshComp() {
        actionService.callRemote(12);
    }

    @Override
    public void updateUsedTime(final Component component) {
        // The update runs on a pool thread, so the caller does not wait for the remote call. The
        // reply of callRemoteW is not read.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                actionService.callRemoteW(13,ObjectParser.writeValue(component));
            }
        });
    }

    @Override
    public boolean removeComp(String compId) {
        inactiveComp(compId);
        compCache.remove(compId);
        Object result = ObjectParser.readValue(actionService.callRemote(8,ObjectParser.writeValue(compId)));
        return Boolean.class.isInstance(result) ? (Boolean) result : false;
    }

    @Override
    public void clearComponent() {
        actionService.callRemote(14);
    }

    /**
     * Every incoming call is treated as a sync callback, and null is always returned.
     */
    private byte[] doAction(String token, int actionCode, byte[] param) {
        minorCompSynchronizer.handleCallback(token,actionCode,param);
        return null;
    }

    public ActionService getActionService(){
        return actionService;
    }

    @Override
    public Component activeComp(String compId) {
        return activeComp(queryComp(compId));
    }

    @Override
    public boolean isActive(String compId) {
        return super.isActive(compId);
    }

    @Override
    public Component queryActiveComp(String compId) {
        return super.queryActiveComp(compId);
    }

    @Override
    public Component inactiveComp(String compId) {
        return super.inactiveComp(compId);
    }

    @Override
    public void inactiveComps() {
        super.inactiveComps();
    }

    @Override
    public Component queryServerComp(String compId) {
        return super.queryServerComp(compId);
    }

    @Override
    public Component queryDebugComp(String compId) {
        Component component = null;
        Object result = ObjectParser.readValue(actionService.callRemote(
                100,
                ObjectParser.writeValue(compId)));
        if(Component.class.isInstance(result)){
            component = (Component)result;
        }
        return component;
    }

    @Override
    public void reset() {
        // The local cache is cleared before the inherited reset runs.
        compCache.clear();
        super.reset();
    }
}
