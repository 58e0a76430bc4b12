/*
 * Reads a visitor-status notification whose body is JSON text rather than protobuf into a
 * BlkNtfVisitorNewStatus. It takes the top-level ids and timestamp, then a content object with
 * optional statusInfo, visitorBaseInfo and visitorInfo sections. The adata string inside content
 * is itself parsed as JSON to pick up third-party settings. Once content is attached,
 * parseToOldVisitorState copies its fields into the older status fields: account, device, session,
 * site, eid, status, info and nickname.
 */
package com.baidu.blink.msg.response;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkNtfVisitorNewStatus;
import com.baidu.cid.plugin.sdk.platform.utils.JsonUtils;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.protol.login_protocol.nano.Login;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 访客信息
 */
public class NtfVisitorStatusResponse extends BLinkBaseResponse {

    /**
     * Public result. It is null until parseData runs, and it is assigned before content is read,
     * so it can exist with content still null.
     */
    public BlkNtfVisitorNewStatus ntfVisitorNewState;
    private static final String TAG = "NtfVisitorStatusResponse";
    private Login.notify_vst_stat visitorStat;

    @Override
    protected void parseData(byte[] body) {

        try {
            // The bytes are decoded with the platform default charset. A null body throws here and
            // ends up in the catch below.
            String jsonStr = new String(body);
            JSONObject root = new JSONObject(jsonStr);
            ntfVisitorNewState = new BlkNtfVisitorNewStatus();
            // The opt getters return 0 or an empty string for a missing key, so absent fields
            // never abort the parse.
            ntfVisitorNewState.msgId = root.optLong("msgId");
            ntfVisitorNewState.reqId = root.optLong("reqId");
            ntfVisitorNewState.timestamp = root.optLong("timestamp");
            ntfVisitorNewState.traceId = root.optLong("traceId");
            ntfVisitorNewState.setAdata(root.optString("adata"));
            JSONObject jsonObject = root.optJSONObject("content");
            // Without a content object the method returns early and skips parseToOldVisitorState,
            // leaving the old-style fields unset.
            if (jsonObject == null) {
                return;
            }

            BlkNtfVisitorNewStatus.Content content = new BlkNtfVisitorNewStatus.Content();
            content.actionType = jsonObject.optString("actionType");
            content.adata = jsonObject.optString("adata");
            content.authtype = jsonObject.optInt("authtype");
            content.bid = jsonObject.optString("bid");
            content.chatCreateTime = jsonObject.optString("chatCreateTime");
            content.cmdType = jsonObject.optInt("cmdType");
            content.contentType = jsonObject.optInt("contentType");
            content.device = jsonObject.optInt("device");
            content.eId = jsonObject.optInt("eId");
            content.fromType = jsonObject.optInt("fromType");
            content.msgId = jsonObject.optLong("msgId");
            content.msgType = jsonObject.optInt("msgType");
            content.seqId = jsonObject.optLong("seqId");
            content.serviceType = jsonObject.optInt("serviceType");
            content.sessionId = jsonObject.optString("sessionId");
            content.sessionStateOp = jsonObject.optInt("sessionStateOp");
            content.siteId = jsonObject.optInt("siteId");
            JSONObject statusInfoJson = jsonObject.optJSONObject("statusInfo");
            if (statusInfoJson != null) {
                BlkNtfVisitorNewStatus.StatusInfo statusInfo = new BlkNtfVisitorNewStatus.StatusInfo();
                statusInfo.oldStatus = statusInfoJson.optInt("oldStatus");
                statusInfo.realStatus = statusInfoJson.optInt("realStatus");
                statusInfo.status = statusInfoJson.optInt("status");
                content.statusInfo = statusInfo;
            }
            content.timestamp = jsonObject.optLong("timestamp");
            content.toType = jsonObject.optInt("toType");
            content.userId = jsonObject.optString("userId");

            JSONObject visitorBaseInfo = jsonObject.optJSONObject("visitorBaseInfo");
            if (visitorBaseInfo != null) {
                BlkNtfVisitorNewStatus.VisitorBaseInfo baseInfo = new BlkNtfVisitorNewStatus.VisitorBaseInfo();
                baseInfo.num = visitorBaseInfo.optInt("num");
                baseInfo.preTransferTid = visitorBaseInfo.optString("preTransferTid");
                baseInfo.vid = visitorBaseInfo.optString("vid");
                baseInfo.visitorLabelInfo = visitorBaseInfo.optString("visitorLabelInfo");
                baseInfo.visitorLabelScore = visitorBaseInfo.optInt("visitorLabelScore");
                baseInfo.fromEngine = visitorBaseInfo.optString("fromEngine");
                baseInfo.ip = visitorBaseInfo.optString("ip");
                baseInfo.ipArea = visitorBaseInfo.optString("ipArea");
                baseInfo.visitTime = visitorBaseInfo.optString("visitTime");
                baseInfo.queryWord = visitorBaseInfo.optString("queryWord");
                baseInfo.fstVisit = visitorBaseInfo.optInt("fstVisit");
                baseInfo.leadsId = visitorBaseInfo.optInt("leadsId");
                baseInfo.visitFromUrl = visitorBaseInfo.optString("visitFromUrl");
                content.visitorBaseInfo = baseInfo;
                // region mirrors ipArea and is filled only when a visitorBaseInfo section exists.
                content.region = baseInfo.ipArea;
            }
            JSONObject visitorInfo = jsonObject.optJSONObject("visitorInfo");
            // visitorInfo1 is built even when there is no visitorInfo section. It is attached to
            // content only inside that branch, so third-party data from adata is dropped when
            // visitorInfo is absent.
            BlkNtfVisitorNewStatus.VisitorInfo visitorInfo1 = new BlkNtfVisitorNewStatus.VisitorInfo();

            // A non-empty adata must be a JSON object string. Otherwise the constructor throws,
            // the rest of the parse stops, and content is never attached to ntfVisitorNewState.
            if (!TextUtils.isEmpty(content.adata)) {
                JSONObject adaata = new JSONObject(content.adata);
                JSONObject thirdParty = adaata.optJSONObject("thirdParty");
                if(thirdParty != null) {
                    Visitor.ThirdParty thirdParty1 = new Visitor.ThirdParty();
                    thirdParty1.setType(thirdParty.optInt("type"));
                    thirdParty1.bcpServiceInviteFlag = thirdParty.optInt("bcpServiceInviteFlag");
                    visitorInfo1.thirdParty = thirdParty1;
                }
            }
            if (visitorInfo != null) {
                visitorInfo1.reason = visitorInfo.optString("reason");
                JSONObject from = visitorInfo.optJSONObject("from");
                if (from != null) {
                    BlkNtfVisitorNewStatus.From info = new BlkNtfVisitorNewStatus.From();
                    info.id = from.optString("id");
                    info.type = from.optInt("type");
                    visitorInfo1.from = info;
                }
                JSONObject to = visitorInfo.optJSONObject("to");
                if (to != null) {
                    BlkNtfVisitorNewStatus.To info = new BlkNtfVisitorNewStatus.To();
                    info.id = to.optString("id");
                    info.type = to.optInt("type");
                    visitorInfo1.to = info;
                }
                // Null entries are skipped, so the list can be shorter than the array: [obj, null,
                // obj] yields two peers. An empty or missing array leaves peers null.
                JSONArray peerArray = visitorInfo.optJSONArray("peers");
                if (peerArray != null && peerArray.length() > 0) {
                    visitorInfo1.peers = new ArrayList<>();
                    for (int i = 0; i < peerArray.length(); i++) {
                        JSONObject peer = peerArray.optJSONObject(i);
                        if (peer == null) {
                            continue;
                        }
                        BlkNtfVisitorNewStatus.Peers peers = new BlkNtfVisitorNewStatus.Peers();
                        peers.authType = peer.optInt("authType");
                        peers.id = peer.optString("id");
                        peers.right = peer.optInt("right");
                        peers.sinfo = peer.optString("sinfo");
                        peers.stat = peer.optInt("stat");
                        peers.type = peer.optInt("type");
                        visitorInfo1.peers.add(peers);
                    }
                }
                content.visitorInfo = visitorInfo1;
                // visitorPages is read from content, but only when a visitorInfo section exists.
                content.visitorPages = jsonObject.optInt("visitorPages");
            }
            // content is attached only after every section parsed. parseToOldVisitorState relies
            // on it being non-null.
            ntfVisitorNewState.content = content;
            parseToOldVisitorState();
        } catch (Exception e) {
            // Any JSON error only prints a stack trace. ntfVisitorNewState may keep its top-level
            // fields while content stays null.
            e.printStackTrace();
        }
    }

