/*
 * Abstract storage strategy whose subclasses save, load and remove one object per class, under the
 * key returned by resolveKey. A SaveKey provider set through setKeyProvider chooses that key.
 * Without a provider, a fixed default prefix is used.
 */
package com.baidu.newbridge.utils.data.save;

import android.text.TextUtils;
import android.util.Log;

public abstract class BaseSaveType {
    private SaveKey keyProvider;

    public void setKeyProvider(SaveKey provider){
        keyProvider = provider;
    }

    /**
     * Falls back to "data_" plus the simple name when there is no provider or the provider returns
     * null or empty. For example, TestModel gives "data_TestModel". The debug log runs only on
     * this fallback path.
     */
    protected String resolveKey(Class clss){
        if(keyProvider != null){
            String key = keyProvider.buildKey(clss);
            if(!TextUtils.isEmpty(key)){
                return key;
            }
        }
        String key = "data_";
        Log.d("--aifanfannet--save=",key + clss.getSimpleName());
        return key + clss.getSimpleName();
    }

    public abstract void save(Class clss, Object obj);

    public abstract Object load(Class clss);

    public abstract void remove(Class clss);

}
