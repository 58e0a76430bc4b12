package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.content.Intent;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A created lead's detail, and its edit through the detail's edit button. */
@RunWith(RobolectricTestRunner.class)
public class LeadDetailTest extends CustomerScreenTest {
    /** The id the stand-in gave the lead of that name. */
    private long leadId(String name) {
        for (JsonObject lead : standIns.data.select("custLeads", row -> name.equals(row.getAsJsonObject("presetFields").get("potCustName").getAsString()))) {
            return lead.get("potCustId").getAsLong();
        }
        throw new AssertionError("no lead " + name);
    }

    static Activity openDetail(long id, String shown) {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerDetailActivity.class)
                .putExtra("CUSTOMER_TYPE", 0).putExtra("customerId", id));
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(detail).contains(shown));
        return detail;
    }

    @Test
    public void createdLeadShowsInItsDetail() {
        createLead("吴芳", "wufang@example.com");

        Activity detail = openDetail(leadId("吴芳"), "吴芳");

        assertTrue(ScreenTestUtil.texts(detail).toString(), ScreenTestUtil.texts(detail).contains("wufang@example.com"));
    }

    @Test
    public void detailEditIsKept() {
        Activity detail = openDetail(100102, "陈静");
        detail.findViewById(R.id.potential_detail_edit_content).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        Activity form = ScreenTestUtil.start(edit);
        ScreenTestUtil.idleUntil(() -> row(form, "email") != null);

        row(form, "email").setText("chenjing@example.com");
        save(form);
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功"));
        assertTrue(ShadowToast.showedToast("操作成功"));

        Activity again = openDetail(100102, "chenjing@example.com");
        assertTrue(ScreenTestUtil.texts(again).contains("chenjing@example.com"));
    }
}
