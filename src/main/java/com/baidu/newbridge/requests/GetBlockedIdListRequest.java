/*
 * Fetches the visitor blacklist from visitorBlock/visitorList.action and parses it into
 * GetBlockedIdListResponse. createSendData posts a fixed page number and page size together with
 * the session cookie. createParser binds JsonParser to the response class, whose data.dataList
 * holds one BlockedId per blocked visitor. Only page 1 is ever requested, since both paging values
 * are constant strings.
 */
package com.baidu.newbridge.requests;

import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.common.volley.http.AbstractRequester;
import com.common.volley.http.BaseResponse;
import com.common.volley.http.HttpRequestData;
import com.common.volley.http.IParser;
import com.common.volley.http.JsonParser;

import java.io.Serializable;

/**
 * 获取黑名单列表
 */

public class GetBlockedIdListRequest extends AbstractRequester {

    public static class GetBlockedIdListResponse extends BaseResponse {

        /**
         * Kept at -1 unless the reply sets it, so isSuccess, which wants exactly 0, fails on a
         * reply without a status.
         */
        public int status = -1;

        @Override
        public boolean isSuccess() {
            return status == 0;
        }

        public GetBlockedIdList data;

        /**
         * Wraps the paging values and the entries. curPage and count are filled from the reply,
         * independent of what was posted.
         */
        public static class GetBlockedIdList {

            public int curPage;
            public int count;

            public BlockedId[] dataList;

            /**
             * Implements Serializable, so an entry can go through Java serialization, for example
             * as an Android Intent extra. Every field is public and also has a getter and setter,
             * so callers may use either form.
             */
            public static class BlockedId implements Serializable {

                public String getWaiter() {
                    return waiter;
                }

                public void setWaiter(String waiter) {
                    this.waiter = waiter;
                }

                public String getSiteUrl() {
                    return siteUrl;
                }

                public void setSiteUrl(String siteUrl) {
                    this.siteUrl = siteUrl;
                }

                /**
                 * The numeric ids and dataType are plain ints, so a value the reply leaves out
                 * reads as 0 rather than null.
                 */
                public int id;
                public int siteId;
                public int userId;
                public int subUserId;
                public String bid;
                /**
                 * Times are kept as strings exactly as the reply gives them; nothing here parses
                 * them into dates.
                 */
                public String blockTime;
                public String unblockTime;
                public int unblockSubUserId;
                public int dataType;
                public String gmtCreate;
                public String gmtUpdate;
                public String blockCause;
                public String waiter;
                public String siteUrl;


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }


                public int getSiteId() {
                    return siteId;
                }

                public void setSiteId(int siteId) {
                    this.siteId = siteId;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public int getSubUserId() {
                    return subUserId;
                }

                public void setSubUserId(int subUserId) {
                    this.subUserId = subUserId;
                }

                public String getBid() {
                    return bid;
                }

                public void setBid(String bid) {
                    this.bid = bid;
                }

                public String getBlockTime() {
                    return blockTime;
                }

                public void setBlockTime(String blockTime) {
                    this.blockTime = blockTime;
                }

                public String getUnblockTime() {
                    return unblockTime;
                }

                public void setUnblockTime(String unblockTime) {
                    this.unblockTime = unblockTime;
                }

                public int getUnblockSubUserId() {
                    return unblockSubUserId;
                }

                public void setUnblockSubUserId(int unblockSubUserId) {
                    this.unblockSubUserId = unblockSubUserId;
                }

                public int getDataType() {
                    return dataType;
                }

                public void setDataType(int dataType) {
                    this.dataType = dataType;
                }

                public String getGmtCreate() {
                    return gmtCreate;
                }

                public void setGmtCreate(String gmtCreate) {
                    this.gmtCreate = gmtCreate;
                }

                public String getGmtUpdate() {
                    return gmtUpdate;
                }

                public void setGmtUpdate(String gmtUpdate) {
                    this.gmtUpdate = gmtUpdate;
                }

                public String getBlockCause() {
                    return blockCause;
                }

                public void setBlockCause(String blockCause) {
                    this.blockCause = blockCause;
                }
            }
        }
    }


    @Override
    protected HttpRequestData createSendData() {
        HttpRequestData sendData = new HttpRequestData();
        sendData.setUrl(DebugSetConfig.getInstance().getCurrentWebUrl() + "visitorBlock/visitorList.action");
        sendData.setAppUrl(true);
        sendData.setGet(false);
        // curPage is fixed at 1 and never advanced, so entries beyond the page size are not
        // fetched by this class.
        sendData.addPostParam("curPage", "1");
        // 要求一次性请求黑名单所有的数据
        sendData.addPostParam("count", "500");

        // Without a current user the request carries no cookie. With one, token abc and uid 42
        // give __cookies_token__=abc;USERID=42.
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        if (null != user) {
            String _cookies_token = user.getToken();
            StringBuffer sb = new StringBuffer()
                    .append("__cookies_token__=").append(_cookies_token).append(";");

            String userid = user.getUid();
            sb.append("USERID=").append(userid);
            sendData.setCookie(sb.toString());
        }
        return sendData;
    }

    @Override
    protected IParser<BaseResponse> createParser() {
        return new JsonParser(GetBlockedIdListResponse.class);
    }
}
