/*
 * Extends the base user with a visitor's session id, site id and change time, and reads the
 * inherited info JSON to find which agent ids a visitor is linked to. getBelongCsrId gathers ids
 * from the "peers" array and the "from" and "to" objects, dropping any id equal to the account's
 * user name, and isBelongToCurrentCsr tests a given id against that list.
 */
package com.baidu.blink.entity;

import com.baidu.blink.utils.JudgementUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlkVisitorStatus extends BlkBaseUser {

    protected String sessionId;

    protected int siteId;

    protected long changeTime;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(long changeTime) {
        this.changeTime = changeTime;
    }

    /**
     * Returns false without parsing when the info string or the id is empty; otherwise it reparses
     * info on every call through getBelongCsrId.
     */
    public static boolean isBelongToCurrentCsr(BlkVisitorStatus visitorStatus, String csrId) {
        if (JudgementUtil.isEmpty(visitorStatus.getInfo()) || JudgementUtil.isEmpty(csrId)) {
            return false;
        }

        List<String> csrList = getBelongCsrId(visitorStatus);
        return csrList.contains(csrId);
    }


    /**
     * Builds a new list on each call, keeping duplicates, in the order peers, then from, then to.
     * Example: info {"peers":[{"uid":"a"},{"id":"b"}],"from":{"id":"me"}} with account user name
     * "me" gives [a, b].
     */
    public static List<String> getBelongCsrId(BlkVisitorStatus visitorStatus) {
        List<String> belongCsrId = new ArrayList<>();
        String agentUid;
        try {
            // The account's user name is the id excluded from all three sections below.
            agentUid = visitorStatus.getAccount().getUserName();
            // If info cannot be parsed as a JSON object, the outer catch is reached and the empty
            // list is returned.
            JSONObject jVisitorStatusInfo = new JSONObject(visitorStatus.getInfo());
            if (jVisitorStatusInfo.has("peers")) {
                try {
                    JSONArray jArrPeers = jVisitorStatusInfo.getJSONArray("peers");
                    int length = jArrPeers.length();
                    // a malformed peer stops reading the remaining peers
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonObject = jArrPeers.getJSONObject(i);
                        // The uid key wins over id, and a peer with neither key still adds an
                        // empty id unless the user name is itself empty.
                        String currentCsrId = "";
                        if (jsonObject.has("uid")) {
                            currentCsrId = jsonObject.getString("uid");
                        } else if (jsonObject.has("id")) {
                            currentCsrId = jsonObject.getString("id");
                        }

                        if (!agentUid.equals(currentCsrId)) {
                            belongCsrId.add(currentCsrId);
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if (jVisitorStatusInfo.has("from")) {
                // Each section has its own catch, so a malformed from or to object is skipped
                // while ids already gathered are kept.
                try {
                    JSONObject jFromInfo = jVisitorStatusInfo.getJSONObject("from");
                    String agentId = "";
                    if (jFromInfo.has("id")) {
                        agentId = jFromInfo.getString("id");
                    }

                    if (!agentUid.equals(agentId)) {
                        belongCsrId.add(agentId);
                    }
                } catch (JSONException e3) {
                    e3.printStackTrace();
                }
            }

            if (jVisitorStatusInfo.has("to")) {
                try {
                    JSONObject jToInfo = jVisitorStatusInfo.getJSONObject("to");
                    String agentId = "";
                    if (jToInfo.has("id")) {
                        agentId = jToInfo.getString("id");
                    }

                    if (!agentUid.equals(agentId)) {
                        belongCsrId.add(agentId);
                    }
                } catch (JSONException e4) {
                    e4.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return belongCsrId;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BlkVisitorStatus{");
        sb.append(super.toString()).append("\n");
        sb.append("sessionId='").append(sessionId).append('\'');
        sb.append(", siteId=").append(siteId);
        sb.append(", changeTime=").append(changeTime);
        sb.append('}');
        return sb.toString();
    }
}
