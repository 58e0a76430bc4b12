/*
 * Marks a clickable span of text that only reports the click for analytics, drawn grey with no
 * underline or shadow.
 */
package com.baidu.newbridge.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * description: 不安全的url点击Span，点击时只做埋点上报
 */
public class UnsafeUrlMatchClickSpan extends ClickableSpan {

    private Context context;
    private String url;

    public UnsafeUrlMatchClickSpan(String url ,Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The system dark grey replaces the default link colour, and the underline is turned off
        // after the call to super.
        ds.setColor(context.getResources().getColor(android.R.color.darker_gray));
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }
}
