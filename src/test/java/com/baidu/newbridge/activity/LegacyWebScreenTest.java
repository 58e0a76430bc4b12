package com.baidu.newbridge.activity;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.TestLogin;
import com.baidu.newbridge.utils.DebugSetConfig;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

import standin.app.StandIns;

/** The screens of the legacy web server's jobs: each test starts the stand-ins and logs 张三 in. */
public abstract class LegacyWebScreenTest {
    protected StandIns standIns;

    @Before
    public void startAndLogIn() throws IOException {
        standIns = StandIns.start();
        // The web address an earlier test's portal answer left is cleared, so the login waits for this one's.
        DebugSetConfig.getInstance().setWebIp("");
        TestLogin.logIn("yunfan:zhangsan", "zs123456");
    }

    @After
    public void closeStandIns() {
        standIns.close();
    }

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
