package com.baidu.newbridge.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.activity.MainTabActivity;
import com.baidu.newbridge.home.leadspool.model.LeadsPoolModel;
import com.baidu.newbridge.utils.data.manger.DataManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab and the market popup as the main screen shows them after a login. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StandInsLogin {

    /** As ScreenTestUtil.idleUntil, with the main looper's clock running, so that layout passes and delayed posts happen. */
    private static void waitFor(BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ScreenTestUtil.idleUntil(() -> true);
        }
    }

    private static Activity startMain() {
        return ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    @Test
    public void homeTabShowsTheAccountsFiguresAndKeepsTheLatestLeads() {
        Activity main = startMain();
        waitFor(() -> ScreenTestUtil.texts(main).contains("今日日程") && DataManger.getInstance().get(LeadsPoolModel.class) != null);
        List<String> texts = ScreenTestUtil.texts(main);
        for (String figure : new String[] {"新增线索", "待跟进线索", "已跟进线索", "待分配线索", "我的客户", "今日日程"}) {
            assertTrue(texts.toString(), texts.contains(figure));
        }
        // The leads pool's last step fetched the pool's latest leads for the card.
        LeadsPoolModel pool = (LeadsPoolModel) DataManger.getInstance().get(LeadsPoolModel.class);
        assertEquals("陈先生", pool.getGetLatestLeadsList().getLeadsData().get(0).getShowCustName());
    }

    @Test
    public void marketPopupShowsAtStartUntilMutedForSevenDays() {
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals("7天内不再提示", ((TextView) popup.findViewById(R.id.market_dialog_tips_text)).getText().toString());
        popup.findViewById(R.id.market_dialog_tips_layout).performClick();
        popup.findViewById(R.id.market_dialog_close).performClick();
        waitFor(() -> standIns.data.table("popupMutes").size() > 0);

        ShadowDialog.reset();
        Activity again = startMain();
        waitFor(() -> ScreenTestUtil.texts(again).contains("今日日程"));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
