package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.app.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer list sorted and filtered by the options its popups offer. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {
    private StandIns standIns;
    private Activity list;

    @Before
    public void openList() throws Exception {
        standIns = StandIns.start();
        LeadFormTest.logInWithFunctions();
        list = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerMainActivity.class).putExtra("CUSTOMER_TYPE", 1));
        ScreenTestUtil.idleUntil(() -> LeadFormTest.listTexts(list).contains("赵丽"));
    }

    @After
    public void close() {
        LeadFormTest.closeAll(standIns);
    }

    /** Opens the popup behind the tab and returns its content. */
    private View popup(int tab) {
        list.findViewById(tab).performClick();
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return windows.get(windows.size() - 1);
    }

    private int position(String name) {
        return LeadFormTest.listTexts(list).indexOf(name);
    }

    @Test
    public void sortByName() {
        assertTrue(position("钱程") < position("孙强"));
        ListView orders = popup(R.id.tab_mine).findViewById(R.id.customer_order_listview);
        for (int i = 0; i < orders.getCount(); i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            if ("名称排序".equals(((android.widget.TextView) row.findViewById(R.id.capital_order_item_tv)).getText().toString())) {
                orders.performItemClick(row, i, i);
            }
        }
        ScreenTestUtil.idleUntil(() -> position("孙强") < position("钱程"));

        List<String> texts = LeadFormTest.listTexts(list);
        assertTrue(texts.toString(), position("孙强") < position("赵丽") && position("赵丽") < position("钱程"));
    }

    @Test
    public void filterByGroup() {
        View filters = popup(R.id.tab_pool);
        LeadFormTest.click(filters, "重点客户");
        filters.findViewById(R.id.customer_choice_sure_tv).performClick();
        ScreenTestUtil.idleUntil(() -> !LeadFormTest.listTexts(list).contains("孙强"));

        assertTrue(LeadFormTest.listTexts(list).contains("赵丽"));
        assertFalse(LeadFormTest.listTexts(list).contains("钱程"));
    }
}
