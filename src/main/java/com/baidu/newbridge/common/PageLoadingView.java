/*
 * Full-size overlay FrameLayout with three children: a centred progress bar and two image-and-text
 * columns, one for empty and one for error. show makes the overlay visible with exactly one child
 * showing, and hideAllViews hides the children and the overlay itself, which is the starting
 * state. The owner sets a click listener on the error column as its retry hook.
 */
package com.baidu.newbridge.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a page's content with its loading, empty or error state; hidden while the content
 * shows. A click on the error state asks to load again.
 */
public class PageLoadingView extends FrameLayout {
    private static final String DEFAULT_EMPTY_TEXT = "暂无数据";
    private static final String DEFAULT_ERROR_TEXT = "加载失败，点击重试";

    private ProgressBar loadingView;
    private LinearLayout emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private LinearLayout errorView;
    private ImageView errorImage;
    private TextView errorText;

    public PageLoadingView(Context context) {
        this(context, null);
    }

    public PageLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The white background hides the content, and being clickable keeps touches from reaching
        // the content while a state shows.
        setBackgroundColor(Color.WHITE);
        setClickable(true);

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        emptyImage = new ImageView(context);
        // Both images are solid-colour drawables; stateView sets their size.
        emptyImage.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.parseColor("#DDDDDD")));
        emptyText = new TextView(context);
        emptyView = stateView(context, emptyImage, emptyText, DEFAULT_EMPTY_TEXT);

        errorImage = new ImageView(context);
        errorImage.setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.parseColor("#F2B8B5")));
        errorText = new TextView(context);
        errorView = stateView(context, errorImage, errorText, DEFAULT_ERROR_TEXT);

        // Starts hidden, so the content shows until a state is requested.
        hideAllViews();
    }

    private LinearLayout stateView(Context context, ImageView image, TextView text, String defaultText) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 80 dp in pixels, for example 240 px at density 3.0.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        layout.addView(image, new LinearLayout.LayoutParams(size, size));
        text.setTextColor(Color.parseColor("#666666"));
        text.setGravity(Gravity.CENTER);
        text.setText(defaultText);
        layout.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Each column fills the overlay and centres its image and text.
        addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private void show(View visible) {
        setVisibility(VISIBLE);
        // Comparing by reference picks the one child to show. Any other view passed in hides all
        // three children while the white overlay stays visible.
        loadingView.setVisibility(visible == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(visible == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(visible == errorView ? VISIBLE : GONE);
    }

    public void showLoadingView() {
        show(loadingView);
    }

    public void showEmptyView() {
        // This form resets the text, because an earlier showEmptyView(String) may have changed it.
        emptyText.setText(DEFAULT_EMPTY_TEXT);
        show(emptyView);
    }

    /**
     * The empty state with its own text.
     */
    public void showEmptyView(String msg) {
        // Unlike showErrorView, a null or empty msg is shown as it is, with no fallback text.
        emptyText.setText(msg);
        show(emptyView);
    }

    public void showErrorView(String msg) {
        // A null or empty msg falls back to the default retry text.
        errorText.setText(msg == null || msg.length() == 0 ? DEFAULT_ERROR_TEXT : msg);
        show(errorView);
    }

    /**
     * Hides every state, so the content shows.
     */
    public void hideAllViews() {
        loadingView.setVisibility(GONE);
        emptyView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // The overlay itself is hidden last; hiding only the children would leave a blank white
        // cover over the content.
        setVisibility(GONE);
    }

    /**
     * Hiding the image leaves the text centred on its own in the column.
     */
    public void setEmptyImageVisiable(boolean visible) {
        emptyImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorImageVisiable(boolean visible) {
        errorImage.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOnErrorViewClickListener(OnClickListener listener) {
        // The listener is on the error column only. Taps on the loading or empty states are caught
        // by the clickable overlay and do nothing more.
        errorView.setOnClickListener(listener);
    }
}
