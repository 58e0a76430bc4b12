/*
 * Gives the legacy web screen tests the StandInsLogin base and a find helper that returns the
 * first view of a type in a tree, cast to that type.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;

/** The screens of the legacy web server's jobs: each test starts the stand-ins and logs 张三 in. */
public abstract class LegacyWebScreenTest extends StandInsLogin {

    /** The first view of that type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        return type.cast(ScreenTestUtil.first(view, type::isInstance));
    }
}
