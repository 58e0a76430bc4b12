package com.baidu.newbridge.activity;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.StandInsLogin;

/** The screens of the legacy web server's jobs: each test starts the stand-ins and logs 张三 in. */
public abstract class LegacyWebScreenTest extends StandInsLogin {

    /** The first view of that type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
