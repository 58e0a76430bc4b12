/*
 * Turns a visitor-list response into BlkVisitorStatus records for the current account.
 * convertVisitors walks six visitor categories in a fixed order and calls convertVisitor on each
 * entry. convertVisitor drops entries transferred to another account, copies device, session,
 * site, status and a bid-based account into the record, and serializes the gathered details as a
 * VisitorInfo JSON string into its info field. countActiveVisitors separately counts status-4
 * visitors in the list held by BrowseVisitorLogic.
 */
package com.baidu.newbridge.utils;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkAccount;
import com.baidu.blink.entity.BlkVisitorStatus;
import com.baidu.cid.plugin.sdk.platform.utils.JsonUtils;
import com.baidu.newbridge.entity.GetVisitorsListResponse.AnyVisitorObj;
import com.baidu.newbridge.entity.GetVisitorsListResponse.BasicInfo;
import com.baidu.newbridge.entity.GetVisitorsListResponse.CurrentChatInfo;
import com.baidu.newbridge.entity.GetVisitorsListResponse.CurrentVisitInfo;
import com.baidu.newbridge.entity.GetVisitorsListResponse.Peers;
import com.baidu.newbridge.entity.GetVisitorsListResponse.ThirdParty;
import com.baidu.newbridge.entity.GetVisitorsListResponse.VisitorsObj;
import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.entity.VisitorInfo;
import com.baidu.newbridge.entity.VisitorInfo.Peer;
import com.baidu.newbridge.logic.BrowseVisitorLogic;

import java.util.ArrayList;
import java.util.List;

public class VisitorsHelper {

    /**
     * 将各状态的访客列表合并转换为BlkVisitorStatus列表
     */
    public static List<BlkVisitorStatus> convertVisitors(VisitorsObj visitorsObj) {
        // Null input gives null rather than an empty list, while a response with no categories
        // gives an empty list; callers must handle both.
        if (visitorsObj == null) {
            return null;
        }
        // Output order follows the blocks below: visiting, queueing, inviting, talking, robot,
        // then receptionByOthers. Entries are not deduplicated, so one listed in two categories
        // appears twice.
        List<BlkVisitorStatus> staffStatusList = new ArrayList<>();
        if (visitorsObj.visiting != null) {
            BlkVisitorStatus staffStatus;
            for (AnyVisitorObj entry : visitorsObj.visiting) {
                staffStatus = convertVisitor(entry);
                // Null here means either a null entry or one whose pre-transfer id belongs to
                // another account; both are skipped.
                if (staffStatus == null)
                    continue;
                staffStatusList.add(staffStatus);
            }
        }


        if (visitorsObj.queueing != null) {
            BlkVisitorStatus staffStatus;
            for (AnyVisitorObj entry : visitorsObj.queueing) {
                staffStatus = convertVisitor(entry);
                if (staffStatus == null)
                    continue;
                staffStatusList.add(staffStatus);
            }
        }

        if (visitorsObj.inviting != null) {
            BlkVisitorStatus staffStatus;
            for (AnyVisitorObj entry : visitorsObj.inviting) {
                staffStatus = convertVisitor(entry);
                if (staffStatus == null)
                    continue;
                staffStatusList.add(staffStatus);
            }
        }

        if (visitorsObj.talking != null) {
            BlkVisitorStatus staffStatus;
            for (AnyVisitorObj entry : visitorsObj.talking) {
                staffStatus = convertVisitor(entry);
                if (staffStatus == null)
                    continue;
                staffStatusList.add(staffStatus);
            }
        }

        if (visitorsObj.robot != null) {
            BlkVisitorStatus staffStatus;
            for (AnyVisitorObj entry : visitorsObj.robot) {
                staffStatus = convertVisitor(entry);
                if (staffStatus == null)
                    continue;
                staffStatusList.add(staffStatus);
            }
        }

        if (visitorsObj.receptionByOthers != null) {
            BlkVisitorStatus staffStatus;
            for (AnyVisitorObj entry : visitorsObj.receptionByOthers) {
                staffStatus = convertVisitor(entry);
                if (staffStatus == null)
                    continue;
                // Entries received by others get status 10, overriding the status convertVisitor
                // copied from the entry.
                staffStatus.setStatus(10);
                staffStatusList.add(staffStatus);
            }
        }

        return staffStatusList;
    }

