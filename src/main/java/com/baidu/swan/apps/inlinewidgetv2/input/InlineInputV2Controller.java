/*
 * Holds one process-wide state for inline inputs: the input geometry and type set by setParams,
 * whether the system keyboard is shown and how tall it is, and the custom keyboard popup. A layout
 * listener on the activity's decor view reports system keyboard changes. For text inputs it
 * records them, scrolls the page's web view container up or back, and forwards them to the
 * registered ISystemKeyboardListener; for other types it hides the system keyboard. UI work is
 * posted to a main-looper handler, so show, hide and scroll requests run in posting order.
 */
package com.baidu.swan.apps.inlinewidgetv2.input;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.baidu.swan.apps.adaptation.webview.ISwanAppWebView;
import com.baidu.swan.apps.core.fragment.SwanAppBaseFragment;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.embed.page.ISwanPageManager;
import com.baidu.swan.apps.inlinewidget.input.keyboard.InlineKeyboardPopupWindow;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.textarea.OnSoftGlobalLayoutChangeListener;
import com.baidu.swan.apps.textarea.SoftKeyboardHelper;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.webkit.sdk.WebView;

/**
 * 插屏键盘控制器，负责监听键盘显隐，并知道软键盘的遮挡高度
 */
public class InlineInputV2Controller {

    public static final boolean DEBUG = SwanAppRuntime.getConfig().isDebug();
    private static final String TAG = "InlineInputV2Controller";
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile InlineInputV2Controller instance;
    /**
     * At most one custom keyboard popup is held; showing a new one dismisses the old one first.
     */
    private InlineKeyboardPopupWindow keyboardWindow;
    /**
     * System keyboard height in pixels from the last show event; it is kept after a hide, while
     * keyboardShown goes false.
     */
    private int keyboardHeight;
    private boolean keyboardShown;

    private Handler handler;

    // 对于插屏输入键盘，输入框的位置信息
    private int mTop;
    private int inputHeight;
    private int cursorSpacing;
    private boolean adjustPosition;
    private boolean showConfirmBar;

    // 输入类型
    private String inputType = "text";

    // 渲染主键盘的主应用页面变化监听回调
    private ISystemKeyboardListener systemKeyboardListener;


    public interface ISystemKeyboardListener {
        void onKeyboardShow(int height);

        void onKeyboardHide();
    }

    /**
     * Registers the listener on the decor view from the AsyncTask's background thread; nothing
     * happens when there is no activity or window.
     */
    private static class GlobalLayoutChangeListenTask extends AsyncTask {
        private final OnSoftGlobalLayoutChangeListener listener;

        public GlobalLayoutChangeListenTask(OnSoftGlobalLayoutChangeListener listener) {
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            Activity activity = Swan.getInstance().getActivity();
            if (activity == null || activity.getWindow() == null) {
                return null;
            }
            View rootView = activity.getWindow().getDecorView();
            SoftKeyboardHelper.getInstance().registerListener(rootView, TAG, listener);
            return null;
        }
    }

    /**
     * get instance of InlineInputV2Controller
     *
     * @return {@link InlineInputV2Controller}
     */
    public static InlineInputV2Controller getInstance() {
        if (instance == null) {
            synchronized (InlineInputV2Controller.class) {
                if (instance == null) {
                    instance = new InlineInputV2Controller();
                }
            }
        }
        return instance;
    }

    /**
     * The handler binds to the application's main looper, so posts from any caller run on the UI
     * thread.
     */
    private InlineInputV2Controller() {
        handler = new Handler(SwanAppRuntime.getApplication().getMainLooper());
    }

