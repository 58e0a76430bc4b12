/*
 * Gives CompRepo implementations an in-memory cache of components keyed by ID, with the map
 * created lazily on the first cache call. Subclasses read single entries or a snapshot list, add
 * one component or a whole list, and remove entries.
 */
package com.baidu.hybrid.compmanager.repository;

import com.baidu.hybrid.compmanager.CompRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class CacheCompRepo implements CompRepo {
    private Map<String, Component> cachedComps;

    protected Component getCache(String id){
        return cachedComps == null ? null : cachedComps.get(id);
    }

    /**
     * Returns a new list copied from the cached values in map iteration order, or null rather than
     * an empty list when nothing is cached.
     */
    protected List<Component> getAllCache(){
        List<Component> comps = null;
        if(cachedComps != null && !cachedComps.isEmpty()){
            comps = new ArrayList<>(cachedComps.size());
            for(Component comp : cachedComps.values()){
                comps.add(comp);
            }
        }

        return comps;
    }

    protected void cache(Component comp){
        if(comp == null){
            return;
        }

        if(cachedComps == null){
            cachedComps = new HashMap<>();
        }
        // Entries are keyed by getID(), so a later component with the same ID replaces the earlier
        // one.
        cachedComps.put(comp.getID(), comp);
    }

    protected void cache(List<Component> comps){
        if(comps != null && !comps.isEmpty()){
            for(Component comp : comps){
                cache(comp);
            }
        }
    }


    protected void removeCache(String id){
        cachedComps.remove(id);
    }

    protected void removeAllCache(){
        cachedComps.clear();
    }
}