    /**
     * Copies the parsed content into the older status fields: account from authtype and bid,
     * device, session id, site id, eid, status and realStatus, the serialized visitorInfo, and the
     * first peer's nickname. It does nothing when content is missing.
     */
    private void parseToOldVisitorState() {
        if (ntfVisitorNewState != null && ntfVisitorNewState.content != null) {
            BlkAccount account = new BlkAccount();
            account.setAuthType(ntfVisitorNewState.content.authtype);
            // bid, already a string, becomes the account's user name.
            account.setUserName(String.valueOf(ntfVisitorNewState.content.bid));
            ntfVisitorNewState.setAccount(account);
            ntfVisitorNewState.setDevice(ntfVisitorNewState.content.device);
            ntfVisitorNewState.setSessionId(ntfVisitorNewState.content.sessionId);
            ntfVisitorNewState.setSiteId(ntfVisitorNewState.content.siteId);
            ntfVisitorNewState.setEid(ntfVisitorNewState.content.eId);
            // status and realStatus change only when a statusInfo section was present.
            if (ntfVisitorNewState.content.statusInfo != null) {
                ntfVisitorNewState.setStatus(ntfVisitorNewState.content.statusInfo.status);
                ntfVisitorNewState.realStatus = ntfVisitorNewState.content.statusInfo.realStatus;
            }
            // Without visitorInfo, both info and nickname stay unset.
            if (ntfVisitorNewState.content.visitorInfo == null) {
                return;
            }
            try {
                // The whole visitorInfo object is serialized back to JSON for setInfo. If
                // serialization fails, the error is printed and the nickname step still runs.
                ntfVisitorNewState.setInfo(JsonUtils.fromObjectToJSONString(ntfVisitorNewState.content.visitorInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The nickname comes from the first peer only, and that peer's sinfo must be a
                // JSON object string. For example, sinfo {"nickname":"n1"} gives "n1", and a sinfo
                // without the key gives an empty string.
                if (ntfVisitorNewState.content.visitorInfo.peers != null &&
                        ntfVisitorNewState.content.visitorInfo.peers.size() > 0 &&
                        ntfVisitorNewState.content.visitorInfo.peers.get(0) != null &&
                        !TextUtils.isEmpty(ntfVisitorNewState.content.visitorInfo.peers.get(0).sinfo)) {
                    JSONObject jsonObject = new JSONObject(ntfVisitorNewState.content.visitorInfo.peers.get(0).sinfo);
                    ntfVisitorNewState.setNickname(jsonObject.optString("nickname"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected String createProtolBody() {
        if (visitorStat != null)
            return visitorStat.toString();
        return "";
    }

    public Login.notify_vst_stat getStatus() {
        return visitorStat;
    }
}
