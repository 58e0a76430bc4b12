// Plain stand-in for the mini-app engine's SwanAppBookshelfApi (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.apps.action.bookshelf;

import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.result.ISwanApiResult;

public class SwanAppBookshelfApi {
    public SwanAppBookshelfApi() {
    }

    public SwanAppBookshelfApi(ISwanApiContext iSwanApiContext) {
    }

    public ISwanApiResult mu(String text) {
        return null;
    }

    public ISwanApiResult mv(String text) {
        return null;
    }

    public ISwanApiResult mw(String text) {
        return null;
    }

    public ISwanApiResult mx(String text) {
        return null;
    }

    public ISwanApiResult my(String text) {
        return null;
    }
}
