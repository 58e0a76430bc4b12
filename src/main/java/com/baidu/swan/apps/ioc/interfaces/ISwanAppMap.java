/*
 * Declares map operations. Three take only an ISwanAppSlaveManager and return nothing, and the
 * rest take a Context, a model, a MapResultHandler and the SwanApp and return a boolean.
 */
package com.baidu.swan.apps.ioc.interfaces;

import android.content.Context;
import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.map.MapResultHandler;
import com.baidu.swan.apps.map.model.ChooseLocationModel;
import com.baidu.swan.apps.map.model.IncludePointsModel;
import com.baidu.swan.apps.map.model.MapModel;
import com.baidu.swan.apps.map.model.OpenLocationModel;
import com.baidu.swan.apps.map.model.TranslateMarkerModel;
import com.baidu.swan.apps.map.model.WalkNavigationModel;
import com.baidu.swan.apps.runtime.SwanApp;

public interface ISwanAppMap {
    /**
     * The slave-manager overloads a, b and c share one signature, so only their names tell them
     * apart.
     */
    void a(ISwanAppSlaveManager iSwanAppSlaveManager);

    /**
     * The a overloads taking a Context differ only by model type, so the model passed chooses
     * which one runs at compile time.
     */
    boolean a(Context context, ChooseLocationModel chooseLocationModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean a(Context context, IncludePointsModel includePointsModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean a(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean a(Context context, OpenLocationModel openLocationModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean a(Context context, TranslateMarkerModel translateMarkerModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean a(Context context, WalkNavigationModel walkNavigationModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    void b(ISwanAppSlaveManager iSwanAppSlaveManager);

    /**
     * b through g all take a plain MapModel, so a caller picks among them by name alone.
     */
    boolean b(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    void c(ISwanAppSlaveManager iSwanAppSlaveManager);

    boolean c(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean d(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean e(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean f(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);

    boolean g(Context context, MapModel mapModel, MapResultHandler mapResultHandler, SwanApp swanApp);
}
