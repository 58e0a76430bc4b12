/*
 * Customer record carried into the care SMS page as a serializable intent extra. It exposes only
 * getters, and the fragment forwards it whole to the save request.
 */
package com.baidu.newbridge.communication;

import java.io.Serializable;

public class CustExtendRecordVO implements Serializable {
    private String userId;
    private String bid;
    private String custId;
    private String sessionId;
    private String custName;

    public String getCustId() {
        return custId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getBid() {
        return bid;
    }

    public String getCustName() {
        return custName;
    }
}
