/*
 * Reacts to the login check. On success it saves the current user as a remembered account, copies
 * the user's account to the multi-account preferences and refreshes the tab screen. On failure it
 * only logs. tabActivity must be set before a callback arrives.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.login.manger.MultipleLoginManager;
import com.baidu.newbridge.requests.LaikeApiHelper;
import com.baidu.newbridge.utils.AccountCopySPUtils;
import com.baidu.newbridge.utils.LogUtil;

class ValidateLoginCallback implements LaikeApiHelper.IPaaSLoginCallback
{
    MainTabActivity tabActivity;

    @Override
    public void onLoginSuccess() {
        LogUtil.d(MainTabActivity.TAG, "validateLogin - success");
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        MultipleLoginManager.getInstance().saveAccount(user);
        AccountCopySPUtils.copyToMultiPrefs(user.account);
        tabActivity.refreshLogin();
        // The home fragment may not exist yet, so it is only told to show when it is present.
        if (tabActivity.homeFragment != null) {
            tabActivity.homeFragment.onFragmentShow();
        }
    }

    @Override
    public void onLoginFail() {
        LogUtil.d(MainTabActivity.TAG, "validateLogin - fail");
    }
}
