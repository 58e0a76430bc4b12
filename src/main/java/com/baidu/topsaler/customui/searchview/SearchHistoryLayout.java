/*
 * A LinearLayout for search history that keeps its context and a single HistoryResultListener. Its
 * two static click listeners hold a reference to the layout. On click, they forward either an
 * item's position and title or a clear request to that listener, then report the click to Sensors
 * tracking. The listener is read at click time, so one set after the click handlers exist still
 * receives events.
 */
package com.baidu.topsaler.customui.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SearchHistoryLayout extends LinearLayout {

    private Context mContext;

    /**
     * Package-private so the nested click listeners can read it directly. Each
     * setOnHistoryClickListener call replaces it, and while it is null, item clicks are dropped.
     */
    HistoryResultListener historyResultListener;


    public interface HistoryResultListener {

        void onHistoryItemClick(int position, String title);

        void onHistoryClear();
    }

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

    /**
     * Position and item are fixed when the listener is built, so a click always reports those
     * values. For example, an item at position 2 titled "phone" sends (2, "phone").
     */
    static class HistoryItemClickListener implements android.view.View.OnClickListener {
    	com.baidu.topsaler.customui.searchview.SearchHistoryLayout layout;
    	int position;
    	com.baidu.topsaler.customui.searchview.SearchHistoryItemModel item;

    	HistoryItemClickListener(final com.baidu.topsaler.customui.searchview.SearchHistoryLayout layout, final int position, final com.baidu.topsaler.customui.searchview.SearchHistoryItemModel item) {
            super();
            this.layout = layout;
            this.position = position;
            this.item = item;
        }

    	@Override
    	public void onClick(android.view.View view) {
            if(this.layout.historyResultListener != null) {
                this.layout.historyResultListener.onHistoryItemClick(this.position, this.item.getTitle());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    static class HistoryClearClickListener implements android.view.View.OnClickListener {
    	com.baidu.topsaler.customui.searchview.SearchHistoryLayout layout;

    	HistoryClearClickListener(final com.baidu.topsaler.customui.searchview.SearchHistoryLayout layout) {
            super();
            this.layout = layout;
        }

    	@Override
    	public void onClick(android.view.View view) {
            this.layout.historyResultListener.onHistoryClear();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
