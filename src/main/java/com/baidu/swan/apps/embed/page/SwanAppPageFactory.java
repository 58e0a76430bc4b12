/*
 * Chooses the page container for a fragment: EMBED wraps it in a SwanAppEmbedPage, while FRAGMENT
 * and any other type get a SwanFragmentPage.
 */
package com.baidu.swan.apps.embed.page;

import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanFragmentPage;

public class SwanAppPageFactory {

    public static ISwanPageContainer create(SwanAppBaseFragment fragment, PageContainerType type){
        // A switch on a null enum throws a NullPointerException, so callers must pass a type.
        switch (type){
            case EMBED:
                return new SwanAppEmbedPage(fragment);
            case FRAGMENT:
                return new SwanFragmentPage(fragment);
            default:
                return new SwanFragmentPage(fragment);
        }
    }
}
