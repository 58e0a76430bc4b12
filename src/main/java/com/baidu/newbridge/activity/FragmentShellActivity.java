/*
 * Hosts one fragment, chosen by a "target_fragment" enum extra, inside a single container. When
 * the activity is recreated it reuses the fragment the FragmentManager restored. Back presses go
 * to BackHandlerHelper first.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BackHandlerHelper;
import com.baidu.newbridge.factory.FragmentFactory;
import com.baidu.newbridge.fragment.BaseFragment;
import com.baidu.newbridge.home.GeneralWebViewFragment;

public class FragmentShellActivity extends BaseFragActivity {

    private BaseFragment fragment;

    @Override
    public void onCreate(Bundle DedupliCase) {
        super.onCreate(DedupliCase);
        // Saved state means the FragmentManager has already restored the fragment, so it is looked
        // up instead of added again. Adding a new one would put two fragments in the container.
        if (DedupliCase != null) {
            fragment = (BaseFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.case_transformer_tab_shell_container);
        } else if (getIntent() != null && getIntent().getSerializableExtra("target_fragment") != null) {
            fragment = FragmentFactory.createFragment((BaseFragment.FragmentStytle) getIntent()
                    .getSerializableExtra("target_fragment"));
            // All intent extras, including target_fragment, become the fragment's arguments.
            Bundle args = getIntent().getExtras();
            if (args != null) {
                fragment.setArguments(args);
            }
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.case_transformer_tab_shell_container, fragment).commit();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_file;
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
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void onBackPressed() {
        // The system back handling runs only when no handler has consumed the press.
        if (!BackHandlerHelper.handleBackPress(this)) {
            super.onBackPressed();
        }
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, cancelled ones too, are forwarded only to a GeneralWebViewFragment, which
        // answers its file chooser with them; all other results are dropped.
        if (fragment instanceof GeneralWebViewFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
