/*
 * Keeps one lazily created instance that caches whether the user accepted the agreement and
 * mirrors that value to preferences under a single key.
 */
package com.baidu.newbridge.utils.agreement;

import com.baidu.newbridge.utils.PreferencesUtil;

/**
 * 协议同意状态，保存在 Preferences 中
 */
public class AgreementState {
    private boolean agreed;
    private static AgreementState instance;

    private AgreementState(){
        agreed = false;
    }

    public static AgreementState getInstance(){
        if(null == instance){
            instance = new AgreementState();
        }
        return instance;
    }

    /**
     * 是否已同意协议
     */
    public boolean isAgreed(){
        // Only a true value short-circuits. While the flag is false, every call rereads
        // preferences, so an agreement saved elsewhere is picked up.
        if(agreed){
            return agreed;
        }
        agreed = PreferencesUtil.getBoolean("key_agreement_has_confirmed",false);
        return agreed;
    }

    /**
     * 设置是否同意协议并保存
     */
    public void setAgreed(boolean agreed){
        // Updates memory and preferences together, so later isAgreed calls return the same value.
        this.agreed = agreed;
        PreferencesUtil.putBoolean("key_agreement_has_confirmed",agreed);
    }

}
