/*
 * Request payload for adding a potential customer from a visitor: a user id plus one nested
 * VistorCustInfo record with the visitor's session, site, remark, guest-book message id and
 * contact ways, filled through the setters shown.
 */
package com.baidu.newbridge.requests.potcustfromvistor;

import java.util.ArrayList;
import java.util.List;

public class AddNewPotCustFromVistorReqEntity {

    /**
     * Starts at 1, and this class offers only a getter for it.
     */
    private Integer isIFanfan = 1;
    private String userId;
    private VistorCustInfo vistorCustInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getIsIFanfan() {
        return isIFanfan;
    }


    public VistorCustInfo getVistorCustInfo() {
        return vistorCustInfo;
    }

    public void setVistorCustInfo(VistorCustInfo vistorCustInfo) {
        this.vistorCustInfo = vistorCustInfo;
    }

    public static class VistorCustInfo {
        private String sessionid;
        private String bid;
        private String siteId;
        private String remark;
        /**
         * Defaults to the string "1"; like bid, sessionid and remark it has a getter but no setter
         * in this class.
         */
        private String fromGuestBook = "1";
        // 留言的id
        private String guestBookId;
        /**
         * Raw List that starts empty rather than null; setContactWays replaces the reference, so
         * passing null makes getContactWays return null.
         */
        private List contactWays = new ArrayList<>();

        public List getContactWays() {
            return contactWays;
        }

        public void setContactWays(List contactWays) {
            this.contactWays = contactWays;
        }

        public String getBid() {
            return bid;
        }


        public String getSessionid() {
            return sessionid;
        }

        public String getSiteId() {
            return siteId;
        }


        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public String getRemark() {
            return remark;
        }


        public String getFromGuestBook() {
            return fromGuestBook;
        }


        public String getGuestBookId() {
            return guestBookId;
        }

        public void setGuestBookId(String guestBookId) {
            this.guestBookId = guestBookId;
        }

    }
}
