/*
 * Process-wide singleton that tracks hybrid pages opened inside activities. Each activity
 * registers a ModuleData on moduleStack through onActivityCreate. startPage and backPage then push
 * or pop pages on the top module, snapshot the current page into an ImageView and slide views in
 * or out. The shared animType field orders these steps: startPage sets START and its own
 * doStartAnim clears it at once, while backPage sets BACK and the closing slide waits until
 * onH5Mounted reports the web content is ready. Lookups match activities by identity.
 */
package com.baidu.hybrid.manger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;

import com.baidu.hybrid.compmanager.repository.CompPage;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.context.view.DefaultTitleView;
import com.baidu.hybrid.context.view.TipView;
import com.baidu.hybrid.service.monitorservice.APMMonitorService;
import com.baidu.hybrid.service.monitorservice.MonitorUtils;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.util.Stack;

public class PageManger {

    private static PageManger instance = new PageManger();

    public static PageManger getInstance() {
        return instance;
    }

    /**
     * Stored and returned only; no logic in this class branches on it.
     */
    private boolean open = true;

    //页面切换动画的类型
    private static final int NONE = 0;//代表停止
    private static final int START = 1;//启动页面
    private static final int BACK = 2;//回退页面
    /**
     * Switch state shared by startPage, backPage, onH5Mounted and hideLoading; hideLoading acts
     * only at NONE.
     */
    private int animType = NONE;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }


    /**
     * One ModuleData per activity, newest on top; most methods look only at the top entry.
     */
    public Stack<ModuleData> moduleStack = new Stack<>();

    public ModuleData peekModuleData() {
        return moduleStack.isEmpty() ? null : moduleStack.peek();
    }

    /**
     * Must run before startPage, which refuses when the top module belongs to another activity.
     */
    public void onActivityCreate(Activity activity, String moduleName, String path, OnPageChangeListener onPageChangeListener) {
        ModuleData moduleData = createModule(activity, moduleName, onPageChangeListener);
        PageData pageData = createPageData(path, activity, null);
        moduleData.push(pageData);
    }

    /**
     * Returns false for an empty path or when the container's activity does not own the top
     * module. Otherwise it snapshots the current page into the bottom image and pushes the new
     * page. It then slides the page view in from one width to the right while the tip view shows
     * loading.
     */
    public boolean startPage(final HybridContainer container, final CompPage page, String path, OnActivityResultListener onActivityResultListener) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Activity activity = container.getActivityContext();
        ModuleData moduleData = peekModuleData();
        if (moduleData == null || moduleData.activity != activity) return false;
        PageData titleData = moduleData.peek();
        animType = START;
        final ImageView imageViewBottom = container.getBottomAnimImg();
        final ImageView imageViewTop = container.getTopAnimImg();
        final TipView tipView = container.getTipView();
        final View view = container.getPageView();
        moduleData.view = view;
        moduleData.imageViewTop = imageViewTop;
        moduleData.imageViewBottom = imageViewBottom;
        moduleData.tipView = tipView;
        imageViewTop.setVisibility(View.GONE);
        imageViewBottom.setVisibility(View.GONE);
        createShot(view, imageViewBottom);
        PageData pageData = createPageData(path, activity, onActivityResultListener);
        moduleData.push(pageData);
        if (moduleData.onPageChangeListener != null) moduleData.onPageChangeListener.onChangeTitleBar(pageData.titleView);
        // Start point for doAnimNext's slide from the width to 0; a 1080-px-wide view starts at
        // 1080.
        view.setTranslationX(view.getWidth());
        hideInput(activity);
        // Keeps the loading tip up until hideTipLoading re-enables hiding.
        tipView.setHideEnable(false);
        tipView.showLoading(page);
        doStartAnim(moduleData);
        // A page was already showing, so its monitoring ends, keyed by the activity hash.
        if (titleData != null) {
            APMMonitorService.onPageFinish(activity.hashCode());
        }
        MonitorUtils.logAPMTotalPerceptionTimeStart(activity.hashCode(), container.hashCode(), path);
        return true;
    }

    /**
     * Tags the top page so a later backPage can pass this id to ModuleData.pop.
     */
    public void setPageId(HybridContainer container, String id) {
        ModuleData moduleData = peekModuleData();
        if (moduleData == null || moduleData.activity != container.getActivityContext()) return;
        PageData titleData = moduleData.peek();
        if (titleData != null) {
            titleData.id = id;
        }
    }

    /**
     * Puts a bitmap of the view's current drawing in the image, so the old page stays visible
     * under the slide.
     */
    private void createShot(View view, ImageView imageView) {
        Bitmap bitmap = getViewSnapshot(view);
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
    }


    /**
     * Returns false with no modules or while a back switch is pending; BACK is cleared only in
     * doCloseAnim, which onH5Mounted triggers. It snapshots the page, hides the keyboard and
     * loading tip, pops with ModuleData.pop(id), and hands the new top page's title view to the
     * listener.
     */
    public boolean backPage(final View view, WebView webView, final ImageView imageViewTop, final ImageView imageViewBottom, String id) {
        Log.d("aifanfanbnjs", "back--" + System.currentTimeMillis());
        if (moduleStack.empty()) return false;
        if (animType == BACK) return false;
        animType = BACK;
        imageViewTop.setVisibility(View.GONE);
        imageViewBottom.setVisibility(View.GONE);
        createShot(view, imageViewBottom);
        // hideInput casts this context to Activity, so the WebView must belong to one.
        hideInput(webView.getContext());
        imageViewBottom.setTranslationX(0);
        ModuleData moduleData = peekModuleData();
        if (moduleData != null) {
            hideTipLoading(moduleData);
            PageData pageData = moduleData.pop(id);
            PageData newPageData = moduleData.peek();
            if (moduleData.onPageChangeListener != null && newPageData != null) {
                moduleData.onPageChangeListener.onChangeTitleBar(newPageData.titleView);
            }
            if (pageData != null) {
                APMMonitorService.onPageFinish(pageData.hashCode());
            }
        }
        return true;
    }

    /**
     * The empty check runs first, so peekModuleData is non-null when size is tested; the top
     * module needs at least two pages.
     */
    public boolean canBack(WebView webView) {
        return !moduleStack.empty()
                && webView.canGoBack()
                && peekModuleData().size() > 1;
    }

    /**
     * Passes request code 2 and RESULT_OK to the top page's listener. Returns false when this
     * activity does not own the top module or the page has no listener.
     */
    public boolean onResult(Activity activity, Intent data) {
        ModuleData moduleData = peekModuleData();
        if (moduleData == null || moduleData.activity != activity) return false;
        PageData pageData = moduleData.peek();
        if (pageData != null && pageData.onActivityResultListener != null) {
            pageData.onActivityResultListener.onActivityResult(2, Activity.RESULT_OK, data);
            return true;
        }
        return false;
    }

    /**
     * While BACK is pending, hideLoading returns at once and only the closing slide runs.
     */
    public void onH5Mounted(String url) {
        hideLoading();
        if (animType == BACK) {
            doCloseAnim(url);
        }
    }

    /**
     * Skipped while any switch is pending. The module is captured now but its tip is hidden 30 ms
     * later. new Handler() needs the calling thread to have a Looper.
     */
    public void hideLoading() {
        if (animType != NONE) return;
        final ModuleData moduleData = peekModuleData();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideTipLoading(moduleData);
            }
        }, 30);
    }

    /**
     * Allows a null module or tip view; fades the tip over 200 ms.
     */
    private void hideTipLoading(ModuleData moduleData) {
        if (moduleData != null && moduleData.tipView != null) {
            moduleData.tipView.setHideEnable(true);
            moduleData.tipView.hide(200);
        }

    }

    /**
     * The loop leaves right after the removal, by return or break, so the iterator is never
     * advanced past it. A module with no pages ends without monitoring calls; otherwise each
     * remaining page's monitoring is finished.
     */
    public void onActivityDestory(Activity activity) {
        for (ModuleData moduleData : moduleStack) {
            if (moduleData.activity == activity) {
                moduleStack.remove(moduleData);
                if (moduleData.size() == 0) return;
                for (PageData titleData : moduleData.pageStack) {
                    APMMonitorService.onPageFinish(titleData.hashCode());
                }
                break;
            }
        }
    }

    /**
     * Uses the first module owned by this activity; returns null if there is none or it has no
     * pages.
     */
    public DefaultTitleView getTitleView(Activity activity) {
        for (ModuleData moduleData : moduleStack) {
            if (moduleData.activity == activity) {
                if (moduleData.size() != 0) {
                    return moduleData.peek().titleView;
                }
                break;
            }
        }
        return null;
    }

    /**
     * Clears BACK, then slides the module's top image from 0 to its width and hides it at the end.
     */
    public void doCloseAnim(String url) {
        final ModuleData moduleData = peekModuleData();
        if (moduleData == null) {
            animType = NONE;
            return;
        }
        animType = NONE;
        doAnimBack(moduleData.imageViewTop, new OnAnimationListener() {
            @Override
            public void onAnimationEnd() {
                moduleData.imageViewTop.setVisibility(View.GONE);
            }
        });
        Log.d("aifanfanbnjs", "doCloseAnim--" + System.currentTimeMillis());
    }

    /**
     * Acts only right after startPage set START, resetting to NONE before the slide. The bottom
     * snapshot is hidden once the page view reaches 0.
     */
    public void doStartAnim(final ModuleData moduleData) {
        if (animType != START) return;
        animType = NONE;
        Log.d("aifanfanbnjs", "doStartAnim--" + System.currentTimeMillis());
        doAnimNext(moduleData.view, new OnAnimationListener() {
            @Override
            public void onAnimationEnd() {
                if (moduleData.imageViewBottom != null) {
                    moduleData.imageViewBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * createBitmap throws when the width or height is 0, so the view must already be laid out.
     */
    private Bitmap getViewSnapshot(View view) {
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    private DefaultTitleView createTitleView(Context context) {
        return new DefaultTitleView(context);

    }

    private PageData createPageData(String path, Context context, OnActivityResultListener onActivityResultListener) {
        PageData pageData = new PageData();
        pageData.path = path;
        pageData.titleView = createTitleView(context);
        pageData.onActivityResultListener = onActivityResultListener;
        return pageData;
    }

    /**
     * API 18 and below load a javascript: URL; later versions use evaluateJavascript and ignore
     * the result.
     */
    private void callJs(String method, WebView webView) {
        if (TextUtils.isEmpty(method)) return;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String js = "javascript:" + method;
            JSHookAop.loadUrl(webView, js);
            webView.loadUrl(js);

        } else {
            webView.evaluateJavascript("javascript:" + method, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {

                }
            });
        }
    }

    /**
     * Pushing makes this module the one peekModuleData returns.
     */
    private ModuleData createModule(Activity activity, String moduleName, OnPageChangeListener onPageChangeListener) {
        ModuleData module = new ModuleData();
        module.moduleName = moduleName;
        module.onPageChangeListener = onPageChangeListener;
        module.activity = activity;
        moduleStack.push(module);
        return module;
    }

    /**
     * Checks only the top module; moduleName must be non-null, because equals is called on it.
     */
    private ModuleData getModuleData(String moduleName) {
        ModuleData moduleData = peekModuleData();
        if (moduleData != null && moduleName.equals(moduleData.moduleName)) {
            return moduleData;
        }
        return null;
    }

    /**
     * Slides translationX from the view's width to 0 over 200 ms, then calls the optional
     * listener.
     */
    private void doAnimNext(final View view, final OnAnimationListener onAnimationListener) {
        PropertyValuesHolder axisX = PropertyValuesHolder.ofFloat("translationX", view.getWidth(), 0.0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, axisX);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationListener != null) {
                    onAnimationListener.onAnimationEnd();
                }
            }

        });
        animator.start();
    }

    /**
     * Reverse of doAnimNext: slides from 0 out to one width to the right.
     */
    private void doAnimBack(final View view, final OnAnimationListener onAnimationListener) {
        PropertyValuesHolder axisX = PropertyValuesHolder.ofFloat("translationX", 0.0f, view.getWidth());
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, axisX);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (onAnimationListener != null) {
                    onAnimationListener.onAnimationEnd();
                }
            }

        });
        animator.start();
    }

    /**
     * The context must be an Activity for the cast. Returns quietly when the window or decor view
     * does not exist yet.
     */
    protected void hideInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = ((Activity) context).getWindow();
        if (window == null) return;
        View decorView = window.peekDecorView();
        if (decorView != null)
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
    }

    private interface OnAnimationListener {
        void onAnimationEnd();
    }

}
