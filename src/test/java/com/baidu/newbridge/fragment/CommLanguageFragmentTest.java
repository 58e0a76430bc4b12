/*
 * Logs in and opens the chat screen with the extras it reads, then opens, closes and reopens the
 * common-words panel. After each round it counts the lists in the window. Recreating the activity
 * must also leave exactly one list, so a fragment that was attached twice, or restored next to a
 * new one, shows up as a count of two.
 */
package com.baidu.newbridge.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.R;
import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.TestLogin;
import com.baidu.newbridge.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** The chat's common-words panel shows one list of the personal words, however it was opened. */
@RunWith(RobolectricTestRunner.class)
public class CommLanguageFragmentTest {

    @Test
    public void panelReopenedAndRecreatedShowsOneList() {
        TestLogin.agreeAndLogIn();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("siteId", 7L)
                        .putExtra("fromId", "v1").putExtra("region", "北京").putExtra("sessionId", "s1")
                        .putExtra("unread_msg_count", 0).putExtra("is_get_conversation", false)).setup();
        chat.get().openCommonLanguage(0);
        // Each settle lets the queued work finish before the next step, so the view tree read at
        // the end reflects every open and close.
        ScreenTestUtil.settle();
        chat.get().closeCommonLanguage(0);
        ScreenTestUtil.settle();
        chat.get().openCommonLanguage(0);
        ScreenTestUtil.settle();
        assertEquals(1, lists(chat.get().getWindow().getDecorView()));

        // recreate runs the full destroy and create cycle, so the restored panel and any newly
        // added one would both be counted.
        chat.recreate();
        ScreenTestUtil.settle();
        assertEquals(1, lists(chat.get().getWindow().getDecorView()));
    }

    /** The common-words lists in the window's tree. */
    private static int lists(View view) {
        // Counts this view if it carries the list id, then recurses into the children; for a view
        // that is not a group the loop never runs, so a leaf gives 0 or 1.
        int count = view.getId() == R.id.m_listView ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += lists(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }
}
