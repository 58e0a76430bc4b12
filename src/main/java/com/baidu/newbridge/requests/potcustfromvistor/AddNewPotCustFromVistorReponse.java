/*
 * Read-only reply with no setters; a reply missing these fields reads as a failure with a null
 * tip.
 */
package com.baidu.newbridge.requests.potcustfromvistor;

import com.baidu.newbridge.utils.KeepAttr;

/**
 * Answer to turning a visitor into a potential customer: success and a tip to show.
 */
public class AddNewPotCustFromVistorReponse implements KeepAttr {
    private boolean success;
    private String tip;

    public boolean isSuccess() {
        return success;
    }

    public String getTip() {
        return tip;
    }
}
