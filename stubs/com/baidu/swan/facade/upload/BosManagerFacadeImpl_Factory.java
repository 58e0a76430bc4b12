// Plain stand-in for the mini-app engine's BosManagerFacadeImpl_Factory (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.facade.upload;

import com.baidu.swan.apps.upload.IBosManager;

public class BosManagerFacadeImpl_Factory {
    public BosManagerFacadeImpl_Factory() {
    }

    public static IBosManager getBosManagerFacadeImpl() {
        return null;
    }
}
