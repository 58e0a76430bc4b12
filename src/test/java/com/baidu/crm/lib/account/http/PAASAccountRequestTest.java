/*
 * Checks PAASAccountRequest's sign-in sequence against a SignInServer that knows the account
 * alice: a session key first, then a password login, then the real token. Other tests cover a
 * refused account, a session cleared between key and login, and cookies set by the server being
 * stored in shared preferences. Each call answers through an Answer, whose await blocks up to ten
 * seconds and fails the test when nothing came.
 */
package com.baidu.crm.lib.account.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.crm.lib.account.standin.SignInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PAASAccountRequestTest {

    /** Waits for one answer of a request. */
    static class Answer<T> implements BaseAccountCallback<T> {
        final CountDownLatch done = new CountDownLatch(1);
        BaseAccountResponse<T> response;
        String error;
        /**
         * Stays -1 until onError runs, so an answer that came through onResponse can be told
         * apart.
         */
        int errorCode = -1;

        @Override
        public void onResponse(BaseAccountResponse<T> t) {
            response = t;
            done.countDown();
        }

        @Override
        public void onError(String results, int... result) {
            error = results;
            // Takes the first code passed, or 0 when onError was given none.
            errorCode = result.length > 0 ? result[0] : 0;
            // Counting down after storing the fields lets the awaiting thread read them, since a
            // latch countdown happens-before a successful await.
            done.countDown();
        }

        Answer<T> await() throws InterruptedException {
            assertTrue("no answer", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * A new server per test, closed in tearDown.
     */
    private SignInServer server;
    private Context context;
    private AccountRequest request;

    @Before
    public void setUp() throws Exception {
        server = new SignInServer("alice").start();
        context = RuntimeEnvironment.getApplication();
        // the development environment: its hosts reach the stand-in through the proxy setting
        request = new PAASAccountRequest(context, APIEnv.DEV);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void login(String account, Answer<LoginBean> answer) {
        // Only the account varies; the password is always secret and the other arguments are
        // fixed.
        request.loginWithPassword("", account, "secret", "", "device", "1", "1.0", answer);
    }

    @Test
    public void passwordLoginGetsATicketAndThenTheRealToken() throws Exception {
        Answer<SessionKeyBean> session = new Answer<>();
        request.fetchSessionKey(session);
        session.await();
        // isLoggedIn is already true once the session key is fetched, before any login.
        assertTrue(request.isLoggedIn());

        Answer<LoginBean> login = new Answer<>();
        login("alice", login);
        assertEquals(0, login.await().response.retcode);

        Answer<RealTokenBean> token = new Answer<>();
        request.fetchRealToken(token);
        assertEquals("alice", token.await().response.result.loginId);
    }

    @Test
    public void unknownAccountIsRefusedWithTheServersCode() throws Exception {
        Answer<SessionKeyBean> session = new Answer<>();
        request.fetchSessionKey(session);
        session.await();

        Answer<LoginBean> login = new Answer<>();
        login("mallory", login);
        // The error code is the server's own refusal code, and the message its text.
        assertEquals(SignInServer.RET_ACCOUNT_UNKNOWN, login.await().errorCode);
        assertEquals("用户名密码错误", login.error);
    }

    @Test
    public void aClearedSessionIsRefusedAndATokenNeedsALogin() throws Exception {
        Answer<SessionKeyBean> session = new Answer<>();
        request.fetchSessionKey(session);
        session.await();
        // Dropping the session between key and login makes the login come back with the
        // session-invalid code.
        request.clearSession();

        Answer<LoginBean> login = new Answer<>();
        login("alice", login);
        assertEquals(SignInServer.RET_SESSION_INVALID, login.await().errorCode);
        Answer<RealTokenBean> token = new Answer<>();
        request.fetchRealToken(token);
        // Without a login, the token request fails with a positive code.
        assertTrue(token.await().errorCode > 0);
    }

    @Test
    public void cookiesTheServerSetsAreKeptForTheNextRequests() throws Exception {
        Answer<SessionKeyBean> session = new Answer<>();
        request.fetchSessionKey(session);
        session.await();

        // Cookies land in the accountlib preferences file as a string set; a single SIGNIN_SID
        // cookie is expected after one request.
        Set<String> cookies = context.getSharedPreferences("sharedpreferences_accountlib", Context.MODE_PRIVATE)
                .getStringSet("sp_key_cookies", null);
        assertEquals(1, cookies.size());
        assertTrue(cookies.iterator().next().startsWith("SIGNIN_SID="));
    }
}
