/*
 * Drives the belonger-change and group-move screens for lead 100102, then reopens the lead list to
 * confirm the result on the lead's row. Each screen receives the lead id wrapped in
 * CustIdModelSerializable, its option is picked by the text of a list row, and its title bar's
 * right button saves. The belonger change also needs its confirm dialog. leadRow returns only the
 * texts of the row showing the lead's name, so the assertion cannot be met by another row.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.scrumdomain.client.customer.model.CustIdModelSerializable;
import com.baidu.newbridge.scrumdomain.client.customer2c.view.CustomerScreenTest;
import com.baidu.newbridge.view.BGATitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** A lead handed to another belonger and moved to another group, as its list then shows. */
@RunWith(RobolectricTestRunner.class)
public class LeadAssignTest extends CustomerScreenTest {
    /**
     * Both screens read a list of ids under "custid"; a one-element list targets a single lead.
     * customerType 0 marks the lead as a lead rather than a customer.
     */
    private static Intent forLead(Class<? extends Activity> screen, String id) {
        CustIdModelSerializable ids = new CustIdModelSerializable();
        ids.setCustId(Collections.singletonList(id));
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("custid", ids).putExtra("customerType", 0);
    }

    /** Clicks the row of the screen's list that shows that text. */
    private static void choose(Activity screen, int listId, String shown) {
        ListView list = screen.findViewById(listId);
        // Waits until the option has loaded into any list of the screen before scanning this
        // list's rows.
        ScreenTestUtil.idleUntil(() -> listTexts(screen).contains(shown));
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds a new row for every position, including rows
            // that were never laid out.
            View row = list.getAdapter().getView(i, null, list);
            // A row matches by either its name text or its group_name_tv text, so one helper
            // serves both the belonger list and the group list.
            if (row.findViewById(R.id.name) instanceof TextView && shown.equals(((TextView) row.findViewById(R.id.name)).getText().toString())
                    || row.findViewById(R.id.group_name_tv) instanceof TextView && shown.equals(((TextView) row.findViewById(R.id.group_name_tv)).getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        // No row carried the text, so the option was not offered.
        throw new AssertionError("no row " + shown);
    }

    /**
     * A newly started list loads from the data source, so its rows reflect the saved change. The
     * wait ends once the row with that name has any texts.
     */
    private static List<String> leadRow(String name) {
        Activity list = openList();
        ScreenTestUtil.idleUntil(() -> !listRow(list, name).isEmpty());
        return listRow(list, name);
    }

    @Test
    public void changedBelongerIsListed() {
        Activity screen = ScreenTestUtil.start(forLead(SelectChangeBelongerActivity.class, "100102"));
        choose(screen, R.id.changeBelongerListView, "李四");
        ((BGATitleBar) screen.findViewById(R.id.baidu_title)).getRightCtv().performClick();
        // The save asks for confirmation in a dialog; the change is only sent once 确认 is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.getWindow().getDecorView(), "确认");
        // This screen reports success with its own toast text, unlike the group move below.
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("变更成功"));

        List<String> row = leadRow("陈静");
        // The row's texts must include the new belonger's name as a whole entry.
        assertTrue(row.toString(), row.contains("李四"));
    }

    @Test
    public void movedGroupIsListed() {
        Activity screen = ScreenTestUtil.start(forLead(SelectGroupActivity.class, "100102"));
        // The group list uses a different list id and title bar id from the belonger screen.
        choose(screen, R.id.group_list, "低意向");
        ((BGATitleBar) screen.findViewById(R.id.titlebar)).getRightCtv().performClick();
        ScreenTestUtil.idleUntil(() -> ShadowToast.showedToast("操作成功"));

        List<String> row = leadRow("陈静");
        // The moved-to group must show as a text of the lead's row.
        assertTrue(row.toString(), row.contains("低意向"));
    }
}
