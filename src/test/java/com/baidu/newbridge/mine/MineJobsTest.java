/*
 * Drives the mine tab's screens after a login. Each test starts a screen through ScreenTestUtil,
 * waits with idleUntil for the expected text or data change, and asserts on the views or on rows
 * in standIns.data, where the screens' writes land. Navigation goes through next(), which taps a
 * list row found by its text, retries until a start is requested and starts that activity.
 * grantAnnouncements runs before every test, while the rebate test reloads the function list
 * itself. The helpers at the end walk view trees to find texts, lists and switches.
 */
package com.baidu.newbridge.mine;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.SDKUtil;
import com.baidu.newbridge.entity.AcsAuth;
import com.baidu.newbridge.mine.huanxin.HuanXinH5Manger;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.mine.invalidclues.RebateBillActivity;
import com.baidu.newbridge.mine.invalidclues.RebateBillDetailActivity;
import com.baidu.newbridge.mine.msgcenter.MsgCenterActivity;
import com.baidu.newbridge.mine.msgcenter.SystemMsgDetailActivity;
import com.baidu.newbridge.mine.notice.NoticeDetailActivity;
import com.baidu.newbridge.mine.notifysetting.NotifyPushSetDetailsActivity;
import com.baidu.newbridge.mine.view.BindWXBtn;
import com.baidu.newbridge.utils.AcsAuthHelper;
import com.baidu.newbridge.view.SwitchButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.app.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's jobs after a login, against the stand-ins: card, messages, notices, rebate bills, WeChat notices, push switches. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends StandInsLogin {
    /**
     * JUnit builds a new test instance per method, so each test reads the application of its own
     * run.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantAnnouncements() {
        // What the login's function list grants this account (the login's ACS request is not a mine endpoint).
        AcsAuthHelper.saveAuthList(new Gson().fromJson("[{\"funcEnName\":\"fun_OA_announcement\"}]",
                new TypeToken<List<AcsAuth>>() { }.getType()));
    }

    @Test
    public void mineTabShowsTheAccountsCard() {
        Activity main = ScreenTestUtil.start(new Intent(app, MainTabActivity.class).putExtra("OPEN_APPOINT_TAB", "mine"));
        TextView name = main.findViewById(R.id.mine_top_card_name);
        // The card fills only after the account data arrives, so the name is awaited before the
        // three fields are read.
        ScreenTestUtil.idleUntil(() -> "张三".equals(name.getText().toString()));
        assertEquals("张三", name.getText().toString());
        assertEquals("销售经理", ((TextView) main.findViewById(R.id.mine_top_card_title)).getText().toString());
        assertEquals("云帆网络科技有限公司", ((TextView) main.findViewById(R.id.mine_top_card_company)).getText().toString());
    }

    @Test
    public void messageCentreOpensASystemMessageAndMarksItRead() {
        Activity centre = ScreenTestUtil.start(new Intent(app, MsgCenterActivity.class).putExtra("INTENT_PAGE_TYPE", -1));
        // The first row leads to another MsgCenterActivity and not to a detail; the class
        // assertion checks exactly that.
        Activity systemList = next(centre, "您有1条未读系统消息，请及时查看");
        assertEquals(MsgCenterActivity.class, systemList.getClass());
        Activity detail = next(systemList, "系统升级通知");
        assertEquals(SystemMsgDetailActivity.class, detail.getClass());
        assertTrue(ScreenTestUtil.texts(detail).contains("系统将于12月19日凌晨2点至4点升级，期间暂停服务。"));
        // The read flag reaches the messages table some time after the detail opens, so it is
        // polled, and it is compared as the text "true".
        ScreenTestUtil.idleUntil(() -> "true".equals(Data.text(standIns.data.find("messages", "msgId", "600001"), "read")));
        assertEquals("true", Data.text(standIns.data.find("messages", "msgId", "600001"), "read"));
    }

    @Test
    public void noticeShowsItsTextAndAttachments() {
        Activity notice = ScreenTestUtil.start(new Intent(app, NoticeDetailActivity.class).putExtra("INTENT_NOTICE_ID", 500001L));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(notice).contains("年终值班安排"));
        List<String> texts = ScreenTestUtil.texts(notice);
        assertTrue(texts.toString(), texts.contains("12月31日至1月2日由客服组轮流值班，请各位按排班表到岗。"));
        // Both file names must be among the screen's texts. The whole text list is the failure
        // message, so a miss shows what was on screen.
        assertTrue(texts.toString(), texts.contains("排班表.png") && texts.contains("值班制度.docx"));
    }

    @Test
    public void aDeletedNoticeSaysSo() {
        // Id 1 is a notice the data does not hold as live, so the screen answers with a dialog
        // instead of the notice.
        ScreenTestUtil.start(new Intent(app, NoticeDetailActivity.class).putExtra("INTENT_NOTICE_ID", 1L));
        ScreenTestUtil.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's text is searched from the dialog's own window, since the dialog is not in
        // the activity's view tree.
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该公告已删除") != null);
    }

    @Test
    public void rebateBillOpensFromItsMessageWithTheInvalidLeadsOfOneCard() {
        // The account's functions as the login fetches them: the data file grants it the rebate bills.
        LoginLogic.refreshAcsAuth(null);
        // Waiting on hasAuth ensures the function list holds the rebate-detail function before the
        // message centre opens.
        ScreenTestUtil.idleUntil(() -> AcsAuthHelper.hasAuth("fun_invalid_leads_redemption_detail"));
        Activity centre = ScreenTestUtil.start(new Intent(app, MsgCenterActivity.class).putExtra("INTENT_PAGE_TYPE", -1));
        Activity bill = next(centre, "11月无效线索赔付账单已生成");
        assertEquals(RebateBillActivity.class, bill.getClass());
        Activity detail = next(bill, "云帆推广一号");
        assertEquals(RebateBillDetailActivity.class, detail.getClass());
        // Waits for the last expected lead. The rows must then include 700101 and 700102 from the
        // opened card, exclude 700201, and hold all three dates.
        ScreenTestUtil.idleUntil(() -> rows(detail).contains("700103"));
        List<String> rows = rows(detail);
        assertTrue(rows.toString(), rows.contains("700101") && rows.contains("700102") && !rows.contains("700201"));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("11-03", "11-12", "11-20")));
    }

    @Test
    public void weChatNoticesOfABoundAccountAreSwitchedAndKept() {
        Activity bind = ScreenTestUtil.start(new Intent(app, BindWeChatActivity.class));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(bind).containsAll(Arrays.asList("公告通知", "张三的微信")));
        assertTrue(ScreenTestUtil.texts(bind).toString(), ScreenTestUtil.texts(bind).contains("张三的微信"));
        // Runs half a second of the main looper's delayed work before the click, so the screen is
        // ready to react to it.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        switchOf(bind, "公告通知").performClick();
        // setting("3") finds this account's row for message type 3 with switch type 2. Its start
        // field turning to "1" shows that the click was saved.
        ScreenTestUtil.idleUntil(() -> "1".equals(Data.text(setting("3"), "start")));
        assertEquals("1", Data.text(setting("3"), "start"));
    }

    @Test
    public void pushSwitchesShowTheWebServersSettingsAndKeepAFlip() {
        List<String> rows = Arrays.asList("新到访客提醒", "访客发起沟通提醒", "新沟通消息提醒", "新留言提醒", "新转接提醒");
        Activity screen = ScreenTestUtil.start(new Intent(app, NotifyPushSetDetailsActivity.class));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(screen).containsAll(rows));
        for (String row : rows) {
            // Every switch starts on, so an off state later can only come from the click.
            assertTrue(row, switchOf(screen, row).isChecked());
        }
        // The push service's bind, which the agreement's consent starts, stores the channel the switch is kept for.
        SDKUtil.initPush((NewBridgeApplication) app);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        switchOf(screen, "新留言提醒").performClick();
        // The flip is kept under subUserId 20001 in clientSettings as "0" for off.
        ScreenTestUtil.idleUntil(() -> "0".equals(Data.text(standIns.data.find("clientSettings", "subUserId", "20001"), "newGuestBookSoundOpen")));
        // A new screen reads the settings again. The unchecked row shows the change was stored,
        // and the untouched row must still be on.
        Activity reopened = ScreenTestUtil.start(new Intent(app, NotifyPushSetDetailsActivity.class));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(reopened).containsAll(rows));
        assertFalse(switchOf(reopened, "新留言提醒").isChecked());
        assertTrue(switchOf(reopened, "新转接提醒").isChecked());
    }

    @Test
    public void pushSettingsListTheSystemSwitches() {
        Activity screen = ScreenTestUtil.start(new Intent(app, NotifyPushSetDetailsActivity.class));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(screen).containsAll(Arrays.asList("系统消息", "新增线索")));
        assertTrue(ScreenTestUtil.texts(screen).toString(), ScreenTestUtil.texts(screen).containsAll(Arrays.asList("系统消息", "新增线索")));
    }

    @Test
    public void communicationPageOpensAtTheAddressTheServerGives() {
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        answer.addProperty("commuUrl", "https://app.example/commu/index.html");
        com.google.gson.JsonObject config = new com.google.gson.JsonObject();
        config.addProperty("path", "/homepage/communication/type");
        config.add("data", answer);
        // Adds a configuration answer for the communication path whose data carries commuUrl. The
        // page that opens must carry that same address as its url extra.
        standIns.data.table("appConfig").add(config);
        Activity centre = ScreenTestUtil.start(new Intent(app, MsgCenterActivity.class).putExtra("INTENT_PAGE_TYPE", -1));
        new HuanXinH5Manger(centre).openCommuPage();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        ScreenTestUtil.idleUntil(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals("https://app.example/commu/index.html", page.getStringExtra("generalwebviewfragment_url"));
    }

    /** The switch of the settings row that shows the title. */
    private static SwitchButton switchOf(Activity screen, String title) {
        View row = find(screen.getWindow().getDecorView(), title);
        // Climbs from the title's text view to its enclosing BindWXBtn row. A missing title, or
        // one outside any such row, ends in an exception and not in a null result.
        while (!(row instanceof BindWXBtn)) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.notify_set_check_btn);
    }

    private com.google.gson.JsonObject setting(String msgType) {
        // get(0) needs at least one matching row and throws IndexOutOfBoundsException when there
        // is none. All three fields are compared as text.
        return standIns.data.select("pushSettings", row -> "20001".equals(Data.text(row, "uid")) && msgType.equals(Data.text(row, "msgType"))
                && "2".equals(Data.text(row, "switchType"))).get(0);
    }

    /**
     * Clicks the list row that shows the text, as a tap on it does, and starts the screen it
     * opens. Rows are taken from the list's adapter: the title bar above these lists fills the
     * screen under Robolectric, so the lists lay out no rows of their own.
     */
    private static Activity next(Activity screen, String text) {
        // Each pass finds the list again and taps the row until the screen has asked to start an
        // activity. There are at most 200 passes of 50 ms looper time plus 50 ms real sleep, which
        // gives a list that loads late about 10 seconds of sleep.
        for (int i = 0; i < 200 && started(screen) == null; i++) {
            ListView list = listOf(screen.getWindow().getDecorView());
            for (int position = 0; list != null && position < list.getAdapter().getCount(); position++) {
                View row = list.getAdapter().getView(position, null, list);
                if (find(row, text) != null) {
                    // performItemClick reaches the list's item listener. Rows whose container has
                    // its own click listener also get a container click, because there the tap
                    // lands on that view.
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                    View container = row.findViewById(R.id.container);
                    if (container != null && container.hasOnClickListeners()) {
                        container.performClick();
                    }
                    // Only the first row with the text is tapped in a pass.
                    break;
                }
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // The real sleep gives other threads time to deliver their results, which
                // advancing the looper alone does not.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message lists every row text, so a missing or misspelled row shows in the failure.
        assertTrue(text + " not in " + rows(screen), started(screen) != null);
        // Starts the queued intent as an activity, so the next step works on that screen.
        return ScreenTestUtil.start(shadowOf(screen).getNextStartedActivity());
    }

    /** The texts of every row the screen's list holds. */
    private static List<String> rows(Activity screen) {
        List<String> texts = new ArrayList<>();
        ListView list = listOf(screen.getWindow().getDecorView());
        for (int position = 0; list != null && position < list.getAdapter().getCount(); position++) {
            // A null convert view makes the adapter build a fresh row for each position.
            collect(list.getAdapter().getView(position, null, list), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth first, so a view's own text comes before the texts of its children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static Intent started(Activity screen) {
        return shadowOf(screen).peekNextStartedActivity();
    }

    private static ListView listOf(View view) {
        // Only a list with an adapter counts, so the callers can read getAdapter() without a null
        // check.
        return (ListView) ScreenTestUtil.first(view, v -> v instanceof ListView && ((ListView) v).getAdapter() != null);
    }

    private static View find(View view, String text) {
        // The text must match exactly; a view whose text only contains the wanted string is not
        // found.
        return ScreenTestUtil.first(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }
}
