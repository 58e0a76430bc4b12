/*
 * Builds component URLs for the hybrid container and renders web pages into bitmaps offscreen.
 * readChannel returns the first line of a bundled asset. The URL builders fill a fixed component
 * query template from positional arguments; two of them add a showGuide flag taken from
 * UnboxingLogic's cache state, and one also adds the current account's CSRF token. The snapshot
 * path inflates a detached layout, configures its WebView, forces an exact pixel size, loads the
 * URL, and captures the view 500 ms after the page finishes before passing the bitmap to the
 * caller's callback.
 */
package com.baidu.newbridge.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.baidu.hybrid.context.HybridContainer;
import com.baidu.newbridge.R;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.logic.UnboxingLogic;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.SmartCardUtil;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BNJSUtil {
    /**
     * Holds the newest scale reported by onScaleChanged of any snapshot WebView; being static, it
     * is shared by every captureSnapshot call.
     */
    private static float scale = 0.0f;

    /**
     * 读取bnjs生成的渠道配置
     */
    public static String readChannel(Context context) {
        //判空
        if (context == null) {
            // A null context gives an empty string, the same result as a read failure.
            return "";
        }

        //配置名称
        String configName = "bnjschannel";
        InputStream inputStream = null;
        BufferedReader reader = null;
        String line = "";
        String result = "";
        try {
            //获取输入流
            inputStream = context.getAssets().open(configName);

            reader = new BufferedReader(new InputStreamReader(inputStream));
            //读取行
            line = reader.readLine();
            //判空
            if (line == null) {
                //默认渠道
                line = "default";
            }
            result = line;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset or read error returns "" rather than "default"; the finally block
            // still runs and closes the streams.
            return "";
        } finally {
            //关闭流
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 拼装h5的组件路径
     *
     * @param params 0:lib id; 1:lib page url; 2:tab id
     */
    public static String buildComponentUrl(String... params) {
        // showGuide is true when UnboxingLogic reports entry 1 as not cached.
        boolean isShowGuide = !UnboxingLogic.getInstance().isCached(1);
        // params needs at least three entries or an ArrayIndexOutOfBoundsException is thrown, and
        // values go in without URL encoding; e.g. ("lib", "p.html", "2") with the guide uncached
        // gives compid=lib&comppage=p.html&tabType=2&showGuide=true.
        return String.format("aifanfan://component?compid=%1$s&comppage=%2$s&tabType=%3$s&showGuide=%4$s", params[0], params[1], params[2], String.valueOf(isShowGuide));
    }


    /**
     * 拼装h5的组件路径,带上token
     *
     * @param params 0:lib id; 1:lib page url; 2:tab id
     */
    public static String buildComponentUrlWithToken(String... params) {
        boolean isShowGuide = !UnboxingLogic.getInstance()
                .isCached(1);
        String token = "";
        // A null or empty CSRF token still adds the parameter, but with an empty value
        // ("&csrfToken=").
        if (!TextUtils.isEmpty(AccountUtil.getAccountInstance().getCurrentUser()
                .getCsrfToken())) {
            token = AccountUtil.getAccountInstance().getCurrentUser().getCsrfToken();
        } else {
            token = "";
        }
        return String.format("aifanfan://component?compid=%1$s&comppage=%2$s&tabType=%3$s&showGuide=%4$s" +
                "&csrfToken=%5$s", params[0], params[1], params[2], String.valueOf(isShowGuide),
                token);
    }

    /**
     * 拼装欲跳转的组件路径
     *
     * @param params 0:lib id; 1:lib page url; 2:header, 3:details
     */
    public static String buildComponentDetailUrl(String... params) {
        // Needs four entries: id, page, header and details, inserted without encoding.
        return String.format("aifanfan://component?compid=%1$s&comppage=%2$s&header=%3$s&details=%4$s", params[0], params[1], params[2], params[3]);
    }

    /**
     * 拼装带后缀的h5的组件路径
     */
    public static String buildComponentUrlWithSuffix(String compId, String compPage, String suffix) {
        // The suffix is appended right after the page value, so it must carry its own leading "&",
        // e.g. "&from=list".
        return String.format("aifanfan://component?compid=%1$s&comppage=%2$s%3$s", compId, compPage, suffix);
    }

    /**
     * 加载url，并生成快照，单位dp
     */
    public static void captureSnapshotDp(HybridContainer hybridContainer, final String url, final int width, final int height, final OnSnapshotGenerate callback) {
        // Converts both sizes from dp to px with DensityUtil, then delegates to the px version.
        captureSnapshot(hybridContainer, url, DensityUtil.dip2px(width), DensityUtil.dip2px(height), callback);
    }

    /**
     * 加载url，并生成快照，单位px
     */
    public static void captureSnapshot(HybridContainer hybridContainer, final String url, final int width, final int height, final OnSnapshotGenerate callback) {
        // Inflated with a null parent, so the layout is never attached to a window and must be
        // sized by hand.
        LinearLayout linearLayout =
                (LinearLayout) hybridContainer.getActivityContext().getLayoutInflater().inflate(R
                        .layout.bn_snapshot_webview, null);
        WebView webView = (WebView)linearLayout
                .findViewById(R.id.bn_snapshot_webview_webview);
        configureWebView(webView);
        // Measuring and laying out before the load gives the WebView its final size, so the page
        // renders at the requested width and height.
        measureAndLayout(linearLayout, width, height);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels every navigation the page tries, so the snapshot stays on
                // the requested URL.
                return true;
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);
                // The Handler binds to the looper of the thread running onPageFinished; the 500 ms
                // delay gives the page time to draw after loading, and a null callback skips
                // delivery.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap snapshot = SmartCardUtil.captureWebView(view, width, height);
                        if (null != callback) {
                            callback.onSnapshot(snapshot);
                        }
                    }
                }, 500);
            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
                super.onScaleChanged(view, oldScale, newScale);
                // Writes the shared static field, so concurrent snapshots overwrite each other's
                // value.
                scale = newScale;
            }
        });
        JSHookAop.loadUrl(webView, url);
        webView.loadUrl(url);
    }

    /**
     * Receives the bitmap from SmartCardUtil.captureWebView on the thread that ran the delayed
     * task.
     */
    public interface OnSnapshotGenerate {
        public void onSnapshot(Bitmap bitmap);
    }

    /**
     * Enables JavaScript, wide viewport and overview mode so pages lay out as on a device, and
     * disables caching so each snapshot fetches fresh content.
     */
    private static void configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // 允许JS执行
        settings.setJavaScriptEnabled(true);
        // 允许插件（比如Flash）
        settings.setPluginState(WebSettings.PluginState.ON);
        // 支持viewport
        settings.setUseWideViewPort(true);
        // 使用概览模式
        settings.setLoadWithOverviewMode(true);
        // 设置允许支持缩放
        settings.setSupportZoom(true);
        // 设置是否出现缩放工具
        settings.setBuiltInZoomControls(true);
        // 隐藏缩放按钮
        settings.setDisplayZoomControls(false);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 设置是否能访问文件
        settings.setAllowFileAccess(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自动加载图片
        settings.setLoadsImagesAutomatically(true);

        // Used for pages that do not declare their own charset.
        settings.setDefaultTextEncodingName("utf-8");

    }

    /**
     * EXACTLY specs force the given pixel size whatever the layout parameters say, and layout at
     * the origin turns the measured size into real bounds, which a detached view would otherwise
     * never get.
     */
    private static void measureAndLayout(View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY), View.MeasureSpec
                .makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }
}
