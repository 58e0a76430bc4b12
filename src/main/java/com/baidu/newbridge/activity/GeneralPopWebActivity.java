/*
 * Hosts a hybrid web page inside a popup window and closes itself once that popup is done. init
 * reads the page ids from the intent, builds the popup, loads the page into the popup's HybridView
 * and asks messageHandler to show the popup one second later. The popup's callback posts a
 * PopWebWindowEvent carrying pageId. This activity is registered with EventBus from onResume until
 * onDestroy, and it finishes when such an event arrives. Dismissing the popup also finishes it.
 * Lifecycle, back and activity-result calls are forwarded to the HybridView, so init must have set
 * that field before any of them run.
 */
package com.baidu.newbridge.activity;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.baidu.hybrid.context.HybridView;
import com.baidu.newbridge.R;
import com.baidu.newbridge.client.engine.EventBus;
import com.baidu.newbridge.client.event.PopWebWindowEvent;
import com.baidu.newbridge.view.popwindow.GeneralWebPopupWindow;

public class GeneralPopWebActivity extends BaseFragActivity {
    private HybridView hybridView;
    private String pageId;
    private GeneralWebPopupWindow popupWindow;
    /**
     * Message 0 is the delayed show request sent from init. The null check turns it into a no-op
     * once onPopupDismiss has cleared the popup, for example when the popup is dismissed within
     * the first second.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (popupWindow != null) {
                    popupWindow.show();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.hybridView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_general;
    }

    @Override
    protected void init() {
        this.pageId = getIntent().getStringExtra("native_pageId");
        String compId = getIntent().getStringExtra("web_compId");
        String compPageId = getIntent().getStringExtra("web_compPageId");
        // The callback posts the same event type this activity subscribes to, so firing it ends in
        // onEventMainThread and finishes the activity.
        this.popupWindow = new GeneralWebPopupWindow(this, this.mainView, () -> sendPopWebWindowEvent());
        this.popupWindow.setOnDismissListener(() -> onPopupDismiss());
        GeneralWebPopupWindow generalWebPopupWindow = this.popupWindow;
        if (generalWebPopupWindow != null) {
            this.hybridView = generalWebPopupWindow.getHybridContentView();
            this.hybridView.getHybridController().loadPage(compId, compPageId);
        }
        this.messageHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void sendPopWebWindowEvent() {
        EventBus.getDefault().post(new PopWebWindowEvent(this.pageId));
    }

    @Override
    protected void initEvent() {
    }

    private void onPopupDismiss() {
        try {
            this.popupWindow.allAlpha();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the field makes a show message that is still pending do nothing.
        this.popupWindow = null;
        finishActivity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.hybridView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.hybridView.onResume();
        // The check keeps a repeated onResume from registering the activity a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.hybridView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.hybridView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.hybridView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.hybridView.onBackPressed();
    }

    public void finishActivity() {
        finish();
        // Passing 0 for both animations right after finish closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(PopWebWindowEvent event) {
        event.getPageId();
        finishActivity();
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareContentView() {
    }
}
