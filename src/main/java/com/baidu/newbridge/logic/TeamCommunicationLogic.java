/*
 * Keeps an in-memory cache of customer service reps (csrs) keyed by id, seeded from the database
 * with every entry marked offline. Friend-list responses stage csrs in pendingCsrMap. Batch status
 * responses update those staged entries, push device and status to open conversations, and then
 * flushPendingCsrs moves changed entries into csrMap and persists them on a pool thread. Single
 * status changes edit csrMap entries in place and write them back in the background. The current
 * user is always added to the staging map, so their own status flows through the same path.
 */
package com.baidu.newbridge.logic;

import android.text.TextUtils;

import com.baidu.blink.entity.BlkCsr;
import com.baidu.blink.entity.BlkCsrStatus;
import com.baidu.blink.entity.BlkFriendResponse;
import com.baidu.blink.entity.BlkFriendStatusResponse;
import com.baidu.newbridge.db.AccountUtil;
import com.baidu.newbridge.db.CsrDBUtil;
import com.baidu.newbridge.entity.CsrEntity;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.ThreadPoolManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 *团队会话
 */
public class TeamCommunicationLogic {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TeamCommunicationLogic instance;

    /**
     * 客服缓存，key为客服id
     */
    public Map<String, CsrEntity> csrMap = new HashMap<String, CsrEntity>();

    /**
     * 把客服状态更新到会话，在把客服入库
     */
    private Map<String, CsrEntity> pendingCsrMap = new ConcurrentHashMap<String, CsrEntity>();

    /**
     * Filled by addCsr and emptied together with the two maps.
     */
    private Set<String> csrIdSet = new HashSet<String>();

    private TeamCommunicationLogic() {
        // The first getInstance call therefore reads the database on the calling thread.
        loadCsrsFromDb();
    }

