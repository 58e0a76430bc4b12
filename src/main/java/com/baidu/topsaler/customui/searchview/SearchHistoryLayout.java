package com.baidu.topsaler.customui.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SearchHistoryLayout extends LinearLayout {

    private Context mContext;

    /**
     * Package-private so the click listeners here can read it; null until set.
     */
    HistoryResultListener historyResultListener;


    public interface HistoryResultListener {

        void onHistoryItemClick(int position, String title);

        void onHistoryClear();
    }

    /**
     * Replaces any earlier listener; null stops item-click callbacks.
     */
    public void setOnHistoryClickListener(HistoryResultListener listener) {
        historyResultListener = listener;
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SearchHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }
}
