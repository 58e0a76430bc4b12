/*
 * Contract for supplying a SwanAppBaseFragment subclass through getFragmentClass.
 */
package com.baidu.swan.apps.adaptation.game.interfaces;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;

public interface IGameCommonUtils {
    public Class<? extends SwanAppBaseFragment> getFragmentClass();
}