    /**
     * Returns null only for a null entry or a foreign pre-transfer id. With no basic info that
     * check is skipped, and the record is built with empty cached basics. An exception inside the
     * try below stops the filling, but the partly filled record is still returned.
     */
    private static BlkVisitorStatus convertVisitor(AnyVisitorObj entry) {
        if (entry == null) {
            return null;
        }

        BlkVisitorStatus staffStatus = new BlkVisitorStatus();
        String nickname = "";
        BasicInfo basicInfo = entry.getBasicInfo();
        VisitorInfo.BasicInfo cacheBasicInfo = new VisitorInfo.BasicInfo();
        VisitorInfo cacheVisitorInfo = new VisitorInfo();
        if (basicInfo != null) {
            // Example: with login id "123:0", an entry whose pre-transfer id is "123" or empty is
            // kept, and one with "-1" or "456" is dropped.
            if (!VisitorUtils.isTidOfCurrentAccount(basicInfo.getPreTransferTid())) {
                return null;
            }
            staffStatus.setDevice(basicInfo.getClientType());
            cacheBasicInfo.setEid(Integer.valueOf(basicInfo.getEid()));
            cacheBasicInfo.setBid(entry.getBid());

            // 是否初次接入
            cacheBasicInfo.setFstVisit(basicInfo.getFstVisit() == 0);

            // 站点id
            cacheBasicInfo.setSiteId(entry.getSiteId() + "");

            // Kept in a local so that every peer's sinfo below carries this nickname; it stays ""
            // when basic info is missing.
            nickname = basicInfo.getNickname();
            // Null or empty strings become "", so these cached fields are never null.
            cacheBasicInfo.setName(TextUtils.isEmpty(basicInfo.getName()) ? "" : basicInfo.getName()); // name为访客名字
            cacheBasicInfo.setHeadUrl(TextUtils.isEmpty(basicInfo.getHeadUrl()) ? "" : basicInfo.getHeadUrl());
            cacheBasicInfo.setVid(TextUtils.isEmpty(basicInfo.getVid()) ? "" : basicInfo.getVid());
            cacheBasicInfo.setNum(basicInfo.getNum());
        }

        // 置访客的真实状态
        staffStatus.realStatus = entry.getRealStatus();

        // realStatus is set before this try, so it survives a failure here; the stack trace is
        // printed only when LogUtil.DEBUG is on.
        try {
            CurrentChatInfo currentChatInfo = entry.getCurrentChatInfo();
            if (currentChatInfo != null) {
                staffStatus.setSessionId(currentChatInfo.getSessionId());
                if (!TextUtils.isEmpty(currentChatInfo.getCreateTime())) {
                    // The create time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and stored
                    // as epoch milliseconds; an empty time leaves changeTime unset.
                    staffStatus.setChangeTime(com.baidu.blink.utils.DateUtil.stringtoDate(currentChatInfo.getCreateTime(), "yyyy-MM-dd HH:mm:ss").getTime());
                }
                // 置转移原因
                if (!TextUtils.isEmpty(currentChatInfo.getReason())) {
                    cacheVisitorInfo.reason = currentChatInfo.getReason();
                }
            }
            // The account carries auth type 4 and uses the entry's bid as its user name.
            BlkAccount account = new BlkAccount();
            account.setAuthType(4);
            account.setUserName(entry.getBid());
            staffStatus.setAccount(account);
            staffStatus.setSiteId(entry.getSiteId());
            // convertVisitors overwrites this copied status with 10 for receptionByOthers entries.
            staffStatus.setStatus(entry.getStatus());
            CurrentVisitInfo currentVisitInfo = entry.getCurrentVisitInfo();
            VisitorInfo.CurrentVisitInfo cacheCurrentVisitInfo = new VisitorInfo.CurrentVisitInfo();
            if (currentVisitInfo != null) {
                // Client type falls back to 1 when basic info is absent; currentClientInfo below
                // uses the same fallback.
                cacheCurrentVisitInfo.clientType = basicInfo == null ? 1 : basicInfo.getClientType();
                cacheCurrentVisitInfo.setIpArea(TextUtils.isEmpty(currentVisitInfo.getIpArea()) ? "" : currentVisitInfo.getIpArea());
                cacheCurrentVisitInfo.setFromUrl(TextUtils.isEmpty(currentVisitInfo.getFromUrl()) ? "" : currentVisitInfo.getFromUrl());
                cacheCurrentVisitInfo.setKeyWord(TextUtils.isEmpty(currentVisitInfo.getKeyWord()) ? "" : currentVisitInfo.getKeyWord());
                cacheCurrentVisitInfo.setQueryWord(TextUtils.isEmpty(currentVisitInfo.getQueryWord()) ? "" : currentVisitInfo.getQueryWord());
                cacheCurrentVisitInfo.setIp(TextUtils.isEmpty(currentVisitInfo.getIp()) ? "" : currentVisitInfo.getIp());
                cacheCurrentVisitInfo.setVisitTime(TextUtils.isEmpty(currentVisitInfo.getVisitTime()) ? "" : currentVisitInfo.getVisitTime());
                // visitPages is copied as is, without the empty-to-"" normalization applied to the
                // string fields.
                cacheCurrentVisitInfo.setVisitPages(currentVisitInfo.getVisitPages());
                cacheCurrentVisitInfo.setFromEngine(TextUtils.isEmpty(currentVisitInfo.getFromEngine()) ? "" : currentVisitInfo.getFromEngine());
            }

            VisitorInfo.CurrentChatInfo cacheCurrentChatInfo = new VisitorInfo.CurrentChatInfo();
            // The chat fromUrl comes from the visit info and is filled only when both chat and
            // visit info exist; chat info without visit info gives "".
            cacheCurrentChatInfo.fromUrl = currentChatInfo == null || currentVisitInfo == null ? "" : TextUtils.isEmpty(currentVisitInfo.getFromUrl()) ? "" : currentVisitInfo.getFromUrl();
            VisitorInfo.CurrentClientInfo currentClientInfo = new VisitorInfo.CurrentClientInfo();
            currentClientInfo.setClientType(basicInfo == null ? 1 : basicInfo.getClientType());

            // All four parts are attached even when nothing was filled, so the serialized info
            // always contains these objects.
            cacheVisitorInfo.currentChatInfo = cacheCurrentChatInfo;
            cacheVisitorInfo.setCurrentVisitInfo(cacheCurrentVisitInfo);
            cacheVisitorInfo.setBasicInfo(cacheBasicInfo);
            cacheVisitorInfo.setCurrentClientInfo(currentClientInfo);
            if (currentChatInfo != null) {
                List<Peers> peersList = currentChatInfo.getPeers();
                if (peersList != null && peersList.size() > 0) {
                    // The array is sized to the full list and null peers are skipped, so the
                    // unfilled slots are left at the end: [a, null, b] becomes [a', b', null].
                    Peer[] peers = new Peer[peersList.size()];
                    int count = 0;
                    for (Peers itemPeer : peersList) {
                        if (itemPeer == null) {
                            continue;
                        }
                        Peer cachePeer = new Peer();
                        cachePeer.id = ((itemPeer.getId()));
                        cachePeer.right = (itemPeer.getRight());
                        VisitorInfo.Peer.Sinfo cacheSinfo = new VisitorInfo.Peer.Sinfo();
                        cacheSinfo.nickname = nickname;
                        try {
                            // sinfo is stored as a nested JSON string; if serializing fails, sinfo
                            // stays unset and the peer is still added.
                            cachePeer.sinfo = JsonUtils.fromObjectToJSONString(cacheSinfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        peers[count++] = cachePeer;
                    }
                    cacheVisitorInfo.setPeers(peers);
                }
            }


            ThirdParty thirdParty = entry.getThirdParty();
            if (thirdParty != null) {
                // Only the invite flag and the type are copied into the cached third-party object.
                Visitor.ThirdParty cacheThirdParty = new Visitor.ThirdParty();
                cacheThirdParty.bcpServiceInviteFlag = thirdParty.bcpServiceInviteFlag;
                cacheThirdParty.type = thirdParty.type;
                cacheVisitorInfo.thirdParty = cacheThirdParty;
            }

            try {
                // If serialization fails, the info field stays unset but the record is still
                // returned.
                staffStatus.setInfo(JsonUtils.fromObjectToJSONString(cacheVisitorInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            if (LogUtil.DEBUG) {
                e.printStackTrace();
            }
        }

        return staffStatus;
    }

    public static int countActiveVisitors() {
        int count = 0;
        // Reads the visitor list shared through the BrowseVisitorLogic singleton; a null or empty
        // list gives 0.
        List<Visitor> visitors = BrowseVisitorLogic.getInstance().visitors;
        if (visitors == null || visitors.size() == 0)
            return count;

        for (Visitor visitor : visitors) {
            if (visitor.getStatus() == 4)
                count++;
        }
        return count;
    }

}
