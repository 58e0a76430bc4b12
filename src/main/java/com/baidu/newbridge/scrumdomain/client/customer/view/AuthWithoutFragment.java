/*
 * Fragment that shows a no-permission message: newInstance stores the text under "showText" in its
 * arguments, and init reads it back into tv_tips, keeping the layout's default text when the
 * string is null or empty.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.common.BaseTabFragment;

/**
 * 无权限fragment
 */
public class AuthWithoutFragment extends BaseTabFragment {

    public static AuthWithoutFragment newInstance(String showText) {
        AuthWithoutFragment fragment = new AuthWithoutFragment();
        Bundle bundle = new Bundle();
        bundle.putString("showText", showText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // getArguments returns null for a fragment created without newInstance, so instances
        // should be made through it.
        String showText = getArguments().getString("showText");
        TextView tvTips = mLayoutMain.findViewById(R.id.tv_tips);
        if(!TextUtils.isEmpty(showText)){
            tvTips.setText(showText);
        }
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
    public int getLayoutId() {
        return R.layout.layout_auth_without;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }
}
