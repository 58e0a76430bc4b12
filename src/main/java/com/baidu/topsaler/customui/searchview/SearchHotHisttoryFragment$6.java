package com.baidu.topsaler.customui.searchview;

/**
 * Relays history events to the fragment's listener; item clicks arrive as onHistoryTagClick.
 */
class SearchHotHisttoryFragment$6 implements com.baidu.topsaler.customui.searchview.SearchHistoryLayout.HistoryResultListener {
	com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment val$fragment;
	
	 SearchHotHisttoryFragment$6(final com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment) {
        super();
        this.val$fragment = fragment;
    }
	
	 @Override
	 public void onHistoryItemClick(int position, String title) {
        // Both callbacks are dropped while the fragment has no listener.
        if(this.val$fragment.searchResultListener != null) {
            this.val$fragment.searchResultListener.onHistoryTagClick(position, title);
        }
	}
    
    @Override
    public void onHistoryClear() {
        if(this.val$fragment.searchResultListener != null) {
            this.val$fragment.searchResultListener.onHistoryClear();
        }
    }
}
