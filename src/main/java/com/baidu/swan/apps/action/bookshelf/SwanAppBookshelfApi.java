package com.baidu.swan.apps.action.bookshelf;

public class SwanAppBookshelfApi {
    public SwanAppBookshelfApi() {
    }
}
