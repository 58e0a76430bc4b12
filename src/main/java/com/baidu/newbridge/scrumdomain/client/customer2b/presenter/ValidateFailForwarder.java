/*
 * Adapts FormManager's validation-failure callback to
 * CustomerFormPresenter.OnValidateFailListener, turning the failing provider into a view: a text
 * field's focus layout or a picker's root layout.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.ReferLayoutProvider;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutProvider;
import com.baidu.topsaler.customui.autoform.FormManager;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;

class ValidateFailForwarder implements FormManager.OnValidateFailListener {
    CustomerFormPresenter.OnValidateFailListener validateFailListener;

    @Override
    public void onValidateFail(LayoutProvider provider) {
        // Nothing is forwarded when no listener is set or the provider is of another type.
        if (validateFailListener != null && provider instanceof TextLayoutProvider) {
            validateFailListener.onFieldValidateFail(((TextLayoutProvider) provider).getFocusLayout());
        } else if (validateFailListener != null && provider instanceof ReferLayoutProvider) {
            validateFailListener.onFieldValidateFail(((ReferLayoutProvider) provider).getRootLayout());
        }
    }
}
