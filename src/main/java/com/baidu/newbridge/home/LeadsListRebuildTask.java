/*
 * A Runnable that replaces HomeLeadsPoolController's list. It compares the old and new sizes to
 * decide whether the new first item animates, then stores the new list on the controller. Next it
 * builds a fresh adapter and layout on the controller's RecyclerView, and then shows the list. It
 * writes the controller's dataList, adapter and firstItemView fields directly and touches views,
 * so it must run on the main thread.
 */
package com.baidu.newbridge.home;

import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.baidu.newbridge.R;

import java.util.List;

/**
 * Rebuilds the list from newDataList and reveals it; any exception switches the controller to the
 * error state.
 */
class LeadsListRebuildTask implements Runnable {
    final HomeLeadsPoolController controller;
    /**
     * Passed only to showList; it has no effect on the per-item animation decided in run.
     */
    final boolean animate;
    /**
     * A raw List, handed unchanged to the adapter and stored as the controller's data.
     */
    final List newDataList;

    LeadsListRebuildTask(HomeLeadsPoolController controller, List newDataList, boolean animate) {
        super();
        this.controller = controller;
        this.newDataList = newDataList;
        this.animate = animate;
    }

    @Override
    public void run() {
        try {
            // Only a list growing from one item to two animates its new item
            boolean animateFirst = false;
            // With no previous list nothing animates; a change from two rows to one is only
            // logged.
            if (this.controller.dataList != null) {
                if (this.controller.dataList.size() == 1 && this.newDataList.size() == 2) {
                    animateFirst = true;
                } else if (this.controller.dataList.size() == 2 && this.newDataList.size() == 1) {
                    Log.e(HomeLeadsPoolController.class.getSimpleName(), "data list changed: 2 -> 1");
                }
            }
            // Stored before the adapter is built, so if building fails, the controller already
            // holds the new list while it shows the error.
            this.controller.dataList = this.newDataList;

            // The root view's current width becomes the tag budget; before layout it is 0 and no
            // tags are shown.
            int width = this.controller.mRootView.getWidth();
            this.controller.adapter = new HomeLeadsPoolController.LeadsPoolAdapter(this.controller.mRV, this.newDataList, width, this.controller.mode, this.controller.leadsPoolCode, this.controller.fragment.getView(), animateFirst);
            // A new layout manager on every rebuild, so the list's scroll position starts over.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.controller.context);
            this.controller.mRV.setLayoutManager(linearLayoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this.controller.context, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this.controller.context, R.drawable.linear_divider_line));
            this.controller.mRV.setAdapter(this.controller.adapter);
            // Queued after the adapter is set so the row at position 1 may already be bound;
            // firstItemView stays null when it isn't.
            this.controller.mRV.post(() -> this.captureFirstView());
            // Runs only when every step above succeeded; any exception skips it and leads to
            // showError instead.
            this.controller.showList(this.animate);
        } catch (Exception exception) {
            exception.printStackTrace();
            this.controller.showError();
        }
    }

    private void captureFirstView() {
        this.controller.firstItemView = this.controller.adapter.getFirstRootView();
    }
}
