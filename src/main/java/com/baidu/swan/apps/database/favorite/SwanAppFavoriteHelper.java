package com.baidu.swan.apps.database.favorite;

import com.baidu.swan.apps.runtime.Swan;

public class SwanAppFavoriteHelper {
    public SwanAppFavoriteHelper() {
    }

    public static boolean isFavorite(Swan.get.getAppId getAppId) {
        return false;
    }
}
