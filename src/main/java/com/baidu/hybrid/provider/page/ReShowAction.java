/*
 * Calls the page back with success every time its CompWebFragment resumes. Each call adds another
 * listener, so after n calls every resume triggers n callbacks. Other fragment types never get a
 * callback.
 */
package com.baidu.hybrid.provider.page;

import androidx.fragment.app.Fragment;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.CompWebFragment;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;

import org.json.JSONObject;

public class ReShowAction extends BaseAction {

    public ReShowAction() {
        super();
    }

    @Override
    public void doAction(final HybridContainer container, JSONObject args, final AsyncCallback callback,
                         Component component, String assetId) {
        Fragment fragment = container.getAttachedFragment();
        if (fragment instanceof CompWebFragment) {
            ((CompWebFragment) fragment).registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener() {
                @Override
                public void onResume() {
                    callback.callback(NativeResponse.success());
                }
            });
        }
    }

    @Override
    public boolean needStatRunloop() {
        // Answers false, unlike the other page actions in this package, which answer true.
        return false;
    }
}
