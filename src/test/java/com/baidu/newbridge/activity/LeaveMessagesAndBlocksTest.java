/*
 * Drives the leave message and block screens over the legacy web data of StandInsLogin, and checks
 * what the lists hold by reading their adapters directly. The leave message tests open
 * MainTabActivity, find the MessageFragment among the shown fragments, tap its filter tabs by
 * title and read the MsgListItemEntity items. A detail screen opened from the list changes or
 * deletes a message, and the same list or a fresh MainTabActivity then shows the result. The block
 * tests go through the two lists of BlockManagerActivity, ids and IPs, and through the detail
 * screens that block or unblock, then reopen the manager to count again.
 */
package com.baidu.newbridge.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.entity.MsgListItemEntity;
import com.baidu.newbridge.fragment.MessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Leave messages and blocks against the legacy web server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveMessagesAndBlocksTest extends LegacyWebScreenTest {
    @Test
    public void leaveMessagesListedAllHandledAndOneDeleted() {
        // Opens the main tabs with the INTENT_SHOW_PAGE extra the message tests use; tab() then
        // finds the messages fragment among the shown fragments.
        MainTabActivity main = (MainTabActivity) ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("INTENT_SHOW_PAGE", -2));
        tab(main, "未处理").performClick();
        // The unhandled filter lists two messages, in the order checked below.
        ScreenTestUtil.idleUntil(() -> messages(main).size() == 2);
        assertEquals("王女士", messages(main).get(0).visitorName);
        assertEquals("刘先生", messages(main).get(1).visitorName);

        main.findViewById(R.id.unread_badge).performClick();
        // After the badge tap, the list is read again until it has three messages and the first
        // one's dispose is "1".
        ScreenTestUtil.idleUntil(() -> messages(main).size() == 3 && "1".equals(messages(main).get(0).dispose));
        assertEquals("张三", messages(main).get(1).disposeName);

        ListView list = list(main);
        // Position 1 is the row that leaveMessageHandledFromItsDetail shows to be
        // messages(main).get(0).
        list.performItemClick(list.getChildAt(1), 1, 0);
        MsgDetailsActivity detail = (MsgDetailsActivity) ScreenTestUtil.start(shadowOf(main).getNextStartedActivity());
        // The name is kept before the delete so the reopened list can be checked for its absence.
        String deleted = detail.getMsgListItemEntity().visitorName;
        detail.findViewById(R.id.linear_right).performClick();
        // Confirms the delete dialog; the detail finishes once the delete is done.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        ScreenTestUtil.idleUntil(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // A new MainTabActivity loads the list again.
        MainTabActivity again = (MainTabActivity) ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("INTENT_SHOW_PAGE", -2));
        tab(again, "已联系").performClick();
        ScreenTestUtil.idleUntil(() -> messages(again).size() == 2);
        assertEquals(2, messages(again).size());
        // Two of the three messages are left after the delete, and none has the kept name.
        assertTrue(messages(again).stream().noneMatch(message -> deleted.equals(message.visitorName)));
    }

    @Test
    public void leaveMessageHandledFromItsDetail() {
        // Leave messages need no IM login; its end (now or at a later reconnect) would reload the whole list.
        com.baidu.blink.logic.LoginLogic.getInstance().doLogout();
        MainTabActivity main = (MainTabActivity) ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra("INTENT_SHOW_PAGE", -2));
        tab(main, "未处理").performClick();
        // fromServer keeps cached rows from passing the size check before the server's answer is
        // shown.
        ScreenTestUtil.idleUntil(() -> fromServer(main) && messages(main).size() == 2);
        tab(main, "全部").performClick();
        ScreenTestUtil.idleUntil(() -> fromServer(main) && messages(main).size() == 3);
        assertEquals("王女士", messages(main).get(0).visitorName);
        ListView list = list(main);
        list.performItemClick(list.getChildAt(1), 1, 0);
        MsgDetailsActivity detail = (MsgDetailsActivity) ScreenTestUtil.start(shadowOf(main).getNextStartedActivity());
        TextView handle = detail.findViewById(R.id.primary_button);
        handle.performClick();
        ListView states = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        assertEquals("跟进中", states.getAdapter().getItem(3));
        // Chooses the entry at position 2 of the states popup; the button's text then becomes that
        // state's label.
        states.performItemClick(null, 2, 2);
        ScreenTestUtil.idleUntil(() -> "无法联系".equals(handle.getText().toString()));
        assertEquals("无法联系", handle.getText().toString());

        detail.findViewById(R.id.linear_left).performClick();
        assertTrue(detail.isFinishing());
        // The list it returns to already shows the new state for its first message, with no
        // reload.
        assertEquals("2", messages(main).get(0).dispose);
        tab(main, "无法联系").performClick();
        // The filter for the chosen state lists only the handled message.
        ScreenTestUtil.idleUntil(() -> fromServer(main) && messages(main).size() == 1);
        assertEquals("王女士", messages(main).get(0).visitorName);
    }

    @Test
    public void blockedVisitorUnblockedFromItsDetail() {
        BlockManagerActivity manager = (BlockManagerActivity) ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), BlockManagerActivity.class));
        ListView ids = manager.findViewById(R.id.block_list_id_list);
        ListView ips = manager.findViewById(R.id.block_list_ip_list);
        // The data holds one blocked id and one blocked IP before the unblock.
        ScreenTestUtil.idleUntil(() -> ids.getAdapter().getCount() == 1 && ips.getAdapter().getCount() == 1);

        // Selects the blocked id so that the detail button opens that visitor's detail.
        ids.performItemClick(ids.getChildAt(0), 0, 0);
        manager.findViewById(R.id.block_detail_block_detail).performClick();
        Activity detail = ScreenTestUtil.start(shadowOf(manager).getNextStartedActivity());
        detail.findViewById(R.id.add_to_blacklist).performClick();
        ScreenTestUtil.idleUntil(detail::isFinishing);
        assertEquals("解除屏蔽成功", ShadowToast.getTextOfLatestToast());

        BlockManagerActivity again = (BlockManagerActivity) ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), BlockManagerActivity.class));
        ListView idsAgain = again.findViewById(R.id.block_list_id_list);
        ListView ipsAgain = again.findViewById(R.id.block_list_ip_list);
        // Waits on the IP list, which keeps its entry, and then checks that the id list is empty.
        ScreenTestUtil.idleUntil(() -> ipsAgain.getAdapter().getCount() == 1);
        assertEquals(0, idsAgain.getAdapter().getCount());
    }

    @Test
    public void visitorAndItsIpBlockedFromItsDetail() {
        Activity detail = ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), VisitorDetailActivity.class)
                .putExtra("bid", "v7002").putExtra("siteid", 50002L).putExtra("isBlocked", false));
        detail.findViewById(R.id.linear_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.block).performClick();
        ListView scopes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.adv_lv);
        scopes.performItemClick(scopes.getChildAt(0), 0, 0);
        // Both entries of the scope list are ticked, and afterwards the id list and the IP list
        // each grow by one.
        scopes.performItemClick(scopes.getChildAt(1), 1, 1);
        // Cleared so that the wait below sees only the toast from this confirm.
        ShadowToast.reset();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok).performClick();
        ScreenTestUtil.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("访客已被屏蔽", ShadowToast.getTextOfLatestToast());

        BlockManagerActivity manager = (BlockManagerActivity) ScreenTestUtil.start(new Intent(RuntimeEnvironment.getApplication(), BlockManagerActivity.class));
        ListView ids = manager.findViewById(R.id.block_list_id_list);
        ListView ips = manager.findViewById(R.id.block_list_ip_list);
        // Each list goes from one entry to two.
        ScreenTestUtil.idleUntil(() -> ids.getAdapter().getCount() == 2 && ips.getAdapter().getCount() == 2);
        assertEquals(2, ids.getAdapter().getCount());
        // The new IP comes after the one already blocked.
        assertEquals("192.0.2.12", ((com.baidu.newbridge.requests.GetBlockedIpListRequest.GetBlockedIpListResponse.GetBlockedIpList.BlockedIp) ips.getAdapter().getItem(1)).ip);
    }

    /** The messages tab's filter tab with that title. */
    private static android.view.View tab(MainTabActivity main, String title) {
        // Searches the fragment's view for its tab layout; the grandparent of a title view is the
        // clickable tab.
        com.flyco.tablayout.CommonTabLayout tabs = find(message(main).getView(), com.flyco.tablayout.CommonTabLayout.class);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(tabs.getTitleView(i).getText().toString())) {
                return (android.view.View) tabs.getTitleView(i).getParent().getParent();
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static MessageFragment message(MainTabActivity main) {
        MessageFragment fragment = null;
        // Keeps the last MessageFragment among the manager's fragments, or null if there is none.
        for (androidx.fragment.app.Fragment shown : main.getSupportFragmentManager().getFragments()) {
            fragment = shown instanceof MessageFragment ? (MessageFragment) shown : fragment;
        }
        return fragment;
    }

    private static ListView list(MainTabActivity main) {
        MessageFragment fragment = message(main);
        // null until the fragment has a view, so messages() can be polled before the screen is
        // built.
        return fragment == null || fragment.getView() == null ? null
                : find(fragment.getView(), com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView.class);
    }

    /** Whether the messages tab shows the server's answer (the local cache lets it pull up for more). */
    private static boolean fromServer(MainTabActivity main) {
        // Only the pull-from-start mode counts as the server's answer, because a list from the
        // local cache also allows pulling up.
        return find(message(main).getView(), com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase.class).getMode()
                == com.baidu.newbridge.view.pulltorefresh.PullToRefreshBase.Mode.PULL_FROM_START;
    }

    /** The leave messages the messages tab lists. */
    private static List<MsgListItemEntity> messages(MainTabActivity main) {
        List<MsgListItemEntity> shown = new ArrayList<>();
        ListView list = list(main);
        // Skips items that are not MsgListItemEntity, and gives an empty list while the list or
        // its adapter is missing.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MsgListItemEntity) {
                shown.add((MsgListItemEntity) list.getAdapter().getItem(i));
            }
        }
        return shown;
    }
}
