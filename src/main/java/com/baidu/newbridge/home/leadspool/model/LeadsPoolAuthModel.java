/*
 * Response model for the lead-pool permission call. The outer object wraps one GetLeadsPoolAuth,
 * which holds two boolean flags that callers read through the nested getter chain.
 */
package com.baidu.newbridge.home.leadspool.model;

import com.baidu.newbridge.utils.KeepAttr;

public class LeadsPoolAuthModel implements KeepAttr {
    private GetLeadsPoolAuth getLeadsPoolAuth;

    public GetLeadsPoolAuth getGetLeadsPoolAuth() {
        return getLeadsPoolAuth;
    }

    public void setGetLeadsPoolAuth(GetLeadsPoolAuth getLeadsPoolAuth) {
        this.getLeadsPoolAuth = getLeadsPoolAuth;
    }

    /**
     * Both flags are primitives, so an unset value reads as false. The outer getGetLeadsPoolAuth
     * still returns null until a value is set, so check it before calling isLeadsPoolAuth or
     * isCallAuth.
     */
    public static class GetLeadsPoolAuth implements KeepAttr{
        private boolean leadsPoolAuth;
        private boolean callAuth;

        public boolean isLeadsPoolAuth() {
            return leadsPoolAuth;
        }

        public void setLeadsPoolAuth(boolean leadsPoolAuth) {
            this.leadsPoolAuth = leadsPoolAuth;
        }

        public boolean isCallAuth() {
            return callAuth;
        }

        public void setCallAuth(boolean callAuth) {
            this.callAuth = callAuth;
        }
    }
}
