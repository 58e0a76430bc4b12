/*
 * Request parameter wrapping one authorization update; authInfo is created eagerly, so callers can
 * fill it without a null check.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;

public class AgentAuthorizeApplyUpdateParam implements KeepAttr {

    public AuthInfoParam authInfo = new AuthInfoParam();

    public static class AuthInfoParam implements KeepAttr {

        /**
         * Fields are public as well as having getters and setters, so they can be written either
         * way; unset numbers stay 0 and strings null.
         */
        public long authLogId;
        public String authLoginName;
        public String authUcName;
        /**
         * Kept as a plain int, so an answer never set reads as 0, the same as an explicit 0.
         */
        public int answer;

        public int authDays;

        public long getAuthLogId() {
            return authLogId;
        }

        public String getAuthLoginName() {
            return authLoginName;
        }

        public String getAuthUcName() {
            return authUcName;
        }

        public int getAnswer() {
            return answer;
        }

        public int getAuthDays() {
            return authDays;
        }

        public void setAuthLogId(long authLogId) {
            this.authLogId = authLogId;
        }

        public void setAuthLoginName(String authLoginName) {
            this.authLoginName = authLoginName;
        }

        public void setAuthUcName(String authUcName) {
            this.authUcName = authUcName;
        }

        public void setAnswer(int answer) {
            this.answer = answer;
        }

        public void setAuthDays(int authDays) {
            this.authDays = authDays;
        }
    }

}
