/*
 * Keeps at most one active component per ID in a map that is created lazily on the first valid
 * add. Lookups and removals return null for an empty ID or before anything has been added. Adding
 * a component whose ID is already present replaces the earlier instance.
 */
package com.baidu.hybrid.compmanager;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;

import java.util.HashMap;
import java.util.Map;

/**
 * 激活组件池 每个组件ID只保留一个组件
 */
class ActiveCompPool {
    /**
     * This map stays null until addComp first receives a component with a non-empty ID, so every
     * reader checks it for null first.
     */
    private Map<String, Component> comps;

    /**
     * 是否包含某个组件
     */
    public boolean containsComp(String compid){
        return comps == null ? false : comps.containsKey(compid);

    }

    /**
     * 添加激活组件
     */
    public void addComp(Component comp){
        // A null component, or one with an empty ID, is ignored silently.
        if(comp != null && !TextUtils.isEmpty(comp.getID())){
            if(comps == null){
                comps = new HashMap<>();
            }
            comps.put(comp.getID(), comp);
        }
    }

    /**
     * 查询激活组件
     */
    public Component getComp(String compid){
        return TextUtils.isEmpty(compid) ?
                null : (comps == null ? null : comps.get(compid));
    }

    /**
     * 去激活组件
     */
    public Component removeComp(String compid){
        return TextUtils.isEmpty(compid) ?
                null : (comps == null ? null : comps.remove(compid));
    }

    /**
     * 移除所有组件
     */
    public void removeAll(){
        if(comps != null){
            comps.clear();
        }
    }


}