    public static TeamCommunicationLogic getInstance() {
        if (null == instance) {
            synchronized (TeamCommunicationLogic.class) {
                if (null == instance) {
                    instance = new TeamCommunicationLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 从数据库加载客服信息，状态均置为离线
     */
    public void loadCsrsFromDb() {
        try {
            // All three caches are emptied first, so a reload replaces the cached csrs instead of
            // merging with them.
            csrMap.clear();
            pendingCsrMap.clear();
            csrIdSet.clear();

            List<CsrEntity> csrList = CsrDBUtil.getCsrDbInstance().listCsrs();
            for (CsrEntity csr : csrList) {
                // Every stored csr starts at status 3 (offline) until a status response arrives.
                csr.status = 3;
                csrMap.put(csr.id, csr);
            }
        } catch (Exception e) {
            // A failed read is only printed; csrMap keeps whatever was put before the failure.
            e.printStackTrace();
        }
    }

    public void clear() {
        csrMap.clear();
        pendingCsrMap.clear();
        csrIdSet.clear();
    }

    /**
     * 根据csrId获取名称
     */
    public String getCsrName(String csrId) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // The current user is checked first, so their own id yields "您" even when cached; an id
        // absent from csrMap yields "系统客服".
        if (user != null && user.uid.equals(csrId)) {
            return "您";
        }

        if (csrMap.containsKey(csrId)) {
            return csrMap.get(csrId).name;
        }
        return "系统客服";
    }

    public CsrEntity getCsrById(String csrId) {
        try{
            // An id ending in ":0" is tried as is and, if absent, with ":0" removed. For example,
            // "123:0" is looked up as "123". An id that contains ":0" elsewhere falls through to a
            // plain lookup.
            if (JudgmentUtil.isNotEmpty(csrId) && csrId.contains(":0")){

                String substring = csrId.substring(csrId.length()-2);
                if (":0".equals(substring)){
                    if(csrMap.containsKey(csrId)){
                        return csrMap.get(csrId);
                    }else {
                        String replace = csrId.replace(":0", "");
                        return csrMap.get(replace);
                    }
                }
            }
        } catch (Exception e){
            // On any exception the method falls back to the plain lookup below.
            e.printStackTrace();
        }
        return csrMap.get(csrId);
    }

    public Map<String, CsrEntity> getCsrMap() {
        // Returns the live map itself, so callers' changes affect this cache.
        return csrMap;
    }

    public boolean isCsr(String eid) {
        return csrMap.containsKey(eid);
    }

    public boolean hasConversation(String csrId) {
        return ConversationLogic.getInstance().getConversation(csrId) != null;
    }

    public boolean isRainBowCsr(String csrId) {
        // A key mapped to null counts as not rainbow.
        if (csrMap.containsKey(csrId) && csrMap.get(csrId) != null) {
            return csrMap.get(csrId).isRainBow;
        }
        return false;
    }

    /**
     * 初始化需要显示的csr
     * @param csrId
     * @param csrName
     */
    public void addCsr(String csrId, String csrName) {

        csrIdSet.add(csrId);
        // An existing entry keeps its name and status; a new one starts with status 0.
        if (!csrMap.containsKey(csrId)) {
            CsrEntity csr = new CsrEntity(csrId, 0, csrName);
            csrMap.put(csrId, csr);
        }
    }

    public int getCsrStatusCode(String csrId) {
        // Same mapping as convertStatusCode, e.g. status 3 gives 5 and any other gives 4; the id
        // must already be in csrMap.
        return csrMap.get(csrId).status == 3 ? 5 : 4;
    }

    public void cachePendingCsrs(List<BlkCsr> csrArray) {
        for (BlkCsr blkCsr : csrArray) {
            // Keyed by the account user name, so a later csr with the same name replaces an
            // earlier one.
            pendingCsrMap.put(blkCsr.getAccount().getUserName(), new CsrEntity(blkCsr));
        }

        User user = AccountUtil.getAccountInstance().getCurrentUser();
        // The current user is staged with status 0 and their nickname unless the server list
        // already includes them.
        if (null != user && !pendingCsrMap.containsKey(user.uid)) {
            pendingCsrMap.put(user.uid, new CsrEntity(user.uid, 0, user.nickname));
        }
    }

    private void updateCsrStatuses(List<BlkCsrStatus> blkCsrStatuses) {
        User user = AccountUtil.getAccountInstance().getCurrentUser();

        for (BlkCsrStatus blkCsrStatus : blkCsrStatuses) {
            // Appending "" makes the user name a String key for the staging map and the
            // conversation lookups.
            String csrId = blkCsrStatus.getAccount().getUserName() + "";
            CsrEntity newcsr = pendingCsrMap.get(csrId);

            if (newcsr != null) {
                newcsr.status = blkCsrStatus.getStatus();
                newcsr.device = blkCsrStatus.getDevice();
                pendingCsrMap.put(csrId, newcsr);

                if (hasConversation(csrId)) {
                    ConversationLogic.getInstance().updateCsrDevice(csrId, newcsr.device);
                    // Conversations receive the converted code (3 becomes 5, others 4), not the
                    // raw status.
                    ConversationLogic.getInstance().updateCsrStatus(csrId, convertStatusCode(newcsr.status));
                }

            } else {
                CsrEntity addcsr = new CsrEntity(blkCsrStatus);
                pendingCsrMap.put(blkCsrStatus.getAccount().getUserName(), addcsr);

                addcsr.status = blkCsrStatus.getStatus();
                addcsr.device = blkCsrStatus.getDevice();
                pendingCsrMap.put(csrId, addcsr);

                if (hasConversation(csrId)) {
                    ConversationLogic.getInstance().updateCsrDevice(csrId, addcsr.device);
                    ConversationLogic.getInstance().updateCsrStatus(csrId, convertStatusCode(addcsr.status));
                }
            }

            if (null != user && !pendingCsrMap.containsKey(user.uid)) {
                pendingCsrMap.put(user.uid, new CsrEntity(user.uid, 0, user.nickname));
            }

            if (user != null && blkCsrStatus.getAccount().getUserName().equals(user.uid)) {
                // 当前用户的状态随客服状态更新
                LoginLogic.getInstance().setUserStatus(blkCsrStatus.getStatus());
            }
        }

        // Flushed once after the whole batch rather than per status.
        flushPendingCsrs();
    }

    /**
     * Only entries that differ from csrMap are copied into it and written to the database in the
     * background. A csr missing from csrMap compares unequal to null, so it counts as changed.
     * The flushed entries leave pendingCsrMap only after the write succeeds. After a failure, or when nothing
     * changed, the entries stay pending for the next flush.
     */
    private void flushPendingCsrs() {

        final List<CsrEntity> pendingCsrs = new ArrayList<CsrEntity>();

        Collection<CsrEntity> statusCsrs = this.pendingCsrMap.values();
        // This snapshot holds every staged entry, unchanged ones included, so a successful write
        // removes all of them, while entries staged after the snapshot stay.
        final List<CsrEntity> flushedCsrs = new ArrayList<CsrEntity>(statusCsrs);
        for (CsrEntity csr : statusCsrs) {
            CsrEntity existingCsr = csrMap.get(csr.id);
            if (!csr.equals(existingCsr)) {
                pendingCsrs.add(csr);
                // csrMap is updated on the caller's thread before the database write, so lookups
                // see the new values even if the write later fails.
                csrMap.put(csr.id, csr);
            }
        }

        if (pendingCsrs.size() > 0) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        CsrDBUtil.getCsrDbInstance().insertOrUpdate(pendingCsrs);
                        pendingCsrMap.values().removeAll(flushedCsrs);
                        pendingCsrs.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 好友列表响应，缓存客服信息
     */
    public void onFriendResponse(BlkFriendResponse resp) {
        List<BlkCsr> csrArray = resp.getCsrs();
        // A null or empty csr list leaves the staging map untouched.
        if (csrArray != null && csrArray.size() > 0) {
            cachePendingCsrs(csrArray);
        }
    }

    /**
     * 批量客服状态通知
     *
     */
    public void onFriendStatusResponse(BlkFriendStatusResponse resp) {
        List<BlkCsrStatus> blkCsrStatuses = resp.getCsrsStatList();
        if (blkCsrStatuses != null && blkCsrStatuses.size() > 0) {
            updateCsrStatuses(blkCsrStatuses);
        }
    }

    /**
     * 单个客服状态发送变化
     * csr status change callback
     */
    public void onCsrStatusChanged(BlkCsrStatus blkCsrStatus) {
        String csrId = blkCsrStatus.getAccount().getUserName() + "";
        // Only csrs already in csrMap are handled; statuses for unknown ids are ignored.
        final CsrEntity csr = csrMap.get(csrId);
        if (csr != null) {
            boolean hasApply = false;
            if (csr.status != blkCsrStatus.getStatus()) {
                csr.status = blkCsrStatus.getStatus();
                hasApply = true;
            }
            if (csr.device != blkCsrStatus.getDevice()) {
                csr.device = blkCsrStatus.getDevice();
                hasApply = true;
            }

            if (hasApply) {
                if (csr.getStatus() == 3){ //客服离线
                    // When a csr goes offline, its entry in TransforVisitorLogic's timeMap is
                    // dropped.
                    TransforVisitorLogic.getInstance().timeMap.remove(csrId);
                }
                ThreadPoolManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Writes the same object that was just changed in csrMap.
                            CsrDBUtil.getCsrDbInstance().updateCsr(csr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // Conversations are re-synced even when neither field changed.
            if (hasConversation(csrId)) {
                ConversationLogic.getInstance().updateCsrDevice(csrId, csr.device);
                ConversationLogic.getInstance().updateCsrStatus(csrId, getCsrStatusCode(csrId));
            }
        }
    }

    public String getDisplayName(String targeteid) {
        // Needs a current user, since its eid is read without a null check.
        String eid = AccountUtil.getAccountInstance().getCurrentUser().getEid() + "";
        if (!TextUtils.isEmpty(targeteid) && targeteid.equals(eid)) {
            CsrEntity eidCsr = getCsrById(eid);
            return eidCsr == null ? "" : eidCsr.name;
        }

        // Other targets are looked up by the composite key "eid:targeteid", e.g. eid 10 and target
        // 7 give "10:7"; a miss yields "".
        CsrEntity csr = getCsrById(eid + ":" + targeteid);
        return csr == null ? "" : csr.name;
    }

    public int convertStatusCode(int csrStatus) {
        // For example, 3 gives 5 and 1 gives 4.
        return csrStatus == 3 ? 5 : 4;
    }
}
