/*
 * Shows a help web page under a title bar with a back button, or a network-error layout when the
 * device is offline. prepareContentView sets up the title and looks up that layout.
 * refreshNetworkState then picks one of the two views: offline shows the error layout, while
 * online hides it and loads the page into the WebView.
 */
package com.baidu.newbridge.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.view.component.TitleLayoutCrm;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class HelpActivity extends BaseFragActivity {
    private RelativeLayout relativeCheckNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sg_activity_help;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void initEvent() {
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareFooterView() {
    }

    @Override
    public void prepareContentView() {
        // The left image gets the back icon, and its click listener finishes the activity through
        // onBackClick, which also records the click for analytics.
        TitleLayoutCrm title = (TitleLayoutCrm) findViewById(R.id.bdtitle_crm_activity);
        title.init(TitleLayoutCrm.HeaderStyle.MESSAGE_LIST);
        title.getMsgTitleLeftImg().setVisibility(View.VISIBLE);
        title.addLeftImageTag(R.drawable.nb_ui_titlebarrighticon_back_black);
        title.setLeftLayoutListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HelpActivity.this.onBackClick(view);
            }
        });
        this.relativeCheckNet = (RelativeLayout) findViewById(R.id.rl_help_exception);
        refreshNetworkState();
    }

    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Public so it can be called again later. It does nothing until prepareContentView has found
     * the error layout, and each call made while online loads the page again.
     */
    public void refreshNetworkState() {
        RelativeLayout relativeLayout = this.relativeCheckNet;
        if (relativeLayout != null) {
            if (!NetworkUtil.isConnected()) {
                relativeLayout.setVisibility(View.VISIBLE);
            } else {
                relativeLayout.setVisibility(View.GONE);
                loadHelpPage();
            }
        }
    }

    private void loadHelpPage() {
        WebView wbHelp = (WebView) findViewById(R.id.web_help);
        WebSettings webSettings = wbHelp.getSettings();
        // JavaScript and DOM storage are switched on for the page's scripts, together with a wide
        // viewport and UTF-8 as the default text encoding.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setCacheMode(2);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        String url = "https://help.example/template/qa/index.html";
        JSHookAop.loadUrl(wbHelp, url);
        wbHelp.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((TitleLayoutCrm) findViewById(R.id.title_layout_help)).onScreenOrientationChanged(newConfig.orientation == 2);
    }
}
