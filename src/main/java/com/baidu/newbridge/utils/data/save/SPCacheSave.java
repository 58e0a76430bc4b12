/*
 * Storage backed by PreferencesUtil that puts, reads or removes each object under the key from
 * resolveKey.
 */
package com.baidu.newbridge.utils.data.save;

import com.baidu.newbridge.utils.PreferencesUtil;

public class SPCacheSave extends BaseSaveType {

    @Override
    public void save(Class clss, Object obj) {
        PreferencesUtil.putObject(resolveKey(clss), obj);
    }

    @Override
    public Object load(Class clss) {
        // Passes the requested class along with the key so that PreferencesUtil.getObject receives
        // the type the value was saved as.
        return PreferencesUtil.getObject(resolveKey(clss), clss);
    }

    @Override
    public void remove(Class clss) {
        PreferencesUtil.remove(resolveKey(clss));
    }
}
