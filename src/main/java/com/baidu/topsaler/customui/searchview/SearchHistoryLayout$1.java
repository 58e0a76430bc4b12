package com.baidu.topsaler.customui.searchview;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class SearchHistoryLayout$1 implements android.view.View.OnClickListener {
	com.baidu.topsaler.customui.searchview.SearchHistoryLayout this$0;
	/**
	 * Position and item are fixed when the listener is made, not looked up at click time.
	 */
	int val$position;
	com.baidu.topsaler.customui.searchview.SearchHistoryItemModel val$item;
	
	SearchHistoryLayout$1(final com.baidu.topsaler.customui.searchview.SearchHistoryLayout layout, final int position, final com.baidu.topsaler.customui.searchview.SearchHistoryItemModel item) {
        super();
        this.this$0 = layout;
        this.val$position = position;
        this.val$item = item;
    }
	
	@Override
	public void onClick(android.view.View view) {
        // Without a listener the click is ignored, but it is still tracked below.
        if(this.this$0.historyResultListener != null) {
            // Passes the item's title as-is, null included.
            this.this$0.historyResultListener.onHistoryItemClick(this.val$position, this.val$item.getTitle());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
