package com.baidu.newbridge.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.TestLogin;
import com.baidu.newbridge.activity.MainTabActivity;

import com.baidu.commonkit.httprequester.internal.OkHttpStack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.OkHttpClient;
import standin.app.StandIns;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab and the market popup as the main screen shows them after a login. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private StandIns standIns;

    @Before
    public void setUp() throws IOException {
        standIns = StandIns.start();
        // The app's one OkHttp client keeps the proxy setting it was made under: a fresh one takes these stand-ins'.
        OkHttpStack.httpClient = new OkHttpClient();
        TestLogin.logIn("yunfan:zhangsan", "zs123456");
    }

    @After
    public void tearDown() {
        standIns.close();
    }

    private static Activity startMain() {
        return ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    @Test
    public void homeTabShowsTheAccountsFiguresAndTheLeadsPool() {
        Activity main = startMain();
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("陈先生"));
        List<String> texts = ScreenTestUtil.texts(main);
        assertTrue(texts.toString(), texts.contains("待跟进线索"));
        assertTrue(texts.toString(), texts.contains("陈先生"));
        assertFalse(texts.toString(), texts.contains("暂未获取线索数据，请点击重试"));
    }

    @Test
    public void marketPopupShowsAtStartUntilMutedForSevenDays() {
        startMain();
        ScreenTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.market_dialog_tips_layout).performClick();
        popup.findViewById(R.id.market_dialog_close).performClick();
        ScreenTestUtil.idleUntil(() -> standIns.data.table("popupMutes").size() > 0);

        ShadowDialog.reset();
        Activity again = startMain();
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(again).contains("陈先生"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
