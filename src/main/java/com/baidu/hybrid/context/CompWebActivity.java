/*
 * Activity hosting a web component fragment. Before the base onCreate it picks an enter animation
 * from the intent's direction extra, starts APM timing, and registers with the page manager and
 * the page stack. It unregisters from both on destroy, or earlier when moved to back as a
 * non-root. The fragment is created and preloaded in initFragment, or taken from the base class
 * when restored, and title-bar changes from the page manager are forwarded to it.
 */
package com.baidu.hybrid.context;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.context.view.DefaultTitleView;
import com.baidu.hybrid.manger.OnPageChangeListener;
import com.baidu.hybrid.manger.PageManger;
import com.baidu.hybrid.provider.page.PageStackManager;
import com.baidu.hybrid.service.monitorservice.MonitorUtils;
import com.baidu.tuan.core.util.Log;

/**
 * Web加载的Activity.
 */
public class CompWebActivity extends BaseActivity {

    /**
     * Null until initFragment runs or onCreate picks up a restored fragment; the title listener
     * checks for null.
     */
    private CompWebFragment fragment;

    private ImageView topImage;
    private ImageView bottomImage;
    private View webviewContent;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape reports are rewritten as portrait before reaching super.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 强制竖屏
            newConfig.orientation = Configuration.ORIENTATION_PORTRAIT;
            newConfig.setTo(newConfig);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        if (nonRoot) {
            // Only non-root moves unregister here; onDestroy unregisters again.
            PageStackManager.destroy(this);
            PageManger.getInstance().onActivityDestory(this);
        }
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    protected BaseFragment initFragment() {
        fragment = new CompWebFragment();
        // Preloading uses the launching intent before the fragment is returned to the base class.
        fragment.preloadComp(this, getIntent());
        Log.i("srcomp","preloadwebview init finish");
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String direction = intent.getStringExtra("direction");
        // "rtl" and any unknown or missing value use the right-side animation; only "btt" uses the
        // bottom one.
        if ("rtl".equals(direction)) {
            overridePendingTransition(R.anim.component_page_start_enter_in_from_right, R.anim.component_page_start_exit_out_to_right);
        } else if ("btt".equals(direction)) {
            overridePendingTransition(R.anim.component_page_start_enter_in_from_bottom, R.anim.component_page_start_exit_out_to_bottom);
        } else {
            overridePendingTransition(R.anim.component_page_start_enter_in_from_right, R.anim.component_page_start_exit_out_to_right);
        }

        // Runs before super.onCreate, so timing and page registration are in place before the base
        // class sets up its fragment.
        initApm(intent);
        super.onCreate(savedInstanceState);
        // A restored fragment is kept by BaseActivity without initFragment being called.
        if (fragment == null && super.fragment instanceof CompWebFragment) {
            fragment = (CompWebFragment) super.fragment;
        }

        // findViewById returns null for any id missing from the layout, so these getters may
        // return null.
        topImage = (ImageView) findViewById(R.id.anim_top);
        bottomImage = (ImageView) findViewById(R.id.anim_bottom);
        webviewContent = findViewById(R.id.webview_content);
    }

    private void initApm(Intent schemeData) {
        String compPage = "";
        String compId = "";
        Uri uri = schemeData.getData();
        if(uri != null){
            // getQueryParameter returns null for a missing key; the isEmpty checks below map that
            // to "apmTest", while compId may reach the page manager as null.
            compPage = schemeData.getData().getQueryParameter("comppage");
            compId = schemeData.getData().getQueryParameter("compid");
        }

        // hashCode ties both APM start marks to this activity instance.
        MonitorUtils.logAPMTotalPerceptionTimeStart(hashCode(), TextUtils.isEmpty(compPage) ? "apmTest" : compPage);
        MonitorUtils.logAPMPageContainerInitStart(hashCode(), TextUtils.isEmpty(compPage) ? "apmTest" : compPage);
        PageManger.getInstance().onActivityCreate(this, compId, compPage, new OnPageChangeListener() {
            @Override
            public void onChangeTitleBar(DefaultTitleView view) {
                if(fragment != null){
                    fragment.changeTitleBar(view);
                }
            }
        });

        // getStringExtra returns null when _host is absent.
        PageStackManager.insertMiddlePage(this, schemeData.getStringExtra("_host"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering runs after the base class's own teardown.
        PageStackManager.destroy(this);
        PageManger.getInstance().onActivityDestory(this);
    }

    public ImageView getBottomAnimImg() {
        return bottomImage;
    }

    public ImageView getTopAnimImg() {
        return topImage;
    }

    public View getWebviewContent() {
        return webviewContent;
    }
}
