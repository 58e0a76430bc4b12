/*
 * Subclasses MixSmsLoginActivity, overriding initViews and initData to do nothing.
 */
package com.baidu.newbridge.activity;

import com.baidu.crm.lib.account.sample.MixSmsLoginActivity;

public class SMSLoginActivityChild extends MixSmsLoginActivity {

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }
}
