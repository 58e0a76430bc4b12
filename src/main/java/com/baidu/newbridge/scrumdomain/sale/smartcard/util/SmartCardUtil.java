/*
 * Renders views to ARGB_8888 bitmaps of a given size. Three entry points share one measure, layout
 * and draw path, while the WebView path only draws.
 */
package com.baidu.newbridge.scrumdomain.sale.smartcard.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.baidu.newbridge.utils.MobileUtil;

/**
 * 名片/分享卡片的截图工具：把未挂到窗口上的 View 按给定像素尺寸测量、布局后画成 Bitmap。
 */
public class SmartCardUtil {

    /**
     * 把 View 画成 width x height 像素的图片。View 先按这个尺寸精确测量和布局，所以未挂到窗口上的
     * View 也能画出。
     */
    public static Bitmap createBitmapFromView(View view, int width, int height) {
        // EXACTLY specs force the given size whatever the layout params say; a detached view left
        // unmeasured has zero size and draws nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Four bytes per pixel, so 1080 x 1920 takes 8,294,400 bytes; a width or height of zero or
        // less makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 名片分享图，同 createBitmapFromView。
     */
    public static Bitmap createViewBitmap(View view, int width, int height) {
        return createBitmapFromView(view, width, height);
    }

    /**
     * 推荐卡片分享图，同 createBitmapFromView。
     */
    public static Bitmap a(View view, int width, int height) {
        return createBitmapFromView(view, width, height);
    }

    /**
     * 网页快照。WebView 已由调用方测量和布局，这里只按给定尺寸画出当前内容。
     */
    public static Bitmap captureWebView(WebView webView, int width, int height) {
        // With no measure here, any part of the bitmap that the WebView does not cover stays
        // transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        webView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 设备的 IMEI，取不到时为空串。
     */
    public static String a() {
        return MobileUtil.getImei();
    }
}
