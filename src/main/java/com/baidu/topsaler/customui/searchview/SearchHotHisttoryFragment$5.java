package com.baidu.topsaler.customui.searchview;

class SearchHotHisttoryFragment$5 implements com.baidu.topsaler.customui.taglayout.TagView.OnTagClickListener {
	com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment val$fragment;
	
	 SearchHotHisttoryFragment$5(final com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment) {
        super();
        this.val$fragment = fragment;
    }
	
	 @Override
	 public void onTagClick(int position, String tagName, int from) {
        // Single choice among hot tags; unlike a category tap, the search hint is left alone.
        this.val$fragment.hotTagLayout.setCheckTag(new int[]{position});
        if(this.val$fragment.searchResultListener != null) {
            this.val$fragment.searchResultListener.onHotTagClick(position, tagName);
        }
    }
}
