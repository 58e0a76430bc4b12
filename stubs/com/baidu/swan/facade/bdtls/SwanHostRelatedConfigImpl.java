// Plain stand-in for the mini-app engine's SwanHostRelatedConfigImpl (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.bdtls;

import com.baidu.swan.apps.adaptation.interfaces.IHostRelatedConfig;

public class SwanHostRelatedConfigImpl implements IHostRelatedConfig {
    public SwanHostRelatedConfigImpl() {
    }

    public boolean isHostRelatedEnabled() {
        return false;
    }
}
