/*
 * Drives the main tab screen and the UC login route for the StandInsLogin base's account, waiting
 * on live screen text and shared singletons rather than on fixed delays. waitFor moves the main
 * looper's clock forward in 100 ms steps. started drains the application's queue of started
 * screens until an intent of the wanted class appears, so the tests can chain a login, pushes and
 * the screens these open. The UC tests leave account state in memory, which the After method
 * clears.
 */
package com.baidu.newbridge.home;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.hybrid.context.CompWebActivity;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.activity.UcNewLoginActivity;
import com.baidu.newbridge.baidupush.NewClueActivity;
import com.baidu.newbridge.baidupush.PushRouterActivity;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolModel;
import com.baidu.newbridge.home.model.HomeIndicatorBean2;
import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.ui.ScheduleDetailActivity;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.data.manger.DataManger;
import com.baidu.ucopen.bean.net.BdLoginResponse;
import com.baidu.ucopen.ui.UCLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and the market popup as the main screen shows them after a login; the UC route's login and the pushes opened after it. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StandInsLogin {

    /** As ScreenTestUtil.idleUntil, with the main looper's clock running, so that layout passes and delayed posts happen. */
    private static void waitFor(BooleanSupplier condition) {
        // Stops once the condition holds or ten seconds of wall time pass; a timeout returns
        // silently, so every caller asserts afterwards.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // With a condition that always holds, this call waits on nothing of its own and only
            // adds the work it runs.
            ScreenTestUtil.idleUntil(() -> true);
        }
    }

    private static Activity startMain() {
        return ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    @Test
    public void homeTabShowsTheAccountsFiguresAndKeepsTheLatestLeads() {
        Activity main = startMain();
        // Both the last figure's label and the leads pool model must be present before the
        // assertions read them.
        waitFor(() -> ScreenTestUtil.texts(main).contains("今日日程") && DataManger.getInstance().get(LeadsPoolModel.class) != null);
        List<String> texts = ScreenTestUtil.texts(main);
        for (String figure : new String[] {"新增线索", "待跟进线索", "已跟进线索", "待分配线索", "我的客户", "今日日程"}) {
            // The message lists every text found, so a missing label can be compared with what was
            // shown.
            assertTrue(texts.toString(), texts.contains(figure));
        }
        // The leads pool's last step fetched the pool's latest leads for the card.
        LeadsPoolModel pool = (LeadsPoolModel) DataManger.getInstance().get(LeadsPoolModel.class);
        // An absent or empty leads list ends the test with an exception here rather than a failed
        // assertion.
        assertEquals("陈先生", pool.getGetLatestLeadsList().getLeadsData().get(0).getShowCustName());
    }

    private static HomeIndicatorBean2 indicator(String text) {
        HomeIndicatorBean2 bean = new HomeIndicatorBean2();
        bean.setText(text);
        bean.setValue("12");
        // The link carries the figure's text as its type parameter, so each bean's link differs.
        bean.setLinkSchema("https://example.com/data?type=" + text);
        return bean;
    }

    /** A last page with one figure, on a page layout the pager takes back: that figure in the first slot, with its click, and nothing left of the page before. */
    @Test
    public void indicatorPagerShowsAShortLastPageWithoutThePreviousPagesFigures() {
        // Two pages: three figures and then one, so the second page is short.
        UltraPagerAdapter2 adapter = new UltraPagerAdapter2(RuntimeEnvironment.getApplication(), Arrays.asList(
                Arrays.asList(indicator("新增线索"), indicator("待跟进线索"), indicator("已跟进线索")),
                Arrays.asList(indicator("我的客户"))));
        FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());
        // Page 0 is built and handed back before page 1 is built, so page 1 comes after a
        // three-figure page was returned to the adapter.
        adapter.destroyItem(pager, 0, adapter.instantiateItem(pager, 0));
        View page = (View) adapter.instantiateItem(pager, 1);
        assertEquals("我的客户", ((TextView) page.findViewById(R.id.product_total_order)).getText().toString());
        // The second slot must have empty text and, below, no click listener, so nothing of the
        // first page's second figure is left.
        assertEquals("", ((TextView) page.findViewById(R.id.product_total_amount)).getText().toString());
        assertTrue(page.findViewById(R.id.total_order_rl).hasOnClickListeners());
        assertFalse(page.findViewById(R.id.total_amount_rl).hasOnClickListeners());
    }

    /** The next screen started of that type, once started; the screens started before it are passed over. */
    private static Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Each intent taken from the queue is used up; those of another class are dropped. The
            // loop ends on a match or an empty queue, and waitFor keeps retrying as new screens
            // start.
            for (Intent next; found[0] == null && (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        // On a timeout the failure message is the class name that was awaited.
        assertNotNull(type.getName(), found[0]);
        return found[0];
    }

    /**
     * The UC route behind the login page's check (which refuses this build): UcNewLoginActivity gets
     * the page's result for the account as the page returns it after its check, and opens the main screen.
     */
    private static Activity ucLogIn(long ucid, String account) {
        // The login screen starts the UC login page for a result, and that request is answered
        // directly below.
        Activity login = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), UcNewLoginActivity.class));
        BdLoginResponse response = new BdLoginResponse();
        // Only ucid and username are set; the test with ucid 20002 expects the login id
        // 30001:20002, so the part before the colon is not set here.
        response.ucid = ucid;
        response.username = account;
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(UCLoginActivity.KEY_LOGIN_RESULT, response));
        // The main screen's intent is found among the started ones and then started, so the caller
        // gets a live activity.
        return ScreenTestUtil.start(started(MainTabActivity.class));
    }

    /** The UC route's account state is kept in memory too: it is cleared as a logout clears it. */
    @After
    public void clearUcLogin() {
        // Runs after every test, including those that never took the UC route.
        AccountUtils.clearLoginInfo();
        AccountUtils.setWhiteUcUserFlag(0);
    }

    @Test
    public void ucLoginOpensTheHomeTabAndTheBaseInfoStoresTheAccountsLoginId() {
        Activity main = ucLogIn(20002, "yunfan:lisi");
        waitFor(() -> AccountUtils.isLogin() && ScreenTestUtil.texts(main).containsAll(Arrays.asList("yunfan:lisi", "待跟进线索")));
        assertEquals("30001:20002", AccountUtils.getLoginId());
        // Repeats the wait's condition as an assertion, because waitFor never fails by itself.
        assertTrue(ScreenTestUtil.texts(main).toString(), ScreenTestUtil.texts(main).containsAll(Arrays.asList("yunfan:lisi", "待跟进线索")));
    }

    @Test
    public void pushesAfterTheUcLoginOpenTheScheduleAndTheLead() {
        ucLogIn(20001, "yunfan:zhangsan");
        // The pushes are opened only after the login state is set.
        waitFor(AccountUtils::isLogin);
        Application app = RuntimeEnvironment.getApplication();
        ScreenTestUtil.start(new Intent(app, PushRouterActivity.class)
                .putExtra("INTENT_DATA_CONTENT", "{\"msgType\":2,\"msgId\":600007,\"extData\":{\"scheduleId\":\"61001\"}}"));
        // The scheduleId "61001" is expected as the long extra 61001; the default of 0 for a
        // missing extra would fail the comparison.
        assertEquals(61001L, started(ScheduleDetailActivity.class).getLongExtra("INTENT_SCHEDULE_ID", 0));

        ScreenTestUtil.start(new Intent(app, NewClueActivity.class).putExtra("customContentString",
                "{\"custom_content\":{\"msgType\":6,\"extData\":{\"msgContent\":\"{\\\"relaId\\\":\\\"100101\\\"}\"}}}"));
        // The lead push first goes through the main screen, which has to be started before the web
        // page's intent appears.
        ScreenTestUtil.start(started(MainTabActivity.class));
        String lead = started(CompWebActivity.class).getDataString();
        assertTrue(lead, lead.contains("custID=100101"));
    }

    @Test
    public void marketPopupShowsAtStartUntilMutedForSevenDays() {
        startMain();
        // Waits for a dialog that has been created and is also showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("7天内不再提示", ((TextView) popup.findViewById(R.id.market_dialog_tips_text)).getText().toString());
        popup.findViewById(R.id.market_dialog_tips_layout).performClick();
        popup.findViewById(R.id.market_dialog_close).performClick();
        // Ticking the tip and then closing is expected to store a row in popupMutes, which is
        // awaited before the second start.
        waitFor(() -> standIns.data.table("popupMutes").size() > 0);

        // Resetting forgets the first dialog, so a null latest dialog below means that the second
        // start showed none.
        ShadowDialog.reset();
        Activity again = startMain();
        // Waiting for the home figure gives the second start time to reach the point where the
        // popup appeared the first time.
        waitFor(() -> ScreenTestUtil.texts(again).contains("今日日程"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
