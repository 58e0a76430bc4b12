/*
 * Covers a lead's detail, opened with CUSTOMER_TYPE 0. The tests cover a lead created through the
 * form and found again by the id stored for its name, an email changed through the detail's edit
 * button, and which option labels the detail shows. They also open the title-bar menu of a lead
 * whose load fails, and move a lead's group from that menu, which must show in the detail's header
 * and on its list row. openDetail always waits for an expected text, so every assertion runs
 * against loaded data.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lead's detail: a created one, its chosen options, its edit through the detail's edit button, its group moved from the menu. */
@RunWith(RobolectricTestRunner.class)
public class LeadDetailTest extends CustomerScreenTest {
    /** The id the stand-in gave the lead of that name. */
    private long leadId(String name) {
        // Searches the stored custLeads rows for one whose presetFields.potCustName equals the
        // name and returns the first match's potCustId as a long.
        for (JsonObject lead : standIns.data.select("custLeads", row -> name.equals(row.getAsJsonObject("presetFields").get("potCustName").getAsString()))) {
            return lead.get("potCustId").getAsLong();
        }
        // No stored lead has that name, so the created lead was never saved.
        throw new AssertionError("no lead " + name);
    }

    /**
     * Package-visible so other tests in this package can open a lead detail; the shown text is the
     * sign the detail has loaded.
     */
    static Activity openDetail(long id, String shown) {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 0).putExtra("customerId", id));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains(shown));
        return detail;
    }

    @Test
    public void createdLeadShowsInItsDetail() {
        // The lead is created through the form, so its id is only known from the stored data.
        createLead("吴芳", "wufang@example.com");

        Activity detail = openDetail(leadId("吴芳"), "吴芳");

        assertTrue(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("wufang@example.com"));
    }

    @Test
    public void detailEditIsKept() {
        Activity detail = openDetail(100102, "陈静");
        // The click only records the edit intent. The next two lines start the form from it by
        // hand.
        detail.findViewById(R.id.potential_detail_edit_content).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        Activity form = ScreenTestUtil.start(edit);
        // The email row being built marks the edit form as ready.
        ScreenTestUtil.idleUntil(() -> row(form, "email") != null);

        row(form, "email").setText("chenjing@example.com");
        save(form);
        // Waits for the save to complete before reopening the detail.
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功"));
        assertTrue(ShadowToast.showedToast("操作成功"));

        // A new detail is opened, and it waits for the new email, which it only shows if the edit
        // was stored.
        Activity again = openDetail(100102, "chenjing@example.com");
        assertTrue(ScreenTestUtil.texts(again).contains("chenjing@example.com"));
    }

    @Test
    public void detailShowsOnlyTheChosenOptions() {
        // Waits for the 线索来源 label, which shows once the option fields are rendered.
        List<String> texts = ScreenTestUtil.texts(openDetail(100102, "线索来源"));

        // contains() matches whole texts, so each chosen option must appear as its own text.
        assertTrue(texts.toString(), texts.contains("女") && texts.contains("初步接触") && texts.contains("电话来访"));
        // The options that were not chosen must not appear as texts at all.
        assertFalse(texts.toString(), texts.contains("男") || texts.contains("有意向"));
    }

    @Test
    public void menuOfALeadThatFailedToLoadStillOpens() {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 0).putExtra("customerId", 100199L));
        // Lead 100199 fails to load, and the wait ends once the error layout is showing.
        ScreenTestUtil.idleUntil(() -> detail.findViewById(R.id.linearLayoutError).isShown());

        ((BGATitleBar) detail.findViewById(R.id.title)).getRightCtv().performClick();

        // The menu must still open and offer 判为无效 even though the lead's data never arrived.
        View menu = popup("判为无效");
        assertTrue(menu != null && ScreenTestUtil.first(menu, v -> v instanceof TextView && "判为无效".equals(((TextView) v).getText().toString())) != null);
    }

    @Test
    public void groupMovedFromTheDetailShowsInItsHeader() {
        Activity detail = openDetail(100104, "郑爽");
        // The header starts at 未分组, so the check after the move shows that the group really
        // changed.
        assertEquals("未分组", ((TextView) detail.findViewById(R.id.pc_notice_customer_ctv)).getText().toString());

        ((BGATitleBar) detail.findViewById(R.id.title)).getRightCtv().performClick();
        // Each step opens a new pop-up. popup fetches the newest one each time, so the same helper
        // moves through the menu, the group list and the confirm button.
        choose(popup("移动分组").findViewById(R.id.listView), "移动分组");
        choose(popup("高意向").findViewById(R.id.list_view), "高意向");
        popup("高意向").findViewById(R.id.tv_ok).performClick();
        // Waits for the header to update in the same detail, without reopening it.
        ScreenTestUtil.idleUntil(() -> "高意向".equals(((TextView) detail.findViewById(R.id.pc_notice_customer_ctv)).getText().toString()));

        assertEquals("高意向", ((TextView) detail.findViewById(R.id.pc_notice_customer_ctv)).getText().toString());
        Activity list = openList();
        // A freshly opened list has to show the new group on that lead's row, which proves the
        // move was stored and not only shown.
        ScreenTestUtil.idleUntil(() -> listRow(list, "郑爽").contains("高意向"));
        assertTrue(listRow(list, "郑爽").toString(), listRow(list, "郑爽").contains("高意向"));
    }
}
