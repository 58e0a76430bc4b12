/*
 * Two-tier storage that saves and removes in both a MemorySave and an SPCacheSave. It reads memory
 * first and refills memory from the preference store on a miss. Both tiers must build identical
 * keys, which the setKeyProvider override arranges.
 */
package com.baidu.newbridge.utils.data.save;

public class SPAndMemorySave extends BaseSaveType {

    private MemorySave memorySave = new MemorySave();
    private SPCacheSave spSave = new SPCacheSave();

    @Override
    public void save(Class clss, Object obj) {
        memorySave.save(clss, obj);
        spSave.save(clss, obj);
    }

    @Override
    public Object load(Class clss) {
        Object obj = memorySave.load(clss);
        // A null in memory counts as a miss, so the preference store is consulted. A hit there is
        // copied back into memory so later loads skip the second tier.
        if(obj == null){
            obj = spSave.load(clss);
            if(obj != null){
                memorySave.save(clss, obj);
            }
        }
        return obj;
    }

    @Override
    public void remove(Class clss) {
        memorySave.remove(clss);
        spSave.remove(clss);
    }

    @Override
    public void setKeyProvider(SaveKey provider) {
        memorySave.setKeyProvider(provider);
        spSave.setKeyProvider(provider);
    }
}
