/*
 * A ClickableSpan that holds a link and a Context. A click sends an ACTION_VIEW intent for the
 * link through that context and reports the click to the analytics helper. The span draws its text
 * blue and underlined.
 */
package com.baidu.newbridge.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * description: 安全的url点击Span，点击时在浏览器中打开链接
 */
public class UrlMatchClickSpan extends ClickableSpan {

    private Context context;
    private String url;

    public UrlMatchClickSpan(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    /**
     * Opens the link with whatever app shows web pages; a link without a scheme gets http://.
     */
    @Override
    public void onClick(View widget) {
        if (!TextUtils.isEmpty(url)) {
            String link = url.contains("://") ? url : "http://" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // Starting an activity from a context that is not an activity needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#3C76FF"));
        ds.setUnderlineText(true);
    }
}
