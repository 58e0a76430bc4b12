package com.baidu.swan.apps.database.favorite;

public class SwanAppFavoriteHelper {
    public SwanAppFavoriteHelper() {
    }
}
