// Plain stand-in for the mini-app engine's SwanAppFavoriteHelper (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.database.favorite;

public class SwanAppFavoriteHelper {
    public SwanAppFavoriteHelper() {
    }

    public static boolean isFavorite(String text) {
        return false;
    }
}
