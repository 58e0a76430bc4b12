package com.baidu.topsaler.customui.searchview;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

class SearchHistoryLayout$2 implements android.view.View.OnClickListener {
	com.baidu.topsaler.customui.searchview.SearchHistoryLayout this$0;
	
	SearchHistoryLayout$2(final com.baidu.topsaler.customui.searchview.SearchHistoryLayout layout) {
        super();
        this.this$0 = layout;
    }
	
	@Override
	public void onClick(android.view.View view) {
        // No null check: a listener must be set before the clear view can be clicked.
        this.this$0.historyResultListener.onHistoryClear();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
