package com.baidu.swan.api.impl;

import com.baidu.swan.api.interfaces.ISwanAppFramework;

public class DefaultFrameworkImpl implements ISwanAppFramework {
    @Override
    /*
     * Host invoke this method when want to communicate with swanFramework.
     *
     * @param action
     * @param job   what to do.
     * @param type  data type.
     * @return data
     */
    public String query(String action, String job, int type) {
        // Always returns null, so callers must treat null as no answer for any action.
        return null;
    }
}
