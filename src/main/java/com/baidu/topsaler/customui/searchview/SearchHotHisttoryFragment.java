/*
 * A search screen fragment. It inflates an input box, a cancel button, a clear icon and three
 * sections (category tags, hot tags, history), each of which has a progress bar. onCreateView
 * wires every control to SearchResultListener callbacks: text edits, tag clicks in either tag
 * layout, history item clicks and clears, and the keyboard search action. The search action and
 * the cancel button both close the host activity. All three sections start with their progress
 * bars shown and their content hidden. The lifecycle overrides only add Sensors tracking after the
 * platform call.
 */
package com.baidu.topsaler.customui.searchview;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.taglayout.TagLayout;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SearchHotHisttoryFragment extends Fragment {

    /**
     * Public and also read by CategoryTagClickListener, which changes its hint.
     */
    public EditText searchEdit;


    private TextView cancelView;

    TagLayout categoryTagLayout;
    TagLayout hotTagLayout;
    private SearchHistoryLayout historyView;
    private ImageView clearIcon;


    private LinearLayout categoryLayout;
    private LinearLayout hotLayout;
    private LinearLayout historyLayout;

    private ProgressBar categoryProgress;
    private ProgressBar hotProgress;
    private ProgressBar historyProgress;


    /**
     * Every use checks this for null, so any edits, tag clicks or history events that happen
     * before it is assigned are silently dropped.
     */
    SearchResultListener searchResultListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment framework attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.fragment_search_hot_history, container, false);
        searchEdit = (EditText) view.findViewById(R.id.search_edit);

        //取消按钮
        cancelView = (TextView) view.findViewById(R.id.cancel_text);

        //清除输入
        clearIcon = (ImageView) view.findViewById(R.id.clear_icon);

        categoryLayout = (LinearLayout) view.findViewById(R.id.category_layout);
        TextView titleName = (TextView) categoryLayout.findViewById(R.id.category_title);
        titleName.setText("搜索类别");
        categoryProgress = (ProgressBar) categoryLayout.findViewById(R.id.category_progress);
        categoryTagLayout = (TagLayout) categoryLayout.findViewById(R.id.category_tag_layout);
        // The static listeners get the fragment passed in and reach back into its package-private
        // fields and listener.
        categoryTagLayout.setOnTagClickListener(new CategoryTagClickListener(this));

        hotLayout = (LinearLayout) view.findViewById(R.id.hot_layout);
        TextView hotTitleName = (TextView) hotLayout.findViewById(R.id.hot_title);
        hotTitleName.setText("热门搜索");
        hotProgress = (ProgressBar) hotLayout.findViewById(R.id.hot_progress);
        hotTagLayout = (TagLayout) hotLayout.findViewById(R.id.hot_tag_layout);
        hotTagLayout.setOnTagClickListener(new HotTagClickListener(this));

        historyLayout = (LinearLayout) view.findViewById(R.id.history_layout);
        TextView historyTitleName = (TextView) historyLayout.findViewById(R.id.history_title);
        historyTitleName.setText("历史搜索");
        historyProgress = (ProgressBar) historyLayout.findViewById(R.id.history_progress);
        historyView = (SearchHistoryLayout) historyLayout.findViewById(R.id.history_view);
        // History events go through HistoryResultRelay, which renames them into
        // SearchResultListener calls.
        historyView.setOnHistoryClickListener(new HistoryResultRelay(this));

        // 点击Button监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions fall through
                // untouched.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchResultListener != null) {
                        searchResultListener.onSearchSubmit();
                    }
                    // The activity is finished even when no listener is set, so a submit without a
                    // listener just closes the screen.
                    finishView();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after submit and finish.
                return false;
            }
        });

        //输入框输入内容监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 根据输入结果是否为空判断是否显示清除按钮
                if (TextUtils.isEmpty(s.toString())) {
                    clearIcon.setVisibility(View.GONE);

                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }

                if (searchResultListener != null) {
                    searchResultListener.onSearchTextChanged(s.toString());
                }
            }
        });


        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Called last, after every view is found, so each section opens in its loading state.
        showProgress();

        return view;
    }

    /**
     * 展示progressBar
     */
    public void showProgress() {
        // For each section, the progress bar is shown and its content view is hidden. The three
        // pairs are treated the same way.
        categoryProgress.setVisibility(View.VISIBLE);
        categoryTagLayout.setVisibility(View.GONE);

        hotProgress.setVisibility(View.VISIBLE);
        hotTagLayout.setVisibility(View.GONE);

        historyProgress.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.GONE);
    }

    /**
     * Closes the host activity, which ends the whole search screen, not just this fragment.
     */
    private void finishView() {
        getActivity().finish();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This and the lifecycle overrides below call the platform method first, then pass the
        // same arguments to FragmentTrackHelper.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * The single outward contract of the screen. Tag and history clicks report a position and the
     * text shown, and onSearchSubmit carries no text, so the receiver reads searchEdit itself.
     */
    public interface SearchResultListener {

        void onSearchTextChanged(String searchText);

        void onCategoryTagClick(int position, String tagName);

        void onHotTagClick(int position, String tagName);

        void onHistoryTagClick(int position, String tagName);

        void onHistoryClear();

        void onSearchSubmit();
    }

    static class CategoryTagClickListener implements com.baidu.topsaler.customui.taglayout.TagView.OnTagClickListener {
    	com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment;

    	 CategoryTagClickListener(final com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment) {
            super();
            this.fragment = fragment;
        }

    	 @Override
    	 public void onTagClick(int position, String tagName, int from) {
            // Passes only the clicked position, so for position 2 the checked set requested is
            // {2}.
            this.fragment.categoryTagLayout.setCheckTag(new int[]{position});
            // The input hint becomes "请输入" followed by the tag name, so tag "公司" gives "请输入公司".
            // The hint changes before the listener is told.
            this.fragment.searchEdit.setHint("请输入" + tagName);
            if(this.fragment.searchResultListener != null) {
                this.fragment.searchResultListener.onCategoryTagClick(position, tagName);
            }
        }
    }

    static class HotTagClickListener implements com.baidu.topsaler.customui.taglayout.TagView.OnTagClickListener {
    	com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment;

    	 HotTagClickListener(final com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment) {
            super();
            this.fragment = fragment;
        }

    	 @Override
    	 public void onTagClick(int position, String tagName, int from) {
            // Hot tags mark their own checked position the same way but leave the input hint
            // unchanged.
            this.fragment.hotTagLayout.setCheckTag(new int[]{position});
            if(this.fragment.searchResultListener != null) {
                this.fragment.searchResultListener.onHotTagClick(position, tagName);
            }
        }
    }

    /**
     * Adapts SearchHistoryLayout's callbacks to SearchResultListener: an item click becomes
     * onHistoryTagClick with the same position and title, and a clear becomes onHistoryClear. Both
     * are null-checked.
     */
    static class HistoryResultRelay implements com.baidu.topsaler.customui.searchview.SearchHistoryLayout.HistoryResultListener {
    	com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment;

    	 HistoryResultRelay(final com.baidu.topsaler.customui.searchview.SearchHotHisttoryFragment fragment) {
            super();
            this.fragment = fragment;
        }

    	 @Override
    	 public void onHistoryItemClick(int position, String title) {
            if(this.fragment.searchResultListener != null) {
                this.fragment.searchResultListener.onHistoryTagClick(position, title);
            }
    	}

        @Override
        public void onHistoryClear() {
            if(this.fragment.searchResultListener != null) {
                this.fragment.searchResultListener.onHistoryClear();
            }
        }
    }
}
