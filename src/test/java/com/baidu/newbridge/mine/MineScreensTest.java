/*
 * Starts each message-centre screen, and the pages its messages open, under Robolectric with the
 * intent extras a caller would set, and checks the text the screen shows. TestLogin agrees and
 * logs in before every test, so each screen opens as for a signed-in user. Tests whose screens
 * load a list idle the main looper after setup, so work posted during creation runs before the
 * assertions read any view. The text helper turns a found view into its displayed string.
 */
package com.baidu.newbridge.mine;

import com.baidu.newbridge.TestLogin;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.newbridge.R;
import com.baidu.newbridge.mine.centernum.CenterNumDetailActivity;
import com.baidu.newbridge.mine.centernum.model.CenterNumMsgModel;
import com.baidu.newbridge.mine.invalidclues.RebateBillActivity;
import com.baidu.newbridge.mine.invalidclues.RebateBillDetailActivity;
import com.baidu.newbridge.mine.msgcenter.MsgCenterActivity;
import com.baidu.newbridge.mine.msgcenter.model.MsgType;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The message-centre screens and the pages its messages open, started with the extras their callers pass. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {
    /**
     * Robolectric's application, used as the context of every intent built below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void agreeAndLogIn() {
        TestLogin.agreeAndLogIn();
    }

    @Test
    public void centerNumDetailShowsTheMessage() {
        // The model is parsed from JSON as a reply would be. The time field is a millisecond
        // timestamp that no assertion reads; only the content is checked.
        CenterNumMsgModel data = GsonUtils.fromJson("{\"content\":\"号码已更换\",\"time\":1700000000000}", CenterNumMsgModel.class);
        Intent intent = new Intent(app, CenterNumDetailActivity.class).putExtra("INTENT_CENTERNUM_DATA", data);
        CenterNumDetailActivity screen = Robolectric.buildActivity(CenterNumDetailActivity.class, intent).setup().get();
        // The heading is fixed by the screen and does not come from the model, which carries only
        // content and time.
        assertEquals("中间号通知", text(screen.findViewById(R.id.title)));
        assertEquals("号码已更换", text(screen.findViewById(R.id.content)));
    }

    @Test
    public void rebateBillShowsTheBillMonthAndItsList() {
        // back_date is a year and month run together, so "202402" is February 2024.
        Intent intent = new Intent(app, RebateBillActivity.class).putExtra("back_date", "202402");
        RebateBillActivity screen = Robolectric.buildActivity(RebateBillActivity.class, intent).setup().get();
        // Runs the work posted to the main looper while the screen was created, so the month and
        // date fields are filled before they are read.
        ShadowLooper.idleMainLooper();
        // The month shows without its leading zero: "02" becomes "2". The range runs from the
        // first to the last day of that month, and 2024 is a leap year, so February ends on the
        // 29th.
        assertEquals("2", text(screen.findViewById(R.id.month_text)));
        assertEquals("02-01", text(screen.findViewById(R.id.start_date)));
        assertEquals("02-29", text(screen.findViewById(R.id.end_date)));
        // The paged list that the page data loader builds must exist even with no reply to fill
        // it.
        assertNotNull(screen.findViewById(com.baidu.commonkit.ui.pagedataloader.R.IdResources.idItemG));
    }

    @Test
    public void rebateBillDetailShowsTheSummaryHeader() {
        // The keys are constants on the detail screen, so this intent and the screen's reads stay
        // in step. The count is an int and the money a double.
        Intent intent = new Intent(app, RebateBillDetailActivity.class)
                .putExtra(RebateBillDetailActivity.clueNumsKey, 3)
                .putExtra(RebateBillDetailActivity.clueMoneyKey, 12.5d)
                .putExtra(RebateBillDetailActivity.nameKey, "一号账户")
                .putExtra(RebateBillDetailActivity.ucidKey, "77")
                .putExtra(RebateBillDetailActivity.backDateKey, "202402");
        RebateBillDetailActivity screen = Robolectric.buildActivity(RebateBillDetailActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("一号账户", text(screen.findViewById(R.id.item_name)));
        assertEquals("3条", text(screen.findViewById(R.id.item_count_text)));
        // The count gets the 条 suffix, and the money gets a yen sign with two decimals: 12.5
        // becomes "¥12.50".
        assertEquals("¥12.50", text(screen.findViewById(R.id.item_money_text)));
    }

    @Test
    public void msgCenterOpensTheNoticeList() {
        // The page type travels as the enum's id rather than as the enum itself.
        Intent intent = new Intent(app, MsgCenterActivity.class)
                .putExtra("INTENT_PAGE_TYPE", MsgType.BLKMessageType_Notice.getId());
        MsgCenterActivity screen = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        BGATitleBar titleBar = screen.findViewById(R.id.title_bar);
        // The title bar's text is chosen from the page type. The notice type gives the notice-list
        // title.
        assertEquals("公告列表", titleBar.getTitleCtv().getText().toString());
        assertNotNull(screen.findViewById(com.baidu.commonkit.ui.pagedataloader.R.IdResources.idItemG));
    }

    /**
     * Takes Object so that findViewById results of any view type can be passed without a cast at
     * the call site. A view that is not a TextView throws ClassCastException, and a missing one
     * throws NullPointerException.
     */
    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
