/*
 * Rule for one version named by its key: a state of 0 refuses exactly that version, while any
 * other state or version is allowed.
 */
package com.baidu.hybrid.security;

import com.baidu.hybrid.compmanager.repository.Component;

public class VersionSecurity extends Security {

    protected int state;

    @Override
    public void parseParams(Object params) throws Exception {
        state = Integer.parseInt(String.valueOf(params));
    }

    @Override
    public boolean auth(Component comp) {
        String version = comp.getVersion();
        return !name.equals(version) || state != 0;
    }

}
