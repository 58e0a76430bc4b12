package com.baidu.swan.game.ad.utils;

import com.baidu.swan.game.ad.maxview.BaseTransitionItemRunnable;
import java.util.List;

public class CollectionUtils {
    public CollectionUtils() {
    }

    public static void add(List<BaseTransitionItemRunnable> list, BaseTransitionItemRunnable baseTransitionItemRunnable) {
    }

    public static BaseTransitionItemRunnable get(List<BaseTransitionItemRunnable> list, int value) {
        return null;
    }

    public static int size(List<BaseTransitionItemRunnable> list) {
        return 0;
    }
}
