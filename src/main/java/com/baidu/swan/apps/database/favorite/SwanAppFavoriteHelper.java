package com.baidu.swan.apps.database.favorite;

public class SwanAppFavoriteHelper {
    public SwanAppFavoriteHelper() {
    }

    public static boolean isFavorite(String text) {
        return false;
    }
}
