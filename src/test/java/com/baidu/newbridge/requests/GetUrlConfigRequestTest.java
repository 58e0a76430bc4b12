/*
 * Sends GetUrlConfigRequest for a user made current and waits on the main looper until its
 * callback hands back a response. StandIns is started before each test and closed after it. One
 * test checks the IM and web addresses and the login id a known account receives, and the status
 * and message an unknown account receives. The other saves a new portal address through
 * SwichServerActivity and then shows that the next request still succeeds through that saved
 * address alone.
 */
package com.baidu.newbridge.requests;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.activity.SwichServerActivity;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.common.volley.http.BaseResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.ProxySelector;
import java.util.concurrent.atomic.AtomicReference;

import standin.app.StandIns;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The portal request that a login starts: the addresses it hands on, and the portal address the server switch saves. */
@RunWith(RobolectricTestRunner.class)
public class GetUrlConfigRequestTest {

    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
    }

    @After
    public void tearDown() {
        // Closing after every test keeps one test's StandIns from answering the next test's
        // requests.
        standIns.close();
    }

    @Test
    public void knownAccountGetsTheImAndWebAddressesAndAnUnknownOneTheError() {
        // The account is padded with spaces and still matches, so surrounding whitespace does not
        // turn a known account into an unknown one. The cast is needed because the helper returns
        // the BaseResponse supertype.
        GetUrlConfigRequest.UserWebConfigResponse known = (GetUrlConfigRequest.UserWebConfigResponse) portal(" yunfan:zhangsan ");
        assertTrue(known.isSuccess());
        // Each address comes back as a one-element array equal to what StandIns reports.
        assertArrayEquals(new String[] {standIns.imAddress()}, known.data.tcpServerip);
        assertArrayEquals(new String[] {standIns.webAddress()}, known.data.webUrl);
        assertEquals("30001:20001", known.data.imLoginId);

        GetUrlConfigRequest.UserWebConfigResponse unknown = (GetUrlConfigRequest.UserWebConfigResponse) portal("yunfan:nobody");
        // A reply for an unknown account still arrives through the same callback, but with
        // isSuccess false and the status and message set instead of data.
        assertFalse(unknown.isSuccess());
        assertEquals(1001, unknown.status);
        assertEquals("账号不存在", unknown.getStatusInfo());
    }

    @Test
    public void theServerSwitchSavesThePortalThatTheNextRequestUses() {
        SwichServerActivity screen = (SwichServerActivity) ScreenTestUtil.start(
                new Intent().setClassName(RuntimeEnvironment.getApplication(), SwichServerActivity.class.getName()));
        ((EditText) screen.findViewById(R.id.et_online_url)).setText("http://127.0.0.1:" + standIns.app.webPort() + "/");
        // The switch saves the address typed into the field above.
        screen.findViewById(R.id.swich_btn_switch).performClick();
        // Runs work the switch posted, so the address is saved before the next request is built.
        ShadowLooper.idleMainLooper();
        // The portal's own host is no longer reached: only the saved address answers.
        ProxySelector.setDefault(ProxySelector.of(null));

        // Succeeds only if the request reads the saved portal address rather than its default one.
        assertTrue(portal("yunfan:zhangsan").isSuccess());
    }

    /**
     * Sets the user as current as well as passing it to the request, as a login does. The
     * AtomicReference carries the answer from the callback back to this thread, and the wait
     * returns as soon as any response, success or failure, has been set.
     */
    private static BaseResponse portal(String account) {
        User user = new User();
        user.account = account;
        AccountUtil.getInstance().setCurrentUser(user);
        AtomicReference<BaseResponse> answer = new AtomicReference<>();
        new GetUrlConfigRequest(user).startRequest(answer::set);
        ScreenTestUtil.idleUntil(() -> answer.get() != null);
        return answer.get();
    }
}
