/*
 * Seeds two common words for one sub-account into the commonWords table: a group and a word inside
 * it. It then shows the team-member page for that sub-account in a bare FragmentActivity and reads
 * the titles through the list's adapter. The list starts with two entries that the seed does not
 * add, followed by the group and its child. A tap on the group's row then drops the child from the
 * list.
 */
package com.baidu.newbridge.fragment;

import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.baidu.newbridge.ScreenTestUtil;
import com.baidu.newbridge.StandInsLogin;
import com.baidu.newbridge.entity.CommLanguageNodeEnty;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** A team member's page of common words, against the legacy web server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommLanguageTeamItemFragmentTest extends StandInsLogin {

    @Test
    public void aMembersPageListsTheMembersWordsAndOpensAndClosesAGroup() {
        // parentId "0" makes this row a root. The next row names 61101 as its parent, which is why
        // 课时费 follows 课程 in the expected titles.
        standIns.data.table("commonWords").add(word("{\"id\": 61101, \"type\": 2, \"parentId\": \"0\", \"title\": \"课程\", \"poorContent\": \"\"}"));
        standIns.data.table("commonWords").add(word("{\"id\": 61102, \"type\": 1, \"parentId\": \"61101\", \"title\": \"课时费\", \"poorContent\": \"每课时180元。\"}"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommLanguageTeamItemFragment page = new CommLanguageTeamItemFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("intent_int_index", 1);
        // This id must equal the subUserId that word() writes (20001) for the seeded rows to
        // belong to the member shown.
        arguments.putString("intent_string_id", "20001");
        page.setArguments(arguments);
        // commitNow attaches the page synchronously, so getView() already returns the page's view
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView list = page.getView().findViewById(2131297256);
        // The adapter is set only after the page has loaded its words, so the titles are read
        // after this wait.
        ScreenTestUtil.idleUntil(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("问候", "留电话", "课程", "课时费"), titles(list));

        // Position 2 is 课程, which comes after 问候 and 留电话. Tapping it closes the group and removes
        // 课时费, leaving three titles.
        page.onItemClick(list, null, 2, 2);
        assertEquals(Arrays.asList("问候", "留电话", "课程"), titles(list));
    }

    /** A word of 张三's own, as the data file keeps them. */
    private static JsonObject word(String fields) {
        // Adds the owner fields that every seeded row shares to the caller's fields. id and
        // poorContent are read back, so each fields string must hold both, or get() returns null
        // and the call throws.
        JsonObject word = JsonParser.parseString(fields).getAsJsonObject();
        word.addProperty("userId", 30001);
        word.addProperty("subUserId", 20001);
        word.addProperty("category", 0);
        word.addProperty("sortNumber", word.get("id").getAsInt());
        word.addProperty("apped", 1);
        word.addProperty("richContent", word.get("poorContent").getAsString());
        return word;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // The null check comes first in the condition, so a list without an adapter yields an
        // empty result. Each item is cast to CommLanguageNodeEnty, so any other item type throws
        // ClassCastException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((CommLanguageNodeEnty) list.getAdapter().getItem(i)).getCommLanguageEntity().getTitle());
        }
        return titles;
    }
}
