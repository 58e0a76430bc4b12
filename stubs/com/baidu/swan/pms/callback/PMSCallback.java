// Plain stand-in for the mini-app engine's PMSCallback (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.pms.callback;

import android.os.Bundle;
import com.baidu.swan.pms.model.PMSError;
import com.baidu.swan.pms.utils.PMSPkgCountSet;
import java.util.Set;

public class PMSCallback {
    public PMSCallback() {
    }

    public Bundle handleBundle(Bundle bundle, Set set) {
        return null;
    }

    public void onFetchError(PMSError pMSError) {
    }

    public void onFetchStart() {
    }

    public void onPkgCountSet(PMSPkgCountSet pMSPkgCountSet) {
    }
}
