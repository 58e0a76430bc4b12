/*
 * Tests the customer list of CustomerMainActivity with CUSTOMER_TYPE 1. Each test starts from a
 * list that has loaded its known customers. Sorting and group filtering go through pop-ups opened
 * from the list's tabs; the newest window is found through WindowManagerGlobal's view list, and
 * its option is clicked. Order is read from the positions of names in listTexts. Searching uses
 * the same activity as a search result page, and the other edition's CustomerMainActivity must
 * list leads.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer list sorted and filtered by the options its popups offer; the other edition's lead list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest extends CustomerScreenTest {
    /**
     * Set anew before every test, so each test starts from a freshly loaded list.
     */
    private Activity list;

    @Before
    public void openCustomers() {
        list = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerMainActivity.class).putExtra("CUSTOMER_TYPE", 1));
        // Tests rely on the first page being loaded, since positions and filters are read against
        // it.
        ScreenTestUtil.idleUntil(() -> listTexts(list).contains("赵丽"));
    }

    /** Opens the popup behind the tab, once the stand-in's options are in, and returns the view of that id on it. */
    private <T extends View> T popup(int tab, int id) {
        // The tab's click adds the pop-up as a new window.
        list.findViewById(tab).performClick();
        // The same list instance keeps growing as windows are added. Each poll below therefore
        // sees the newest window, which is taken to be the pop-up.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        // The wait also covers the options arriving: the view of that id must exist on the newest
        // window.
        ScreenTestUtil.idleUntil(() -> windows.get(windows.size() - 1).findViewById(id) != null);
        return windows.get(windows.size() - 1).findViewById(id);
    }

    private int position(String name) {
        // The first index of the name in the list's texts, or -1 when it is absent.
        return listTexts(list).indexOf(name);
    }

    @Test
    public void sortByName() {
        // The default order is checked first, so the reversal asserted later shows that the sort
        // took effect.
        assertTrue(position("钱程") < position("孙强"));
        ListView orders = popup(R.id.tab_mine, R.id.customer_order_listview);
        // Scans every row of the sort options and clicks the one whose capital_order_item_tv reads
        // 名称排序.
        for (int i = 0; i < orders.getCount(); i++) {
            View row = orders.getAdapter().getView(i, null, orders);
            if ("名称排序".equals(((android.widget.TextView) row.findViewById(R.id.capital_order_item_tv)).getText().toString())) {
                orders.performItemClick(row, i, i);
            }
        }
        // Waits until the pair's order has flipped, which only happens after the sorted page has
        // loaded.
        ScreenTestUtil.idleUntil(() -> position("孙强") < position("钱程"));

        List<String> texts = listTexts(list);
        // A third name sitting between the two confirms a full ordering, not just a swapped pair.
        assertTrue(texts.toString(), position("孙强") < position("赵丽") && position("赵丽") < position("钱程"));
    }

    @Test
    public void filterByGroup() {
        // The confirm view exists once the filter pop-up is built, and its root view holds the
        // group options.
        View confirm = popup(R.id.tab_pool, R.id.customer_choice_sure_tv);
        // Clicks the 高意向 option on the pop-up before confirming with the view returned above.
        click(confirm.getRootView(), "高意向");
        confirm.performClick();
        // The wait needs both a name to leave and another to stay, so a list that has not yet
        // refreshed cannot satisfy it.
        ScreenTestUtil.idleUntil(() -> !listTexts(list).contains("孙强") && listTexts(list).contains("赵丽"));

        assertTrue(listTexts(list).contains("赵丽"));
        assertFalse(listTexts(list).contains("钱程"));
    }

    @Test
    public void searchByNameListsTheMatchingCustomer() {
        // searchResultPage true opens the list as a search page, which waits for a query instead
        // of listing everything.
        Activity search = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), CustomerMainActivity.class)
                .putExtra("CUSTOMER_TYPE", 1).putExtra("searchResultPage", true));
        // The search goes out once the page shows its conditions; before them it is only kept.
        ScreenTestUtil.idleUntil(() -> ((RecyclerView) search.findViewById(R.id.search_condition_grid)).getAdapter() != null);
        // The query is typed into search_edit and sent through the editor action, the same path
        // the keyboard's search key takes.
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("赵");
        // Calls the editor action directly with IME_ACTION_SEARCH.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ScreenTestUtil.idleUntil(() -> listTexts(search).contains("赵丽"));

        assertTrue(listTexts(search).toString(), listTexts(search).contains("赵丽"));
        // A name that does not contain the query must be absent.
        assertFalse(listTexts(search).contains("钱程"));
    }

    @Test
    public void theOtherEditionListsLeads() {
        // The customer2b edition's CustomerMainActivity, started with no extras, must load its own
        // lead list.
        Activity leads = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(),
                com.baidu.newbridge.scrumdomain.client.customer2b.view.CustomerMainActivity.class));
        ScreenTestUtil.idleUntil(() -> listTexts(leads).contains("明德教育"));

        assertTrue(listTexts(leads).toString(), listTexts(leads).contains("明德教育"));
    }
}
