package com.baidu.swan.facade.bdtls;

import com.baidu.swan.apps.adaptation.interfaces.IHostRelatedConfig;

public class SwanHostRelatedConfigImpl implements IHostRelatedConfig {
    public SwanHostRelatedConfigImpl() {
    }

    public boolean isHostRelatedEnabled() {
        return false;
    }
}
