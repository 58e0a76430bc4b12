package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.map.MapResultHandler;
import com.baidu.swan.apps.map.model.MapModel;
import com.baidu.swan.apps.runtime.SwanApp;

public interface ISwanAppMap {
    void a(ISwanAppSlaveManager iSwanAppSlaveManager);

    boolean a(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    void b(ISwanAppSlaveManager iSwanAppSlaveManager);

    boolean b(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    void c(ISwanAppSlaveManager iSwanAppSlaveManager);

    boolean c(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean d(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean e(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean f(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean g(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);
}
