/*
 * A centered LinearLayout holding one TextView that is hidden at creation. x swaps the text and
 * the visibility, and a click listener on the whole bar forwards taps to the page's listener.
 */
package com.zaldaro.nestrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The header bar of a refreshable page: x(true, message) shows it with the message of what went
 * wrong, x(false, ...) hides it, and a tap on the shown bar asks the page to refresh.
 */
public class RefreshAffHeaderView extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView messageView;
    private OnRefreshListener onRefreshListener;

    public RefreshAffHeaderView(Context context) {
        this(context, null);
    }

    public RefreshAffHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts as GONE, so the bar takes no space until x(true, ...) is called.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap with no listener set does nothing, and a hidden bar receives no taps.
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void x(boolean isShow, String message) {
        // A null message shows empty text, so hiding the bar with null also clears the old
        // message.
        messageView.setText(message == null ? "" : message);
        setVisibility(isShow ? VISIBLE : GONE);
    }
}
