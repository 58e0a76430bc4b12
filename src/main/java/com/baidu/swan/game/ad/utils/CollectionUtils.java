/*
 * Add, get and size for lists of BaseTransitionItemRunnable that accept null lists and items.
 */
package com.baidu.swan.game.ad.utils;

import com.baidu.swan.game.ad.maxview.BaseTransitionItemRunnable;

import java.util.List;

/**
 * List helpers that tolerate null lists, items and indexes out of range.
 */
public class CollectionUtils {

    private CollectionUtils() {
    }

    public static void add(List<BaseTransitionItemRunnable> list, BaseTransitionItemRunnable item) {
        if (list != null && item != null) {
            list.add(item);
        }
    }

    public static BaseTransitionItemRunnable get(List<BaseTransitionItemRunnable> list, int index) {
        // An out-of-range index returns null just like a null list does, so with a list of size 3,
        // index 3 or -1 gives null; a null result cannot tell the cases apart.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    public static int size(List<BaseTransitionItemRunnable> list) {
        return list == null ? 0 : list.size();
    }
}
