/*
 * Declines every map operation. The three slave-manager hooks do nothing, and each of the twelve
 * model-taking methods returns false without touching its handler, context or app. No
 * MapResultHandler is ever called here, so a caller that waits on the handler instead of checking
 * the return value never gets a result.
 */
package com.baidu.newbridge.swan.empty;

import android.content.Context;

import com.baidu.swan.apps.adaptation.webview.ISwanAppSlaveManager;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppMap;
import com.baidu.swan.apps.map.MapResultHandler;
import com.baidu.swan.apps.map.model.ChooseLocationModel;
import com.baidu.swan.apps.map.model.IncludePointsModel;
import com.baidu.swan.apps.map.model.MapModel;
import com.baidu.swan.apps.map.model.OpenLocationModel;
import com.baidu.swan.apps.map.model.TranslateMarkerModel;
import com.baidu.swan.apps.map.model.WalkNavigationModel;
import com.baidu.swan.apps.runtime.SwanApp;

public class SwanAppMap implements ISwanAppMap {
    /**
     * None of the three slave-manager callbacks keeps a reference to the manager, so nothing here
     * holds on to it after the call returns.
     */
    @Override
    public void a(ISwanAppSlaveManager slaveManager) {

    }

    @Override
    public void b(ISwanAppSlaveManager slaveManager) {

    }

    @Override
    public void c(ISwanAppSlaveManager slaveManager) {

    }

    /**
     * The seven MapModel methods, a through g, share one signature and differ only by name. Each
     * returns false without reading any of its arguments, so null arguments cause no error.
     */
    @Override
    public boolean a(Context context, MapModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean b(Context context, MapModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean c(Context context, MapModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean d(Context context, MapModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean e(Context context, MapModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean f(Context context, MapModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean g(Context context, MapModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    /**
     * The five overloads taking a specific model type are chosen at compile time by the model's
     * declared class, and each returns false. A literal null model matches several of these
     * overloads as well as the MapModel one, so it needs a cast to compile.
     */
    @Override
    public boolean a(Context context, ChooseLocationModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean a(Context context, WalkNavigationModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean a(Context context, TranslateMarkerModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean a(Context context, OpenLocationModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }

    @Override
    public boolean a(Context context, IncludePointsModel model, MapResultHandler handler, SwanApp runningSwanApp) {
        return false;
    }
}
