/*
 * Game-disabled controller that extends AiBaseController and only overrides isGameEnabled to
 * answer false.
 */
package com.baidu.swan.apps.adaptation.game.implementation;

import com.baidu.swan.apps.lifecycle.AiBaseController;

/**
 * Swan game Controller相关实现
 */
public class DefaultSwanGameController extends AiBaseController {
    @Override
    public boolean isGameEnabled() {
        return false;
    }
}
