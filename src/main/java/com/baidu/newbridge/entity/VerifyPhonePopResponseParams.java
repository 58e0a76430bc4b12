/*
 * Plain holder for a popup flag and a phone string, read and written through getters and setters
 * and printed by toString.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

public class VerifyPhonePopResponseParams implements KeepAttr {
    private boolean popupStatus;
    private String secretPhone;

    public boolean isPopupStatus() {
        return popupStatus;
    }

    public void setPopupStatus(boolean popupStatus) {
        this.popupStatus = popupStatus;
    }

    public String getSecretPhone() {
        return secretPhone;
    }

    public void setSecretPhone(String secretPhone) {
        this.secretPhone = secretPhone;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and the phone value is wrapped in single quotes.
        return "VerifyPhonePopResponseParams{" +
                "popupStatus=" + popupStatus +
                ", secretPhone='" + secretPhone + '\'' +
                '}';
    }
}
