/*
 * Drives the app's IM screens through Robolectric as a user would, against ImServer and the web
 * data of StandIns. Each test logs in through LoginActivity, walks to a tab, acts on views, and
 * then checks both the screen's texts and what ImServer recorded. setUp and tearDown share the
 * process-wide IM tunnel and OkHttp client, and their order of steps keeps each test's login
 * independent of the one before. The private helpers find views by type or text in the window's
 * tree, tap them, and return the next started Activity through ScreenTestUtil.start. Because
 * getNextStartedActivity consumes its queue, the helpers that start screens must be called in the
 * order the screens open.
 */
package com.baidu.newbridge.activity;

import android.app.ActivityManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.blink.logic.LoginLogic;
import com.baidu.commonkit.httprequester.internal.OkHttpStack;
import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.application.SDKUtil;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.logic.BrowseVisitorLogic;
import com.baidu.newbridge.view.component.TitleLayout;
import com.flyco.tablayout.CommonTabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import standin.app.Data;
import standin.app.StandIns;
import standin.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM jobs from the login screen on, against the IM stand-in: login, visitors, chat, offline messages, transfer, status, logout, kick-out. */
@RunWith(RobolectricTestRunner.class)
public class ImJobsTest {

    /**
     * The account the login form types; it is also the key for the status ImServer holds, read by
     * the status and logout tests and passed to loginElsewhere.
     */
    private static final String ACCOUNT = "yunfan:zhangsan";
    /**
     * Made fresh for each test in setUp and closed in tearDown; the transfer test reads its data
     * store.
     */
    private StandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = StandIns.start();
        // The app's one OkHttp client keeps the proxy setting it was made under (an earlier test's stand-ins'): a fresh
        // one takes these stand-ins' (the web visitors list goes through it).
        OkHttpStack.httpClient = new OkHttpClient();
        // As the agreement's consent starts the SDKs before anyone reaches the login screen.
        Application app = RuntimeEnvironment.getApplication();
        // The application is passed as both arguments, and this runs before any screen starts, so
        // the SDKs are ready before the first ScreenTestUtil.start.
        SDKUtil.initSdk(app, app);
        // The IM tunnel (one per process) opens at most once a second: an earlier test's may have just opened.
        Thread.sleep(1000);
    }

    @After
    public void tearDown() {
        // The IM login ends as at a logout, before its server goes: a tunnel left open keeps reconnecting to this
        // server, and an attempt in the second before the next test's login makes that login's tunnel not open.
        LoginLogic.getInstance().doLogout();
        // Runs between the logout and the close so that the logout's queued work gets its turn
        // while the server is still up.
        ScreenTestUtil.settle();
        standIns.close();
    }

    @Test
    public void loginOpensTheMainTabs() {
        // logIn returns whatever screen the login started, so this checks that it is
        // MainTabActivity and no other screen.
        assertEquals(MainTabActivity.class, logIn().getClass());
    }

    @Test
    public void aWrongPasswordShowsTheServersReason() {
        LoginActivity login = typeLogin("wrong");
        ScreenTestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录失败 密码错误", ShadowToast.getTextOfLatestToast());
        // The button's text back at its idle label shows the form is usable again after the
        // failure.
        assertEquals("登录", ((TextView) login.findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void theVisitorsTabListsTheVisitorsOnline() throws Exception {
        Activity main = communicationTab(logIn());
        // Waits for a visitor's name to show, meaning the list has loaded, before the rows are
        // counted.
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("上海访客"));
        assertTrue(ScreenTestUtil.texts(main).contains("正在访问 (3)"));
        ListView visitors = shown(main.getWindow().getDecorView(), ListView.class);
        // The row count before vst1004 comes online; it includes the header row, which cancels out
        // in the rows + 1 check.
        int rows = visitors.getAdapter().getCount();

        // An online visitor's chat (from its detail) says the visitor is there.
        ScreenTestUtil.idleUntil(() -> row("vst1002") > 0);
        // row returned more than 0 above, so this position is vst1002's row in the list as the
        // logic holds it.
        visitors.performItemClick(null, row("vst1002"), 0);
        // The item click starts the visitor detail; start runs that Activity and returns it.
        Activity detail = ScreenTestUtil.start(shadowOf(main).getNextStartedActivity());
        click(detail.getWindow().getDecorView(), "对话");
        Activity chat = ScreenTestUtil.start(shadowOf(detail).getNextStartedActivity());
        // The header is written half a second after the chat opens: the screen's clock runs on.
        ScreenTestUtil.idleUntil(() -> {
            // Each poll advances the main looper's clock by 100 ms, so the half-second delay
            // elapses after about five polls.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return title(chat).contains("访问中");
        });
        assertTrue(title(chat), title(chat).startsWith("上海访客") && title(chat).contains("访问中"));

        // ImServer now reports a fourth visitor, after the three the header counted.
        ImServer.visitorComesOnline("vst1004");
        // The visitors list refreshes half a second after a change: the screen's clock runs on.
        ScreenTestUtil.idleUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return visitors.getAdapter().getCount() == rows + 1;
        });
        assertEquals(rows + 1, visitors.getAdapter().getCount());
    }

    @Test
    public void aVisitorsMessageShowsInTheConversationListAndInTheChat() throws Exception {
        Activity main = conversations(logIn());
        // Sent after the conversation list shows, so the message arrives live and not at login.
        ImServer.visitorSays("vst1001", "在吗？想咨询一下");
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("在吗？想咨询一下"));
        assertTrue(ScreenTestUtil.texts(main).contains("在吗？想咨询一下"));

        Activity chat = openFirstConversation(main);
        assertTrue(ScreenTestUtil.texts(chat).contains("在吗？想咨询一下"));
    }

    @Test
    public void offlineMessagesArriveAtLogin() throws Exception {
        // Sent before logIn, so the message waits in ImServer until the login fetches it.
        ImServer.visitorSays("vst1002", "您好，有人在吗？");
        Activity main = conversations(logIn());
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("您好，有人在吗？"));
        assertTrue(ScreenTestUtil.texts(main).contains("您好，有人在吗？"));
    }

    @Test
    public void aReplyTypedInTheChatReachesTheVisitor() throws Exception {
        Activity main = conversations(logIn());
        ImServer.visitorSays("vst1001", "在吗？");
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("在吗？"));
        Activity chat = openFirstConversation(main);
        ((EditText) chat.findViewById(R.id.chatting_content_et)).setText("您好，专业版每年九千八百元");
        chat.findViewById(R.id.chatting_send_img).performClick();

        // sentTo lists what ImServer got for that visitor; its first entry must hold the typed
        // reply.
        ScreenTestUtil.idleUntil(() -> !ImServer.sentTo("vst1001").isEmpty());
        assertTrue(ImServer.sentTo("vst1001").get(0).contains("您好，专业版每年九千八百元"));
    }

    @Test
    public void aCommonWordChosenInTheChatReachesTheVisitor() throws Exception {
        Activity main = conversations(logIn());
        ImServer.visitorSays("vst1001", "在吗？");
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("在吗？"));
        Activity chat = openFirstConversation(main);
        // Opens the common words panel; tapRow then taps the group row and the word row, each once
        // its text shows.
        chat.findViewById(R.id.chatting_qrs_layout).performClick();
        tapRow(chat, "未分组");
        tapRow(chat, "方便留一下您的电话吗？稍后老师给您回电。");
        // The chosen word is in the input, and send posts it the same way a typed reply is posted.
        chat.findViewById(R.id.chatting_send_img).performClick();

        ScreenTestUtil.idleUntil(() -> !ImServer.sentTo("vst1001").isEmpty());
        assertTrue(ImServer.sentTo("vst1001").get(0).contains("方便留一下您的电话吗？稍后老师给您回电。"));
    }

    @Test
    public void aVisitorIsTransferredFromTheChatAndTheAcceptShows() {
        Activity main = conversations(logIn());
        // The conversation list starts with a message already in the data, so this test sends no
        // visitor message.
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("你好，请问专业版一年多少钱？"));
        Activity chat = openFirstConversation(main);
        chat.findViewById(R.id.more_action).performClick();
        // The more action opens a popup, and its gotocsr_layout starts the screen for choosing an
        // agent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gotocsr_layout).performClick();
        Activity choose = ScreenTestUtil.start(shadowOf(chat).getNextStartedActivity());
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(choose).contains("李四"));
        // titleBar returns the bar only when its right text is the confirm label; tapping its
        // right part confirms the choice.
        titleBar(choose, "确定").getLinearRight().performClick();

        // endsWith lets any text come before the accept notice in the chat's line.
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(chat).stream().anyMatch(text -> text.endsWith("访客转移被李四接受")));
        // The data store's imVisitors row for vst1003 must now name the accepting agent's id.
        assertEquals("20002", Data.text(standIns.data.find("imVisitors", "bid", "vst1003"), "agent"));
        assertTrue(ScreenTestUtil.texts(chat).stream().anyMatch(text -> text.endsWith("访客转移被李四接受")));
    }

    @Test
    public void theStatusChosenIsTheAgentsStatus() {
        Activity main = communicationTab(logIn());
        main.findViewById(R.id.layout_commun_status).performClick();
        // The status area opens a popup, and its busy entry sets the agent's status.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.busy).performClick();

        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(main).contains("忙碌"));
        assertTrue(ScreenTestUtil.texts(main).contains("忙碌"));
        // After busy is chosen, ImServer must hold the status 1 for the account.
        assertEquals(1, ImServer.statusOf(ACCOUNT));
    }

    @Test
    public void logoutEndsTheImLogin() {
        Activity main = logIn();
        // footerTab returns main, so the logout view is looked up in the whole window once the
        // fourth footer tab is tapped.
        footerTab(main, 3).findViewById(R.id.logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // click looks in the dialog's own window, since the confirm button is not in the
        // activity's tree.
        click(confirm.getWindow().getDecorView(), "确定");

        // Both the server's status for the account and the main screen finishing must hold before
        // the asserts run.
        ScreenTestUtil.idleUntil(() -> ImServer.statusOf(ACCOUNT) == 3 && main.isFinishing());
        assertEquals(3, ImServer.statusOf(ACCOUNT));
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherLoginKicksThisOneOut() throws Exception {
        Activity main = logIn();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        // The shadowed ActivityManager now reports a single running task with main on top, so code
        // that queries the running tasks finds this screen in front.
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // ImServer logs the same account in elsewhere, which kicks this login out.
        ImServer.loginElsewhere(ACCOUNT);
        // The home tab's market popup may show before or after it: wait for the dialog the kick-out shows.
        ScreenTestUtil.idleUntil(() -> kickOutDialog() != null);
        Dialog kicked = kickOutDialog();
        assertTrue(kicked != null && kicked.isShowing());
    }

    /** The dialog shown that tells of the kick-out, or null. */
    private static Dialog kickOutDialog() {
        // Every shown dialog is scanned, not just the latest, because the market popup may show
        // after the kick-out dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // texts gathers the text of every TextView in the dialog, so a match anywhere in its
            // tree counts.
            if (texts(dialog.getWindow().getDecorView()).contains("您的账号已在另一台设备上登录")) {
                return dialog;
            }
        }
        return null;
    }

    /** Logs in from the login screen as a user does; returns the screen the login opens. */
    private static Activity logIn() {
        // The password ImServer accepts; typeLogin("wrong") gets the failure toast instead.
        LoginActivity login = typeLogin("zs123456");
        // peek leaves the started screen in the queue, where getNextStartedActivity takes it and
        // start runs it.
        ScreenTestUtil.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return ScreenTestUtil.start(shadowOf(login).getNextStartedActivity());
    }

    private static LoginActivity typeLogin(String password) {
        // Each call starts a fresh LoginActivity by class name, fills in the account and the given
        // password, and taps login without waiting; callers wait on the result.
        LoginActivity login = (LoginActivity) ScreenTestUtil.start(
                new Intent().setClassName(RuntimeEnvironment.getApplication(), LoginActivity.class.getName()));
        ((EditText) login.findViewById(R.id.login_account)).setText(ACCOUNT);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private static Activity footerTab(Activity main, int tab) {
        // The second child of rl_container holds the footer tabs in order: in these tests index 1
        // is communication and index 3 holds logout.
        RelativeLayout tabs = main.findViewById(R.id.rl_container);
        ((LinearLayout) tabs.getChildAt(1)).getChildAt(tab).performClick();
        // The condition is always true, so this call only gives idleUntil's idling a chance to run
        // the tap's work.
        ScreenTestUtil.idleUntil(() -> true);
        return main;
    }

    /** The communication tab, which opens on its visitors list. */
    private static Activity communicationTab(Activity main) {
        return footerTab(main, 1);
    }

    /** The communication tab's conversation list (its first sub-tab). */
    private static Activity conversations(Activity main) {
        CommonTabLayout tabs = communicationTab(main).findViewById(R.id.tabLayout);
        ((View) tabs.getTitleView(0).getParent().getParent()).performClick();
        ScreenTestUtil.idleUntil(() -> true);
        return main;
    }

    /** Taps the first conversation (below the list's header row) and opens the chat it starts. */
    private static Activity openFirstConversation(Activity main) {
        // getNextStartedActivity removes each entry, so this empties the queue and the next entry
        // is the one the tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // Screens started before (by the login) are not the chat's.
        }
        // Position 1 skips the header row at 0.
        shown(main.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 0);
        return ScreenTestUtil.start(shadowOf(main).getNextStartedActivity());
    }

    /** The chat's header: the visitor's name and whether the visitor is there. */
    private static String title(Activity chat) {
        return ((TextView) chat.findViewById(R.id.title)).getText().toString();
    }

    /** The visitors list's row of that visitor (the list's rows are the visitors the IM logic holds, below a header), or 0. */
    private static int row(String bid) {
        // The rows follow the order of this list, shifted down one by the header.
        List<Visitor> online = BrowseVisitorLogic.getInstance().visitors;
        for (int i = 0; i < online.size(); i++) {
            if (bid.equals(online.get(i).getFromId())) {
                // A visitor at index 1 of the list, for example, is row 2.
                return i + 1;
            }
        }
        // Row 0 is the header and never a visitor, so callers treat 0 as not found.
        return 0;
    }

    /** Taps the list row that shows the text, once it shows. */
    private static void tapRow(Activity activity, String text) {
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(activity).contains(text));
        View row = ScreenTestUtil.first(activity.getWindow().getDecorView(), v -> v instanceof TextView && v.isShown()
                && text.equals(((TextView) v).getText().toString()));
        // Climbs from the text's view to the row that is a direct child of a ListView, because
        // getPositionForView needs that row.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        ScreenTestUtil.idleUntil(() -> true);
    }

    private static TitleLayout titleBar(Activity activity, String rightTitle) {
        TitleLayout bar = shown(activity.getWindow().getDecorView(), TitleLayout.class);
        // Compares the right-hand text, so a caller asking for the confirm bar gets no other bar.
        return bar.getMsgTitleRightStr().getText().toString().equals(rightTitle) ? bar : null;
    }

    private static <T extends View> T shown(View view, Class<T> type) {
        // A TitleLayout counts only when its right part has a click listener, so a bar with an
        // idle right side is passed over.
        return type.cast(ScreenTestUtil.first(view, v -> type.isInstance(v) && v.isShown()
                && (!(v instanceof TitleLayout) || ((TitleLayout) v).getLinearRight().hasOnClickListeners())));
    }

    private static String texts(View view) {
        // Depth first: a view's own text comes first, then its children's, each followed by a
        // newline; a group with no text adds only its children's.
        StringBuilder out = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** Taps the text's nearest clickable view. */
    private static void click(View root, String text) {
        // Children are visited first, so every matching TextView in the tree gets a click, each
        // through its own nearest clickable ancestor.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            click(((ViewGroup) root).getChildAt(i), text);
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View view = root;
            // When no ancestor listens, the climb stops at the tree's root and clicks that root.
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
    }
}