    /**
     * Scans the page manager's fragments in index order and returns the first SwanAppFragment
     * whose page id equals the current page id; returns null when there is no page manager or no
     * match.
     */
    public SwanAppFragment getCurrentFragment() {
        ISwanPageManager pageManager = SwanAppController.getInstance().getPageManager();
        if (pageManager == null) {
            return null;
        } else {
            int N = pageManager.getFragmentCount();
            SwanAppBaseFragment fragment;
            for (int i = 0; i < N; i++) {
                fragment = pageManager.getFragmentByIndex(i);
                if (fragment instanceof SwanAppFragment) {
                    SwanAppFragment appFragment = (SwanAppFragment) fragment;
                    if (TextUtils.equals(appFragment.getPageId(), SwanAppController.getInstance().getCurrentPageId())) {
                        return appFragment;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Maps digit to keyboard type 2, idcard to 1 and any other string to 0, then shows the popup
     * on the main thread before hiding the system keyboard.
     */
    public void showKeyboardForType(String type,
                                    InlineKeyboardPopupWindow.IKeyboardListener listener) {
        int keyboardType = 0;
        switch (type) {
            case "digit":
                keyboardType = 2;
                break;
            case "idcard":
                keyboardType = 1;
                break;
            default:
                break;
        }
        final int finalKeyboardType = keyboardType;
        final InlineKeyboardPopupWindow.IKeyboardListener keyboardListener = listener;
        Runnable showKeyboard = new Runnable() {
            @Override
            public void run() {
                // hideSoftKeyboard posts its own runnable, so the system keyboard is hidden in a
                // later main-loop pass than the one that shows the popup.
                showCustomKeyboard(finalKeyboardType, keyboardListener);
                // 显示自定义键盘后，隐藏系统软键盘
                hideSoftKeyboard();
            }
        };
        handler.post(showKeyboard);
    }

    private void showCustomKeyboard(int type,
                                    InlineKeyboardPopupWindow.IKeyboardListener listener) {
        Activity activity = getSwanActivity();
        if (activity == null) {
            if (DEBUG) {
                Log.d(TAG, "showCustomKeyboard activity == null");
            }
            return;
        }
        // Any earlier popup is dismissed first so only one stays on screen and the field always
        // refers to the visible window.
        if (keyboardWindow != null) {
            keyboardWindow.dismiss();
            keyboardWindow = null;
        }
        keyboardWindow = new InlineKeyboardPopupWindow(activity, type, listener);
        keyboardWindow.show();
    }

    /**
     * Does nothing when no fragment matches the current page; otherwise posts a request that hides
     * the soft input for the current web view's window.
     */
    public void hideSoftKeyboard() {
        final SwanAppFragment fragment = getCurrentFragment();
        if (fragment == null) {
            return;
        }

        Runnable hideKeyboard = new Runnable() {
            @Override
            public void run() {
                WebView webView = (WebView) fragment.getWebViewManager().getWebViewHolder().getCurrentWebView();
                InputMethodManager imm = (InputMethodManager) webView.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(webView.getWindowToken(), 0);
            }
        };

        if (handler == null) {
            handler = new Handler(SwanAppRuntime.getApplication().getMainLooper());
        }
        handler.post(hideKeyboard);
    }

    /**
     * Posting instead of dismissing directly keeps this ordered after any pending
     * showKeyboardForType runnable.
     */
    public void hideCustomKeyboard() {
        Runnable hideCustomKeyboard = new Runnable() {
            @Override
            public void run() {
                dismissCustomKeyboard();
            }
        };
        handler.post(hideCustomKeyboard);
    }

    private void dismissCustomKeyboard() {
        if (keyboardWindow == null) {
            if (DEBUG) {
                Log.d(TAG, "hideCustomKeyboard mKeyboardWindow == null");
            }
            return;
        }
        keyboardWindow.dismiss();
        keyboardWindow = null;
    }

    /**
     * True only while a popup exists and reports itself showing; hideInlineInput checks it to
     * decide whether to suppress the dismiss event.
     */
    public boolean isCustomKeyboardShowing() {
        return keyboardWindow != null && keyboardWindow.isShowing();
    }

    private Activity getSwanActivity() {
        SwanApp swanApp = SwanApp.get();
        if (swanApp == null) {
            if (DEBUG) {
                Log.d(TAG, "getSwanActivity swanApp == null");
            }
            return null;
        }
        return swanApp.getActivity();
    }

    private OnSoftGlobalLayoutChangeListener globalLayoutListener;

    // 监听android键盘高度回调
    public void registerKeyboardListener() {
        // The listener object is created once and reused, but each call starts a new task that
        // registers it again under the same tag.
        if (globalLayoutListener == null) {
            globalLayoutListener = new OnSoftGlobalLayoutChangeListener() {
                @Override
                public void onSoftInputShow(String tag, int height) {
                    // For text inputs, a show event records state, scrolls if adjustPosition is
                    // on, and notifies the API; for custom keyboard types, the system keyboard is
                    // pushed back down.
                    if (TextUtils.equals(InlineInputV2Controller.this.inputType, "text")) {
                        keyboardShown = true;
                        keyboardHeight = height;
                        if (adjustPosition) {//只有当用户打开adjustPosition才主动移动页面位置
                            // Here the measured system keyboard height is the offset, while the
                            // custom keyboard path uses a resource dimension.
                            scheduleScrollUp(mTop, inputHeight, keyboardHeight, cursorSpacing);
                        }
                        if (systemKeyboardListener != null) {
                            systemKeyboardListener.onKeyboardShow(keyboardHeight);
                        }
                    } else {
                        // 如果soft键盘弹出，但input类型是自定义键盘，需要隐藏soft键盘
                        hideSoftKeyboard();
                    }
                }

                @Override
                public void onSoftInputHide(String tag, int height) {
                    // Hide events for non-text types are ignored, so state and scroll stay as they
                    // are.
                    if (TextUtils.equals(InlineInputV2Controller.this.inputType, "text")) {
                        keyboardShown = false;
                        scheduleScrollBack();
                        if (systemKeyboardListener != null) {
                            systemKeyboardListener.onKeyboardHide();
                        }
                    }
                }

                @Override
                public void onPopStateChange(String popStateStr) {

                }
            };
        }
        GlobalLayoutChangeListenTask task = new GlobalLayoutChangeListenTask(globalLayoutListener);
        task.execute();
    }

    public void setParams(int top, int height, int spacing, String type,
                          ISystemKeyboardListener listener, boolean adjust, boolean needConfirmBar) {
        // Overwrites every stored value, so the latest call decides which listener and geometry
        // the layout listener uses.
        mTop = top;
        inputHeight = height;
        cursorSpacing = spacing;
        inputType = type;
        systemKeyboardListener = listener;
        adjustPosition = adjust;
        showConfirmBar = needConfirmBar;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Resets the container to the top only if it is scrolled down; nothing happens without a
     * matching fragment.
     */
    private void scrollBackWhenKeyboardHide() {

        if (DEBUG) {
            Log.d(TAG, "scrollBackWhenKeyboardHide, mKeyboardHeight：" + keyboardHeight);
        }
        SwanAppFragment fragment = getCurrentFragment();
        if (fragment == null) {
            if (DEBUG) {
                Log.d(TAG, "scrollBackWhenKeyboardHide fragment == null");
            }
            return;
        }

        if (fragment.getWebViewContainer().getScrollY() > 0) {
            fragment.getWebViewContainer().setScrollY(0);
        }
    }

    public void scheduleScrollBack() {
        Runnable scrollBack = new Runnable() {
            @Override
            public void run() {
                scrollBackWhenKeyboardHide();
            }
        };
        if (handler == null) {
            handler = new Handler(SwanAppRuntime.getApplication().getMainLooper());
        }
        handler.post(scrollBack);
    }

    /**
     * The runnable captures the arguments, so the scroll uses the values from scheduling time
     * rather than those from later setParams calls.
     */
    public void scheduleScrollUp(final int top, final int height, final int keyboardOffset, final int bSpacing) {
        Runnable scrollUp = new Runnable() {
            @Override
            public void run() {
                scrollUpWhenKeyboardShow(top, height, keyboardOffset, bSpacing);
            }
        };
        if (handler == null) {
            handler = new Handler(SwanAppRuntime.getApplication().getMainLooper());
        }
        handler.post(scrollUp);
    }

    /**
     * Returns the container scroll offset it sets, or 0 when there is no fragment or web view.
     */
    private int scrollUpWhenKeyboardShow(int top, int height, int keyboardOffset, int bSpacing) {
        SwanAppFragment fragment = getCurrentFragment();
        if (fragment == null) {
            if (DEBUG) {
                Log.d(TAG, "scrollUpWhenKeyboardShow fragment == null");
            }
            return 0;
        }
        ISwanAppWebView webView = SwanAppController.getInstance().getCurrentAppWebView();
        if (webView != null) {
            int currentScrollY = webView.getWebViewScrollY();
            // Room below the input is the container height minus the input's bottom, plus the web
            // view's own scroll and the navigation bar height; container 2000, top 1500, height
            // 100, scroll 0 and bar 0 give 400.
            int visibleHeight = fragment.getWebViewContainer().getHeight() - top - height + currentScrollY
                    + SwanAppUIUtils.getNavigationBarHeight(SwanAppRuntime.getApplication());
            // expectTop is the spacing capped at visibleHeight, and hiddenHeight is what remains
            // above the keyboard, negative when the keyboard covers the input; spacing 50 and
            // keyboard 800 give expectTop 50 and hiddenHeight -400.
            int expectTop = bSpacing > visibleHeight ? visibleHeight : bSpacing;
            int hiddenHeight = visibleHeight - keyboardOffset;
            int scrollY = fragment.getWebViewContainer().getScrollY();
            int scrollHeight;
            // A covered input or too small a gap both scroll by expectTop - hiddenHeight, 50 + 400
            // = 450 in the example; otherwise the current container scroll is kept.
            if (hiddenHeight < 0) {
                scrollHeight = expectTop - hiddenHeight;
            } else if (expectTop > hiddenHeight) {
                scrollHeight = expectTop - hiddenHeight;
            } else {
                scrollHeight = scrollY;
            }

            if (showConfirmBar) {
                if (scrollHeight > 0) {
                    // 键盘bar有38dp高，如果已经上移位置，需要添加上bar的38dp的位置
                    scrollHeight += SwanAppUIUtils.dp2px(38);
                } else if (scrollHeight == 0) {
                    // 如果键盘没有更改位置，但是由于键盘bar的存在，需要稍微移动一点距离，防止被键盘bar遮挡
                    int keyboardTop = keyboardOffset + bSpacing;
                    // 如果输入框被bar遮住了
                    if (visibleHeight < keyboardTop + SwanAppUIUtils.dp2px(38)
                            && visibleHeight > keyboardTop) {
                        // With keyboardOffset 800 and spacing 50, keyboardTop is 850; if the bar
                        // converts to 100 px and visibleHeight is 900, the scroll becomes 950 -
                        // 900 = 50.
                        scrollHeight = keyboardTop + SwanAppUIUtils.dp2px(38) - visibleHeight;
                    }
                }
            }
            // Sets an absolute offset on the container view, so repeated calls replace the
            // previous scroll rather than add to it.
            fragment.getWebViewContainer().setScrollY(scrollHeight);
            return scrollHeight;
        }
        return 0;
    }
}
