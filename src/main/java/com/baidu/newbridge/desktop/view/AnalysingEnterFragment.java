/*
 * Screen that shows one level of grouped analysis entries. It reads a configuration bean from the
 * hosting activity's intent under EXTRA_CONFIG_SETTING_BEAN and hands it to an
 * AnalysingEnterController, which renders the groups into contentLayout. onCreate creates the
 * controller and reads the bean, onViewCreated looks up the content container and title bar, and
 * init triggers rendering, so init depends on both having run first.
 */
package com.baidu.newbridge.desktop.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.ScreenUtil;
import com.baidu.newbridge.utils.config.ConfigSettingBean.AffConfigSettingBean.ContentBean;
import com.baidu.newbridge.view.BGATitleBar;

public class AnalysingEnterFragment extends BaseFragment {

    LinearLayout contentLayout;

    private BGATitleBar mBGATitleBar;

    private ContentBean.NativeContentBean contentBean;
    private AnalysingEnterController controller;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new AnalysingEnterController(this);
        // Reads the same extra key that AnalysingEnterController writes when it opens a nested
        // analysis screen.
        contentBean = (ContentBean.NativeContentBean) this.getActivity().getIntent().getSerializableExtra("EXTRA_CONFIG_SETTING_BEAN");
    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both views are looked up on the inherited rootView. initEvent and init depend on these
        // fields being set.
        contentLayout = (LinearLayout) rootView.findViewById(2131297285);
        mBGATitleBar = (BGATitleBar) rootView.findViewById(2131299281);
        Log.d(getClass().getSimpleName(), "screen dpi = " + ScreenUtil.getDensity(getActivity()));
    }

    @Override
    protected void initEvent() {
        // Only the left title-bar button does anything: it finishes the inherited context. The
        // other three callbacks are empty.
        if (mBGATitleBar != null) {
            mBGATitleBar.setDelegate(new BGATitleBar.Delegate() {
                @Override
                public void onClickLeftCtv() {
                    context.finish();
                }

                @Override
                public void onClickTitleCtv() {
                }

                @Override
                public void onClickRightCtv() {
                }

                @Override
                public void onClickRightSecondaryCtv() {
                }
            });
        }
    }

    @Override
    protected void init() {
        // Rendering happens only when the bean has at least one sub-group and init runs on the
        // main thread; otherwise contentLayout stays as inflated.
        if (null != contentBean.getSubGroups() && 0 != contentBean.getSubGroups().size()) {
            if (AppUtils.isMainThread()) {
                controller.renderGroups(contentLayout, contentBean);
                Log.d("TAG", contentBean.getSubGroups().toString());
            }
        }
    }


    @Override
    public int getLayoutId() {
        return 2131493284;
    }

    @Override
    public Object getUiScreen() {
        // Returns null, so this screen supplies no UI screen object.
        return null;
    }

}
