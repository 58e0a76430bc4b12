/*
 * Shows a short-lived speed prompt: showRate formats a rate string, appends a suffix from the
 * string resources, shows the layout and hides it again three seconds later. The root starts
 * hidden and is placed on screen through getRootLayout.
 */
package com.baidu.swan.videoplayer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.videoplayer.R;

import java.text.DecimalFormat;

public class MediaShowRateLayer {
    private final Context mContext;

    /**
     * root view of speed prompt
     * 速度提示的布局
     */
    private LinearLayout rootLayout;
    /**
     * rate text
     * 速度文字
     */
    private TextView rateText;
    private DecimalFormat rateFormat;
    private String rateSuffix;

    /**
     * MediaShowRateLayer show rate prompt while changing rate
     * 速度提示
     *
     * @param context context
     */
    public MediaShowRateLayer(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        // init rootView
        rootLayout = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.media_show_rate_layer, null);
        rootLayout.setVisibility(View.GONE);

        rateText = (TextView) rootLayout.findViewById(R.id.rate_text);

        // Pattern "0.0#" keeps one to two decimals, e.g. "1" shows as 1.0 and "1.25" stays 1.25,
        // before the suffix is appended.
        rateFormat = new DecimalFormat("0.0#");
        rateSuffix = mContext.getString(R.string.rate_suffix);
    }

    /**
     * get rate prompt layout
     * 获取速度提示布局
     *
     * @return {@link LinearLayout}
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * show rate
     * 显示速度文字
     *
     * @param text rate text
     */
    public void showRate(String text) {
            String showText;
            // A null or non-numeric text throws in parseFloat and is dropped, leaving the prompt
            // unchanged.
            try {
                showText = rateFormat.format(Float.parseFloat(text)) + rateSuffix;
            } catch (Exception e) {
                return;
            }
            rateText.setText(showText);
            scheduleHide();
    }

    public void showLayout() {
        rootLayout.setVisibility(View.VISIBLE);
    }

    public void hideLayout() {
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the layout now and posts a hide to the main handler 3000 ms later.
     */
    public void scheduleHide() {
        showLayout();
        // auto hide
        Swan.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLayout();
            }
        }, 3000L);
    }
}
