/*
 * Declares what the bridge and its actions need from a page host: activity and views, the web
 * view, lifecycle listeners, activity-result routing, monitors and navigation. HybridBridge relies
 * on checkLifecycle to decide whether the page can still take script, on getWebView to run it, and
 * on getPageLandedMonitor, getComp and getCompPage for recording and preloading. The interface
 * also carries shared request-code constants and a counter.
 */
package com.baidu.hybrid.context;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.view.DialogView;
import com.baidu.hybrid.context.view.TipView;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.context.webcore.IWebCoreProxy;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.provider.monitor.PageLandedMonitor;
import com.baidu.hybrid.provider.statistic.ApmCompMonitor;
import com.baidu.hybrid.provider.ui.ShowKeyboardAction;

import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

public interface HybridContainer {
    int NATIVITY_ALBUM_CODE = 4;

    int REQUEST_CODE_QRCODE = 5;

    /**
     * A single AtomicLong shared by every implementation, because interface fields are implicitly
     * static and final; only the reference is fixed, and the value can still be incremented.
     */
    AtomicLong COUNTERLONG = new AtomicLong(0L);

    void onHybridActionAsyncCall(String name, JSONObject args, BaseAction.AsyncCallback callback);

    NativeResponse onHybridActionCall(String name, JSONObject args);

    void registerLifeCycleListener(LifeCycleListener listener);

    void removeLifeCycleListener(LifeCycleListener listener);

    /**
     * Reports whether the page may still be touched; HybridBridge checks it before and after
     * posting to the UI thread and drops script or callbacks when it is false.
     */
    boolean checkLifecycle();

    Activity getActivityContext();

    void replaceOnActivityResultListener(OnActivityResultListener listener);

    void startActivityForResult(Intent intent, int requestCode);

    View getContentView();

    void setCurrentFocusView(EditText focusedView);

    EditText getCurrentFocusView();

    RuntimeJournalRecorder getJournalRecorder();

    PageLandedMonitor getPageLandedMonitor();

    void startActivity(Intent intent);

    boolean setInjectJsAtPageFinish(boolean on);

    void setBnjsReady();

    String getCompPage();

    Component getComp();

    View getLoadingView();

    IWebCoreProxy getWebView();

    TipView getTipView();

    DialogView getDialogView();

    TitleViewInterface getTitleView();

    void loadPage(String url);

    Fragment getAttachedFragment();

    void onCompPageLoaded();

    ApmCompMonitor getCompMonitor();

    void showBackView(boolean isShow);

    ImageView getBottomAnimImg();

    ImageView getTopAnimImg();

    View getPageView();

    void back(final boolean isInvokedByBackKey, final boolean callFinish);

    void showInputBox(int position, String title, String content, ShowKeyboardAction.InputListener listener);

    /**
     * No-op LifeCycleListener to extend when only some callbacks matter; onBack returns false by
     * default.
     */
    public static class DefaultLifeCycleListener implements LifeCycleListener {
        public void onStart() {
        }

        public boolean onBack() {
            return false;
        }

        public void onRefresh(int scheme) {
        }

        public void onResume() {
        }

        public void onPause() {
        }

        public void onStop() {
        }

        public void onDestroy() {
        }
    }

    /**
     * Like the other constants here, these are implicitly public static final, so implementations
     * share them.
     */
    int REQUEST_CODE_BIND = 1;

    int PAGE_BACK_MESSAGE = 2;
}
