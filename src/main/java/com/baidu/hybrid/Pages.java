package com.baidu.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.hybrid.context.CompWebActivity;
import com.baidu.hybrid.context.HybridView;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.hybrid.utils.WebUtils;
import com.baidu.tuan.core.util.Log;

import java.util.Objects;

/**
 * 提供外部页面跳转接口
 */
public class Pages implements NoProguard {


    /**
     * @param url 在指定的HybridView中加载的url
     */
    @Deprecated
    public static void open(String url, HybridView from) {
        // from must be non-null; the URL is loaded in place, without starting any activity.
        from.getHybridController().loadUrl(url);
    }


    /**
     * 在CompWebActivity中打开url对应的页面
     *
     * @param url 跳转的目标url
     */
    public static void open(final Context context, final String url) {
        // The marker parameter is added before the URI is parsed, so the activity always receives
        // app_open_first=1.
        String target = WebUtils.setParamIntoUri(url, "app_open_first", "1");
        checkContext(context);
        Intent intent = new Intent(context, CompWebActivity.class);
        intent.setData(Uri.parse(target));
        // Tells CompWebActivity that the page was opened from native code.
        intent.putExtra("_fromNative", true);
        Log.i("hybridview page open", String.valueOf(System.currentTimeMillis()));
        android.util.Log.d("aifanfanbnjs", "open--" + System.currentTimeMillis());
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes
        // startActivity throw, so the flag is added only for such contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @param url       跳转的目标url
     * @param nopreload 是否不使用预加载
     */
    public static void open(final Context context, final String url, final boolean nopreload) {
        String target = WebUtils.setParamIntoUri(url, "app_open_first", "1");
        checkContext(context);
        Intent intent = new Intent(context, CompWebActivity.class);
        intent.setData(Uri.parse(target));
        intent.putExtra("_fromNative", true);
        // Carries the caller's choice of whether to skip preloading; the one-argument overload
        // omits this extra.
        intent.putExtra("_noPreload", nopreload);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        android.util.Log.d("aifanfanbnjs", "open--" + System.currentTimeMillis());
        context.startActivity(intent);
    }

    /**
     * 打开某一个组件页面
     *
     * @param compid     组件id
     * @param compToLoad 组件内的页面
     * @param inView     在该view中加载
     */
    @Deprecated
    public static void open(String compid, String compToLoad, HybridView inView) {
        open("internal://internal?compid=" + compid + "&comppage=" + compToLoad, inView);
    }


    public static void open(Context context, String compid, String compToLoad) {
        open(context, "internal://internal?compid=" + compid + "&comppage=" + compToLoad);
    }

    private static void checkContext(Context context) {
        // A null context throws a NullPointerException with this message before any Intent is
        // built.
        Objects.requireNonNull(context, "context can not be null");
    }



}
