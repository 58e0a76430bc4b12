/*
 * Runs a real HTTP server on the loopback interface that answers every path with HTTP 200 and a
 * JSON body whose status is 401. It then sends a BridgeRequest to that server as a stored,
 * logged-in user. The callback records every outcome in a list, and the test pumps the main looper
 * until an outcome arrives or ten seconds pass. It then checks that exactly one failure came back
 * with the login-expired message, and that the user's database row now reads logged out. setUp
 * must initialise HttpManager and ResourcesManager before any request is made, and tearDown stops
 * the server each time so that no listener outlives its test.
 */
package com.baidu.newbridge.net;

import android.app.Application;
import android.os.Looper;

import com.baidu.common.gateway.api.BaseRequester;
import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.httprequester.pub.HttpManager;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's requests against a gateway on 127.0.0.1 that answers every call with an expired login. */
@RunWith(RobolectricTestRunner.class)
public class BridgeRequestTest {

    /**
     * Recreated for every test on a new port, and stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An installed package carries a version name; the manifest here names none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.0";
        HttpManager.getInstance().init(app);
        ResourcesManager.init(app);
        // Port 0 lets the system choose a free port, which the test reads back from getAddress. A
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // The HTTP code is 200 while the body's status is 401, so the expired login must be
            // detected from the body. The msg field is empty.
            byte[] body = "{\"status\":401,\"msg\":\"\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            // The length is given in advance, so the reply is sent fixed-length, and closing the
            // body stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void expiredLoginAnswerSignsTheStoredUserOut() throws Exception {
        User user = new User("expired@example.test", "");
        user.isLogin = User.LOGIN;
        // The user is both saved and made current. The expiry handling then has a user to sign
        // out, and the lookup by account at the end finds the stored row.
        AccountUtil.getAccountInstance().saveUser(user);
        AccountUtil.getAccountInstance().setCurrentUser(user);

        final List<String> failures = new ArrayList<>();
        BridgeRequest<Object> request = BridgeRequest.newInstance(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/info");
        // The anonymous TypeToken subclass keeps the generic type at runtime, so the body is
        // parsed as UniApiResultGateway<Object> and its status field can be read.
        request.setSerializeType(new TypeToken<UniApiResultGateway<Object>>() {
        }.getType());
        request.setCallback(new BaseRequester.RequestCallback() {
            @Override
            public void onSuccess(Object data) {
                failures.add("success");
            }

            @Override
            public void onFailed(String msg) {
                failures.add(msg);
            }

            @Override
            public boolean onFailed(int errorCode, String errorMsg) {
                // The code and message are joined with a space, which is the form the assertion
                // below expects.
                failures.add(errorCode + " " + errorMsg);
                return true;
            }
        });
        request.request();
        // A ten-second deadline. Each round runs what is posted to the main looper, where the
        // callback may be delivered, then sleeps 10 ms so the network work can progress. The loop
        // ends as soon as any outcome is recorded.
        long end = System.currentTimeMillis() + 10000;
        while (failures.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // The list's toString of a single entry gives "[401 …]". Only the two-argument onFailed
        // fired, and its message is fixed by the app rather than taken from the server's empty
        // msg.
        assertEquals("[401 登录过期，请重新登录]", failures.toString());
        // The state is read back from the database, not from the in-memory user, so it proves the
        // sign-out was stored.
        assertEquals(User.LOGOUT, UsersDBUtil.getInstance().findUserByAccount("expired@example.test").isLogin);
    }
}
