package com.baidu.newbridge;

import com.baidu.commonkit.httprequester.internal.OkHttpStack;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;

import standin.app.StandIns;

/** Tests of jobs after a login: the stand-ins started, the data file's first account logged in. */
public abstract class StandInsLogin {
    protected StandIns standIns;

    @Before
    public void logIn() throws Exception {
        standIns = StandIns.start();
        // The app's one OkHttp client keeps the proxy setting it was made under: a fresh one takes
        // these stand-ins', and after them the setting they put back.
        OkHttpStack.httpClient = new OkHttpClient();
        TestLogin.logIn("yunfan:zhangsan", "zs123456");
    }

    @After
    public void close() {
        ScreenTestUtil.settle();
        standIns.close();
        OkHttpStack.httpClient = new OkHttpClient();
    }
}
