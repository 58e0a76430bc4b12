/*
 * Version rule for URL entries: allows only when the configured state is 1, whatever the version.
 */
package com.baidu.hybrid.security;

import com.baidu.hybrid.compmanager.repository.Component;

public class UrlVersionSecurity extends VersionSecurity {

    @Override
    public boolean auth(Component comp) {
        return state == 1;
    }
}
