/*
 * Each test builds an intent for one screen with the extras its callers put in, starts it, and
 * reads either its views or the intent it starts next. The map, blocked-IP, image and nickname
 * screens are checked by what they show. The push screen is checked by where it sends the user.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.TestLogin;
import com.baidu.newbridge.account.view.AcountEditActivity;
import com.baidu.newbridge.baidupush.NewClueActivity;
import com.baidu.newbridge.requests.GetBlockedIpListRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.baidu.newbridge.ScreenTestUtil.start;
import static com.baidu.newbridge.ScreenTestUtil.texts;

/** Screens that need their callers' extras open with them and show what those extras carry. */
@RunWith(RobolectricTestRunner.class)
public class ScreensWithExtrasTest {
    private Application app;

    @Before
    public void agreeAndLogIn() {
        app = RuntimeEnvironment.getApplication();
        TestLogin.agreeAndLogIn();
    }

    @Test
    public void mapDetailShowsThePlaceNameAndAddress() {
        // positionName carries the name and the address in one string split at the semicolon; the
        // assertions expect the part before it in loc_name and the part after it in loc_add.
        Activity map = start(new Intent(app, MapDetailActivity.class).putExtra("longitude", 116.4)
                .putExtra("latitude", 39.9).putExtra("positionName", "天安门;北京市东城区"));
        assertEquals("天安门", ((TextView) map.findViewById(R.id.loc_name)).getText().toString());
        assertEquals("北京市东城区", ((TextView) map.findViewById(R.id.loc_add)).getText().toString());
    }

    @Test
    public void mapSearchShowsTheSearchBox() {
        Activity search = start(new Intent(app, MapSearchActivity.class).putExtra("city", "北京"));
        // A positive height shows the search box was laid out, not just inflated.
        assertTrue(search.findViewById(R.id.input).getHeight() > 0);
        assertTrue(search.findViewById(R.id.search).isShown());
    }

    @Test
    public void blockedIpDetailListsTheIpAndCause() {
        // The blocked entry is built here and handed over whole as the object extra, with type 2.
        GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp ip =
                new GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp();
        ip.ip = "10.0.0.8";
        ip.date = "1700000000000";
        ip.username = "agent";
        ip.cause = "";
        Activity detail = start(new Intent(app, BlockDetailActivity.class).putExtra("type", 2).putExtra("object", ip));
        // The date field is not asserted; the check only needs the IP, the user name and the text
        // 无 somewhere among the screen's texts.
        assertTrue(texts(detail).containsAll(List.of("10.0.0.8", "agent", "无")));
    }

    @Test
    public void chatImageDetailCountsTheChatsImages() {
        Activity image = start(new Intent(app, ImageDetailActivity.class).putExtra("startX", 0).putExtra("startY", 0)
                .putExtra("hasActionBar", false).putExtra("animDirection", 1).putExtra("siteId", 7L)
                .putExtra("chatId", "v1").putExtra("bcsname", "http://127.0.0.1/a.png"));
        // The extras name one image by chatId and bcsname, and the screen is expected to show the
        // exact text 1/0 among its texts.
        assertTrue(texts(image).contains("1/0"));
    }

    @Test
    public void nicknameEditShowsTheCurrentNickname() {
        Activity edit = start(new Intent(app, AcountEditActivity.class).putExtra("method", "editNickname")
                .putExtra("id", "1001").putExtra("userName", "agent:one").putExtra("nickName", "小王"));
        assertEquals("小王", ((TextView) edit.findViewById(R.id.acount_edit)).getText().toString());
    }

    @Test
    public void newPotentialCluePushOpensTheMessageCenter() {
        // msgContent is itself a JSON string, escaped a second time inside extData, and it carries
        // relaId as the string 42.
        String push = "{\"custom_content\":{\"msgType\":6,\"msgId\":9,"
                + "\"extData\":{\"msgContent\":\"{\\\"relaId\\\":\\\"42\\\",\\\"ownerType\\\":0}\"}}}";
        Activity clue = start(new Intent(app, NewClueActivity.class).putExtra("customContentString", push));
        // The screen finishes itself once it has handed the push on.
        assertTrue(clue.isFinishing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), opened.getComponent().getClassName());
        // The string 42 from the push arrives as the long extra relaId, so the screen converts it
        // before starting the main tab screen.
        assertEquals(42L, opened.getLongExtra("relaId", 0));
    }
}
