package com.baidu.topsaler.customui.searchview;

class SearchHotHisttoryFragment$4 implements com.baidu.topsaler.customui.taglayout.TagView.OnTagClickListener {
	com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment val$fragment;
	
	 SearchHotHisttoryFragment$4(final com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment) {
        super();
        this.val$fragment = fragment;
    }
	
	 @Override
	 public void onTagClick(int position, String tagName, int from) {
        // Passing one position makes this a single choice, replacing any earlier check.
        this.val$fragment.categoryTagLayout.setCheckTag(new int[]{position});
        // The hint names the chosen category, e.g. tag "商品" gives "请输入商品". It changes even with no
        // listener.
        this.val$fragment.searchEdit.setHint("请输入" + tagName);
        if(this.val$fragment.searchResultListener != null) {
            this.val$fragment.searchResultListener.onCategoryTagClick(position, tagName);
        }
    }
}
