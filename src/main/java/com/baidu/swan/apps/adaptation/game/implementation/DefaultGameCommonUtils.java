/*
 * Default IGameCommonUtils that supplies no game fragment class; getFragmentClass returns null, so
 * callers must handle a missing class.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.adaptation.game.interfaces.IGameCommonUtils;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;

/**
 * Swan game 公共类的实现
 */
public class DefaultGameCommonUtils implements IGameCommonUtils {
    @Override
    public Class<? extends SwanAppBaseFragment> getFragmentClass() {
        return null;
    }
}
