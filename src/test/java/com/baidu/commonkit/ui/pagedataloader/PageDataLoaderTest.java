/*
 * Exercises PageDataLoader's paging with NamesLoader, which answers each page within the call with
 * two names and offers pages 1 and 2 only. setUp initializes the system and resources managers,
 * inflates the loader layout and binds the loader to it, optionally making the first request fail.
 * The tests check the first page, appending page 2 on a pull at the end, and the error view with
 * its retry.
 */
package com.baidu.commonkit.ui.pagedataloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.commonkit.app.SystemManager;
import com.baidu.commonkit.util.ViewUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PageDataLoaderTest {

    /** Pages of two names; the first request fails when failFirst is set. */
    static class NamesLoader extends PageDataLoader<String> {
        boolean failFirst;
        /**
         * Counts calls to loadDataForResult, so only the very first one can fail.
         */
        int requests;

        NamesLoader(Context context) {
            super(context);
        }

        @Override
        protected void loadDataForResult(final int pageNum, OnReturnResultListener listener) {
            requests++;
            if (failFirst && requests == 1) {
                // A null result stands for a failed load.
                listener.onReturnResult(null);
                return;
            }
            listener.onReturnResult(new PageData<String>() {
                public List<String> getDataList() {
                    return Arrays.asList("name" + pageNum + "a", "name" + pageNum + "b");
                }

                public int getPageNum() {
                    return pageNum;
                }

                public boolean hasNextPageData() {
                    // Page 1 reports a next page and page 2 does not.
                    return pageNum < 2;
                }

                public boolean isSuccess() {
                    return true;
                }
            });
        }

        @Override
        protected ArrayAdapter<String> createListAdapter(Context context, PageData<String> pageData) {
            // The names are copied into an ArrayList because the list from Arrays.asList is fixed
            // size and ArrayAdapter cannot add to it.
            return new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new java.util.ArrayList<>(pageData.getDataList()));
        }
    }

    private NamesLoader setUp(boolean failFirst) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SystemManager.init(activity.getApplicationContext());
        ResourcesManager.init(activity);
        View root = View.inflate(activity, com.baidu.newbridge.R.layout.page_data_loader_layout, null);
        activity.setContentView(root);
        NamesLoader loader = new NamesLoader(activity);
        loader.failFirst = failFirst;
        loader.setupViews(root);
        return loader;
    }

    @Test
    public void firstPageShowsAndPullingUpAppendsTheNext() {
        NamesLoader loader = setUp(false);
        // No looper idle is needed here, since the loader answers within the call.
        loader.loadTask();
        assertEquals(View.VISIBLE, loader.mPtrListView.getVisibility());
        assertEquals(2, ViewUtils.getListAdapter(loader.getListView()).getCount());

        loader.onPullEndToRefresh(loader.mPtrListView);
        // The main looper is idled before checking, so any work the pull posted has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ViewUtils.getListAdapter(loader.getListView()).getCount());
        // Index 3 is the second name of page 2.
        assertEquals("name2b", ViewUtils.getListAdapter(loader.getListView()).getItem(3));
    }

    @Test
    public void failedLoadShowsTheErrorViewAndRetryLoadsAgain() {
        NamesLoader loader = setUp(true);
        loader.loadTask();
        View root = loader.mPtrListView.getRootView();
        assertEquals(View.VISIBLE, root.findViewById(R.IdResources.idItemB).getVisibility());

        root.findViewById(R.IdResources.idItemD).performClick();
        assertEquals(View.GONE, root.findViewById(R.IdResources.idItemB).getVisibility());
        // The retry is the second request, which succeeds with page 1's two names.
        assertEquals(2, ViewUtils.getListAdapter(loader.getListView()).getCount());
    }
}
