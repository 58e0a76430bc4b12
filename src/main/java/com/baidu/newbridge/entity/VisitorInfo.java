/*
 * Mirrors the visitor information JSON field by field, with a nested static class for each part.
 * Most of these classes have public fields plus setters for filling them by hand. Every class is
 * Serializable so that a whole VisitorInfo serializes with its parts, and any new part must be
 * Serializable too. Parts missing from the JSON stay null.
 */
package com.baidu.newbridge.entity;

import java.io.Serializable;

/**
 * The visitor information JSON that the IM server sends with a visitor's status: basic data,
 * the current visit, chat and client, the chat peers, who the chat moved from and to, and why.
 */
public class VisitorInfo implements Serializable {
    public BasicInfo basicInfo;
    public CurrentVisitInfo currentVisitInfo;
    /**
     * Has no getter or setter; read the public field directly.
     */
    public CurrentChatInfo currentChatInfo;
    public CurrentClientInfo currentClientInfo;
    public Visitor.ThirdParty thirdParty;
    /**
     * Null when absent from the JSON; check it before looping.
     */
    public Peer[] peers;
    public From from;
    public To to;
    public String reason;

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public CurrentVisitInfo getCurrentVisitInfo() {
        return currentVisitInfo;
    }

    public void setCurrentVisitInfo(CurrentVisitInfo currentVisitInfo) {
        this.currentVisitInfo = currentVisitInfo;
    }

    public CurrentClientInfo getCurrentClientInfo() {
        return currentClientInfo;
    }

    public void setCurrentClientInfo(CurrentClientInfo currentClientInfo) {
        this.currentClientInfo = currentClientInfo;
    }

    public Peer[] getPeers() {
        return peers;
    }

    public void setPeers(Peer[] peers) {
        this.peers = peers;
    }

    public From getFrom() {
        return from;
    }

    public To getTo() {
        return to;
    }

    /**
     * A member of the chat: its id, user id, right (0 talking, 1 transferred in) and state
     * (5 transferring), with its extra info as JSON.
     */
    public static class Peer implements Serializable {
        public String id;
        public String uid;
        public int right;
        public int stat;
        /**
         * Kept as the raw JSON string; Sinfo is the shape it is parsed into, which is done outside
         * this class.
         */
        public String sinfo;

        /** The peer's extra info: its nickname. */
        public static class Sinfo implements Serializable {
            public String nickname;
        }
    }

    public static class BasicInfo implements Serializable {
        /**
         * A boxed Integer, unlike the other numbers, so a missing eid stays null instead of 0;
         * unboxing a null throws.
         */
        public Integer eid;
        public String bid;
        public boolean fstVisit;
        public String siteId;
        public String name;
        public String headUrl;
        public String vid;
        public int num;

        public void setEid(Integer eid) {
            this.eid = eid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public void setFstVisit(boolean fstVisit) {
            this.fstVisit = fstVisit;
        }

        public void setSiteId(String siteId) {
            this.siteId = siteId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    public static class CurrentVisitInfo implements Serializable {
        /**
         * clientType also appears in CurrentClientInfo; only that copy has a setter.
         */
        public int clientType;
        public String ipArea;
        public String fromUrl;
        public String keyWord;
        public String queryWord;
        public String ip;
        /**
         * A string, not a time type; it keeps whatever format the server sent.
         */
        public String visitTime;
        public int visitPages;
        public String fromEngine;

        public void setIpArea(String ipArea) {
            this.ipArea = ipArea;
        }

        public void setFromUrl(String fromUrl) {
            this.fromUrl = fromUrl;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public void setQueryWord(String queryWord) {
            this.queryWord = queryWord;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setVisitTime(String visitTime) {
            this.visitTime = visitTime;
        }

        public void setVisitPages(int visitPages) {
            this.visitPages = visitPages;
        }

        public void setFromEngine(String fromEngine) {
            this.fromEngine = fromEngine;
        }
    }

    public static class CurrentChatInfo implements Serializable {
        public String fromUrl;
    }

    public static class CurrentClientInfo implements Serializable {
        public int clientType;

        public void setClientType(int clientType) {
            this.clientType = clientType;
        }
    }

    /** Where a transferred chat came from: id and user type (0 or 4 customer service). */
    public static class From implements Serializable {
        /**
         * From and To have no setters, and each is reached through a getter or the public field.
         */
        public String id;
        public int type;
    }

    /** Where a transferred chat went: id and user type. */
    public static class To implements Serializable {
        public String id;
        public int type;
    }
}
