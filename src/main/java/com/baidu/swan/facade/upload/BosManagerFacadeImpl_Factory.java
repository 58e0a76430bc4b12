package com.baidu.swan.facade.upload;

import com.baidu.swan.apps.upload.IBosManager;

public class BosManagerFacadeImpl_Factory {
    public BosManagerFacadeImpl_Factory() {
    }

    public static IBosManager getBosManagerFacadeImpl() {
        return null;
    }
}
