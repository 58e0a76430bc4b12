/*
 * Provides a login fragment whose state reset, cancel and bind hooks do nothing, while view
 * creation is left to BaseLoginFragment.
 */
package com.baidu.newbridge.login;

import android.os.Bundle;
import android.view.View;

import com.baidu.crm.lib.account.sample.BaseLoginFragment;

public class WeChatLoginFragment extends BaseLoginFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void resetState(boolean isOnResume) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onNeedBind() {

    }
}
