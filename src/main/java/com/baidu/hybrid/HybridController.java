/*
 * Drives a HybridView from a host activity. loadUrl attaches a private event handler to the view,
 * loads the link and records the link's query parameters on the activity's intent. The handler
 * sends the page's synchronous and asynchronous action calls to an OnHybridCallListener set by the
 * caller. It also keeps the activity-result listener the page registers, so onActivityResult can
 * forward to it, and passes lifecycle listener registration on to the view. For title view and
 * journal recorder the handler returns null, and for back it returns false.
 */
package com.baidu.hybrid;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.hybrid.context.HybridView;
import com.baidu.hybrid.context.LifeCycleListener;
import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.context.RuntimeJournalRecorder;
import com.baidu.hybrid.context.view.HybridContainerView;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.NoProguard;
import com.baidu.hybrid.utils.WebUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class HybridController implements NoProguard {

    private HybridView hybridView;
    /**
     * Set only in loadUrl, so getContentView returns null until then. Being weak, it does not keep
     * the activity alive after the activity is finished.
     */
    private WeakReference<Activity> weakActivity;
    private OnHybridCallListener hybridCallListener;
    private OnActivityResultListener onActivityResultListener;


    public HybridController(HybridView hybridView) {
        this.hybridView = hybridView;
    }

    /**
     * 打开私有组件单页面
     * @param compId
     * @param page
     */
    public void loadPage(String compId, String page) {
        // compId and page are joined without encoding, so they read back unchanged from the query
        // only when they contain no reserved characters such as & or =.
        String link = "internal://internal?compid="+compId+"&comppage="+page;
        loadUrl(link);
    }

    /**
     * 打开URL
     * @param link
     */
    public void loadUrl(String link) {
        // The link marked with app_open_first=1 is both loaded and parsed below, so that parameter
        // also appears in the _params extra.
        String _link = WebUtils.setParamIntoUri(link, "app_open_first","1");
        Activity context = hybridView.getActivityContext();
        // The handler is attached before loadPage, so it is in place before the page loads.
        this.hybridView.attach(context,new DefaultEventHandler());
        this.hybridView.loadPage(_link);
        // Stores the query parameters as a JSON string under the _params extra of the activity's
        // intent. For example, ?a=1&b=2 gives {"a":"1","b":"2"} plus the added parameter. The
        // extra holds null when parseParams fails.
        this.hybridView.getActivityContext().getIntent().putExtra("_params",parseParams(_link));
        weakActivity = new WeakReference<>(context);
    }

    /**
     * Builds a flat JSON object mapping each query name to its value. For a name that repeats,
     * getQueryParameter yields only its first value. Any failure, including a link Uri cannot
     * treat as hierarchical, is printed and the method returns null.
     */
    private static String parseParams(String link){
        try {
            JSONObject j = new JSONObject();
            Uri uri = Uri.parse(link);
            for(String p : uri.getQueryParameterNames()){
                j.put(p,uri.getQueryParameter(p));
            }
            return j.toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setOnHybridCallListener(OnHybridCallListener listener) {
        this.hybridCallListener = listener;
    }

    public interface OnHybridCallListener extends NoProguard {
        NativeResponse onHybridActionCall(String actionCode, JSONObject params);

        void onHybridActionAsyncCall(String actionCode, JSONObject params, BaseAction.AsyncCallback callback);
    }


    /**
     * Forwards only after the page has registered a listener through the handler; until then
     * results are dropped.
     */
    public void onActivityResult(int requestCode,int resultCode, Intent data) {
        if (onActivityResultListener != null) {
            this.onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A new instance is created on every loadUrl call. It reads and writes the controller's
     * fields, so a listener set through any instance replaces the one set through another.
     */
    private class DefaultEventHandler implements HybridContainerView.ContainerEventHandler {

        @Override
        public boolean back(boolean disableSlide, boolean isEvaluateJs) {
            return false;
        }

        @Override
        public void setOnActivityResultListener(OnActivityResultListener listener) {
            onActivityResultListener = listener;
        }

        @Override
        public void registerLifeCycleListener(LifeCycleListener listener) {
            if (hybridView != null) {
                hybridView.registerLifeCycleListener(listener);
            }
        }

        @Override
        public void removeLifeCycleListener(LifeCycleListener listener) {
            if (hybridView != null) {
                hybridView.removeLifeCycleListener(listener);
            }
        }

        @Override
        public NativeResponse onHybridActionCall(String actionCode, JSONObject params) {
            // Without a listener, the synchronous call yields null and the asynchronous one below
            // never invokes its callback.
            if(hybridCallListener != null){
                return hybridCallListener.onHybridActionCall(actionCode,params);
            }
            return null;
        }

        @Override
        public void onHybridActionAsyncCall(String actionCode, JSONObject params, BaseAction.AsyncCallback callback) {
            if(hybridCallListener != null){
                hybridCallListener.onHybridActionAsyncCall(actionCode,params,callback);
            }
        }

        @Override
        public TitleViewInterface getTitleView() {
            return null;
        }

        @Override
        public View getContentView() {
            // The activity is reached only through the weak reference, so this returns null before
            // loadUrl or once the activity has been collected.
            if (weakActivity != null && weakActivity.get() != null) {
                return weakActivity.get().getWindow().getDecorView();
            }
            return null;
        }

        @Override
        public RuntimeJournalRecorder getJournalRecorder() {
            return null;
        }

    }
}
