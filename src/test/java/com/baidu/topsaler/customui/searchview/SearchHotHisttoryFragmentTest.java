/*
 * Hosts SearchHotHisttoryFragment in a FragmentActivity and replaces its searchResultListener with
 * one that records search text and category taps. The test then drives the search box, a category
 * tag and the cancel button. Typing shows the clear icon and reports the text. Tapping a tag added
 * to categoryTagLayout sets the search hint from the tag name and reports the tag's position.
 * Cancel finishes the activity.
 */
package com.baidu.topsaler.customui.searchview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.baidu.topsaler.customui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHotHisttoryFragmentTest {

    @Test
    public void typingAndTappingACategoryReachTheListener() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before commitNow, which creates the fragment's views synchronously.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        SearchHotHisttoryFragment fragment = new SearchHotHisttoryFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final List<String> texts = new ArrayList<>();
        final List<String> tags = new ArrayList<>();
        fragment.searchResultListener = new SearchHotHisttoryFragment.SearchResultListener() {
            public void onSearchTextChanged(String searchText) {
                texts.add(searchText);
            }

            public void onCategoryTagClick(int position, String tagName) {
                tags.add(position + " " + tagName);
            }

            public void onHotTagClick(int position, String tagName) {
            }

            public void onHistoryTagClick(int position, String tagName) {
            }

            public void onHistoryClear() {
            }

            public void onSearchSubmit() {
            }
        };
        View root = fragment.getView();
        // Right after creation, the hot-tag area shows its progress view.
        assertEquals(View.VISIBLE, root.findViewById(R.id.hot_progress).getVisibility());

        fragment.searchEdit.setText("手机");
        // The main looper is drained before checking, so any work posted by the text change has
        // run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.clear_icon).getVisibility());
        // Only the latest reported text is checked, because the listener may be called more than
        // once while the text is set.
        assertEquals("手机", texts.get(texts.size() - 1));

        // The new tag is the layout's first child; clicking it reports position 0 along with the
        // tag's text.
        fragment.categoryTagLayout.addTag("商品", 0, 0);
        fragment.categoryTagLayout.getChildAt(0).performClick();
        assertEquals("请输入商品", fragment.searchEdit.getHint().toString());
        assertEquals("[0 商品]", tags.toString());

        root.findViewById(R.id.cancel_text).performClick();
        // The cancel button ends the hosting activity.
        assertEquals(true, activity.isFinishing());
    }
}
