/*
 * Keeps the config service's local "account" value in step with the host's getAccount and
 * watchAccount actions. At construction, and again when either action is registered through
 * setAction, it reads the account once and subscribes to watchAccount, so each pushed account
 * replaces the stored one. Synchronous getAccount calls made through this proxy also refresh the
 * stored account when login state, bduss or uid changed. For watchAccount calls tied to a
 * component, it updates that component's stoken cookie before the caller sees the response.
 */
package com.baidu.hybrid.provider.proxy;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.config.DcpsAccount;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.ActionProviderProxy;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.service.ServiceManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bdbox Account同步给dcps的Configuration.account
 *
 */
public class DibbleAccountInfoProvider extends ActionProviderProxy{

    private static final String ACTION_NAME_GETACCOUNT = "getAccount";
    private static final String ACTION_NAME_WATCHACCOUNT = "watchAccount";

    public DibbleAccountInfoProvider(ActionProvider actionProvider) {
        super(actionProvider);
        if (getAction(ACTION_NAME_GETACCOUNT) != null) {
            // Goes through getAccount, which calls the wrapped provider directly, so this stores
            // the result without the change check used in execSync.
            ServiceManager.instance().configService().setLocal("account", getAccount());
        }
        if (getAction(ACTION_NAME_WATCHACCOUNT) != null) {
            // The null component sends this through the pass-through branch of exec, so no cookie
            // update runs for the internal subscription.
            exec(null, ACTION_NAME_WATCHACCOUNT, null, null, null, new BaseAction.AsyncCallback() {
                @Override
                public void callback(NativeResponse response) {
                    DcpsAccount account = convert(response);
                    // Responses that cannot be converted are ignored, keeping the last stored
                    // account.
                    if (account == null) {
                        return;
                    }
                    ServiceManager.instance().configService().setLocal("account", account);
                }
            });
        }
    }

    @Override
    public void setAction(String actionName, BaseAction actionImpl) {
        super.setAction(actionName, actionImpl);
        // Registering an implementation after construction repeats the constructor's wiring, so
        // late-registered actions still feed the config.
        if (ACTION_NAME_WATCHACCOUNT.equals(actionName)) {
            exec(null, ACTION_NAME_WATCHACCOUNT, null, null, null, new BaseAction.AsyncCallback() {
                @Override
                public void callback(NativeResponse response) {
                    DcpsAccount account = convert(response);
                    if (account == null) {
                        return;
                    }
                    ServiceManager.instance().configService().setLocal("account", account);
                }
            });
        } else if (ACTION_NAME_GETACCOUNT.equals(actionName)) {
            DcpsAccount account = getAccount();
            if (account != null) {
                ServiceManager.instance().configService().setLocal("account", account);
            }
        }
    }

    @Override
    public void exec(HybridContainer container, String actionName, JSONObject extra, final Component component, String page, BaseAction.AsyncCallback callback) {

        // Only watchAccount calls with both a component and a callback get the cookie step;
        // everything else passes straight through.
        if(!ACTION_NAME_WATCHACCOUNT.equals(actionName) ||  component == null || callback == null){
            super.exec(container, actionName, extra, component, page, callback);
            return;
        }

        final BaseAction.AsyncCallback combineCallback = callback;
        super.exec(container, actionName, extra, component, page, new BaseAction.AsyncCallback() {
            @Override
            public void callback(final NativeResponse nativeResponse) {
                // Login state comes from a fresh synchronous getAccount. The caller's callback
                // waits until the component reports the cookie update done.
                component.updateStoken2Cookie(getAccount() != null && getAccount().isLogin, new Component.UpdateStokenCallback() {
                    @Override
                    public void exec() {
                        combineCallback.callback(nativeResponse);
                    }
                });
            }
        });
    }

    public DcpsAccount getAccount() {
        // Uses the wrapped provider field, bypassing this class's execSync and therefore its
        // sync-on-change step.
        NativeResponse response =  provider.execSync(null, ACTION_NAME_GETACCOUNT, null, null, null);
        return convert(response);
    }

    @Override
    public NativeResponse execSync(final HybridContainer container, final String actionName, final JSONObject params, final Component component, final String page) {
        NativeResponse response = super.execSync(container, actionName, params, component, page);
        // Only successful getAccount results can change the stored account; other actions return
        // untouched.
        if (ACTION_NAME_GETACCOUNT.equals(actionName)) {
            if (response.getErrno() == 0) {
                DcpsAccount account = convert(response);
                if (isNeedSyncAccount(account)) {
                    ServiceManager.instance().configService().setLocal("account", account);
                }
            }
        }
        return response;
    }

    private boolean isNeedSyncAccount(DcpsAccount account) {
        if (account == null) {
            return false;
        }

        // The stored account is read without a null check, so the config service must already hold
        // an account object.
        DcpsAccount oldAccount = ServiceManager.instance().configService().account();
        if (account.isLogin != oldAccount.isLogin) {
            return true;
        }

        // Null fields on the new account count as "". A null bduss against a stored "" is no
        // change.
        String bduss = "";
        if (account.bduss != null) {
            bduss = account.bduss;
        }
        if (!bduss.equals(oldAccount.bduss)) {
            return true;
        }

        String uid = "";
        if (account.uid != null) {
            uid = account.uid;
        }
        if (!uid.equals(oldAccount.uid)) {
            return true;
        }

        return false;
    }


    private DcpsAccount convert (NativeResponse response) {
        DcpsAccount configAccount = null;

        try {
            // A data object that is already a DcpsAccount is used as is. Otherwise the response's
            // JSON "data" is read as an object, or parsed from its string form.
            if (DcpsAccount.class.isInstance(response.getData())) {
                configAccount = (DcpsAccount)response.getData();
            } else {
                JSONObject jsonObject = response.toJson();
                JSONObject data = jsonObject.optJSONObject("data");
                if (data == null) {
                    // data 可能为String格式
                    data = new JSONObject(jsonObject.optString("data"));
                }
                configAccount = new DcpsAccount(data);
            }
        } catch (JSONException e) {
            // Data that cannot be parsed yields null, which every caller treats as nothing to
            // sync.
            e.printStackTrace();
        }

        return configAccount;
    }

}
