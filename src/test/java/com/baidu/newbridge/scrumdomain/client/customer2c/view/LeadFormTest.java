/*
 * Drives the lead form through the base class's screen helpers and checks two outcomes: a saved
 * lead shows up in the customer list, and a form saved with no name keeps its error message on
 * screen while the custLeads table keeps the same size.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;

import com.baidu.newbridge.ScreenTestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Leads through their dynamic form: created, refused without a name, found in the list. */
@RunWith(RobolectricTestRunner.class)
public class LeadFormTest extends CustomerScreenTest {
    @Test
    public void createdLeadIsListed() {
        createLead("周新", "zhouxin@example.com");
        assertTrue(ShadowToast.showedToast("操作成功"));

        Activity list = openList();
        // The list can fill after the activity opens, so the test idles until the name appears
        // before asserting, and the assertion message prints every text found.
        ScreenTestUtil.idleUntil(() -> listTexts(list).contains("周新"));
        assertTrue(listTexts(list).toString(), listTexts(list).contains("周新"));
    }

    @Test
    public void emptyNameIsRefusedByTheForm() {
        Activity form = openLeadForm();
        row(form, "email").setText("noname@example.com");
        int leads = standIns.data.table("custLeads").size();

        save(form);
        ScreenTestUtil.idleUntil(() -> ScreenTestUtil.texts(form).contains("线索名称不能为空"));

        assertTrue(ScreenTestUtil.texts(form).contains("线索名称不能为空"));
        assertEquals(leads, standIns.data.table("custLeads").size());
    }
}
