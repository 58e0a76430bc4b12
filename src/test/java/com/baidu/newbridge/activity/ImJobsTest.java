package com.baidu.newbridge.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.application.SDKUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.app.StandIns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The IM jobs from the login screen on, against the IM stand-in: login, visitors, chat, offline messages, transfer, status, logout, kick-out. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
        // As the agreement's consent starts the SDKs before anyone reaches the login screen.
        Application app = RuntimeEnvironment.getApplication();
        SDKUtil.initSdk(app, app);
        // The IM tunnel (one per process) opens at most once a second: an earlier test's may have just opened.
        Thread.sleep(1000);
    }

    @After
    public void tearDown() {
        standIns.close();
    }

    @Test
    public void loginOpensTheMainTabs() {
        assertEquals(MainTabActivity.class, logIn("yunfan:zhangsan", "zs123456").getClass());
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() {
        LoginActivity login = typeLogin("yunfan:zhangsan", "wrong");
        ScreenTestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败 密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("登录", ((TextView) login.findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void scratch() throws Exception {
        Activity main = logIn("yunfan:zhangsan", "zs123456");
        android.widget.RelativeLayout tabs = main.findViewById(R.id.rl_container);
        ((android.widget.LinearLayout) tabs.getChildAt(1)).getChildAt(1).performClick();
        ScreenTestUtil.idleUntil(() -> false);
        com.flyco.tablayout.CommonTabLayout sub = main.findViewById(R.id.tabLayout);
        ((android.view.View) sub.getTitleView(0).getParent().getParent()).performClick();
        ScreenTestUtil.idleUntil(() -> false);
        System.out.println("SCRATCH convs " + ScreenTestUtil.texts(main));
        standin.im.ImServer.visitorSays("vst1001", "在吗？想咨询一下");
        ScreenTestUtil.idleUntil(() -> false);
        System.out.println("SCRATCH convs2 " + ScreenTestUtil.texts(main));
        android.widget.ListView list = find(main.getWindow().getDecorView(), com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView.class);
        while (shadowOf(main).getNextStartedActivity() != null) { }
        list.performItemClick(null, 1, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("SCRATCH intent " + next + " " + next.getExtras());
        Activity chat = ScreenTestUtil.start(next);
        ScreenTestUtil.idleUntil(() -> false);
        System.out.println("SCRATCH chat " + ScreenTestUtil.texts(chat));
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("您好，专业版每年九千八百元");
        chat.findViewById(R.id.chatting_send_img).performClick();
        ScreenTestUtil.idleUntil(() -> false);
        System.out.println("SCRATCH chat2 " + ScreenTestUtil.texts(chat) + standin.im.ImServer.sentTo("vst1001"));
    }

    static <T> T find(android.view.View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Logs in from the login screen as a user does; returns the screen the login opens. */
    static Activity logIn(String account, String password) {
        LoginActivity login = typeLogin(account, password);
        ScreenTestUtil.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return ScreenTestUtil.start(shadowOf(login).getNextStartedActivity());
    }

    private static LoginActivity typeLogin(String account, String password) {
        LoginActivity login = (LoginActivity) ScreenTestUtil.start(
                new Intent().setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName()));
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }
}
