package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.requests.GetVisitorCardListRequest;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Common words and visitor cards against the legacy web server's stand-in, after a login. */
@RunWith(RobolectricTestRunner.class)
public class CommonWordsAndCardsTest extends LegacyWebScreenTest {
    @Test
    public void wordAddedIsListedAndDeleted() {
        // An empty id with team 0 makes this a new word rather than an edit; the add toast checked
        // below confirms it.
        Activity edit = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), EditCommonWordsActivity.class)
                .putExtra("teamId", "0").putExtra("teamTitle", "未分组").putExtra("id", "").putExtra("typeTabPerson", true));
        ((EditText) edit.findViewById(R.id.title)).setText("报名方式");
        ((EditText) edit.findViewById(R.id.content_text)).setText("请在官网填写报名表。");
        edit.findViewById(R.id.msg_title_right_layout).performClick();
        ScreenTestUtil.idleUntil(edit::isFinishing);
        assertEquals("添加常用语成功", ShadowToast.getTextOfLatestToast());

        // A fresh select screen is built so that the list reflects the server after the add.
        ListView list = expanded(ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), SelectCommonWordsActivity.class)));
        ScreenTestUtil.idleUntil(() -> row(list, "报名方式") >= 0);
        int row = row(list, "报名方式");
        // The row must be above 0 because position 0 is the first row that expanded clicked open,
        // and the word is listed after it.
        assertTrue(row > 0);

        // The list is measured and laid out by hand at 1080 by 1920 px so that its children exist.
        // getChildAt(row) matches the position only while the list starts at its top and the row
        // fits inside that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The view with id 1 inside the row's SwipeMenuView is clicked directly, without any
        // swipe.
        find(list.getChildAt(row), SwipeMenuView.class).findViewById(1).performClick();
        // The delete asks for confirmation, and the latest dialog's positive button gives it.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ScreenTestUtil.idleUntil(() -> "删除常用语成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("删除常用语成功", ShadowToast.getTextOfLatestToast());

        ListView again = expanded(ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), SelectCommonWordsActivity.class)));
        // The test waits for a word already in the data to be listed, which shows the reloaded
        // list has arrived. Then it checks that the deleted word is gone and another word remains.
        ScreenTestUtil.idleUntil(() -> row(again, "留电话") > 0);
        assertEquals(-1, row(again, "报名方式"));
        assertTrue(row(again, "问候") > 0);
    }

    @Test
    public void teamGroupAddedIsListedBesideTheTeamsGroups() {
        // Empty content and id with team 0 make this a new group.
        Activity edit = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), EditCommonWordsTeamActivity.class)
                .putExtra("content", "").putExtra("id", "").putExtra("teamId", "0").putExtra("teamTitle", "根目录")
                .putExtra("isSet", false).putExtra("typeTabPerson", false));
        ((EditText) edit.findViewById(R.id.add_team_content)).setText("暑期班咨询");
        edit.findViewById(R.id.msg_title_right_layout).performClick();
        ScreenTestUtil.idleUntil(edit::isFinishing);
        assertEquals("添加组成功", ShadowToast.getTextOfLatestToast());

        Activity select = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), SelectCommonWordsActivity.class));
        // The tab at index 1 is chosen by clicking the title view's grandparent, because the title
        // view itself does not take the click.
        com.flyco.tablayout.CommonTabLayout tabs = select.findViewById(R.id.common_words_tab_bar);
        ((View) tabs.getTitleView(1).getParent().getParent()).performClick();
        ScreenTestUtil.idleUntil(() -> teamRow(select, "暑期班咨询") >= 0);
        assertTrue(teamRow(select, "课程咨询") >= 0);
        assertTrue(teamRow(select, "暑期班咨询") >= 0);
    }

    /** The row of the team tab's list with that title, or -1. */
    private static int teamRow(Activity select, String title) {
        // Fragments come in the manager's order, and the one at index 1 is read as the team tab's.
        java.util.List<androidx.fragment.app.Fragment> tabs = ((androidx.fragment.app.FragmentActivity) select).getSupportFragmentManager().getFragments();
        // The result stays -1 until that fragment exists, has a view and its list has an adapter,
        // so polling never throws.
        ListView list = tabs.size() < 2 || tabs.get(1).getView() == null ? null : tabs.get(1).getView().findViewById(R.id.comm_list);
        return list == null || list.getAdapter() == null ? -1 : row(list, title);
    }

    /** The personal tab's list once the server's answer replaced the cached one, its ungrouped words opened. */
    private static ListView expanded(Activity select) {
        ListView list = select.findViewById(R.id.comm_list);
        View loading = select.findViewById(R.id.loading_view);
        // The test waits until loading is hidden and the adapter holds rows, since an adapter that
        // only shows the cached answer is not enough.
        ScreenTestUtil.idleUntil(() -> loading.getVisibility() != View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Clicking position 0 opens its node, so the words under it join the adapter's items.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return list;
    }

    @Test
    public void cardEditedIsShownInMarkedVisitors() {
        // The extras give the card's id, vid, site, name, phone and current comment, and only the
        // comment is changed.
        Activity edit = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), VisitorCardEditActivity.class)
                .putExtra("id", "v7001").putExtra("siteId", "50001").putExtra("vid", "v7001").putExtra("name", "王女士")
                .putExtra("phone", "13912340001").putExtra("comment", "孩子8岁，想学英语"));
        ((EditText) edit.findViewById(R.id.content)).setText("已约周六试听");
        edit.findViewById(R.id.linear_right).performClick();
        ScreenTestUtil.idleUntil(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        Activity marked = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MarkedVisitorActivity.class));
        // The list is looked up by a raw resource id.
        ListView list = marked.findViewById(2131297894);
        ScreenTestUtil.idleUntil(() -> card(list, "v7001") != null);
        assertEquals("已约周六试听", card(list, "v7001").comment);
        // A card the edit did not touch still carries its stored name.
        assertEquals("赵先生", card(list, "v7003").name);
    }

    @Test
    public void cardSearchStaysAppliedWhenASiteIsChosen() {
        Activity marked = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MarkedVisitorActivity.class));
        ListView list = marked.findViewById(2131297894);
        // Card v7001 must be listed before the search, so its absence afterwards comes from the
        // filter.
        ScreenTestUtil.idleUntil(() -> card(list, "v7001") != null);
        ((EditText) marked.findViewById(2131298864)).setText("赵");
        marked.findViewById(2131298964).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        View loading = marked.findViewById(R.id.rl_loading);
        // Choosing the item reloads the list, which is done once the loading view is hidden.
        ScreenTestUtil.idleUntil(() -> loading.getVisibility() != View.VISIBLE);
        assertEquals("赵先生", card(list, "v7003").name);
        // The typed search text is still applied, so only a card whose name matches stays listed.
        assertNull(card(list, "v7001"));
    }

    private static GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card card(ListView list, String bid) {
        // A missing adapter ends the scan at once, so card returns null instead of throwing while
        // the list loads.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card
                    && bid.equals(((GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card) item).bid)) {
                return (GetVisitorCardListRequest.GetVisitorCardListresponse.Data.Card) item;
            }
        }
        return null;
    }

    /** The position of the common-words row whose title is that, or -1. */
    private static int row(ListView list, String title) {
        // The scan assumes an adapter is present; callers reach it only after expanded or teamRow
        // has seen one. Items that are not CommLanguageNodeEnty, and titles that differ, are
        // skipped.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object node = list.getAdapter().getItem(i);
            if (node instanceof com.baidu.newbridge.entity.CommLanguageNodeEnty
                    && title.equals(((com.baidu.newbridge.entity.CommLanguageNodeEnty) node).getCommLanguageEntity().getTitle())) {
                return i;
            }
        }
        return -1;
    }
}
