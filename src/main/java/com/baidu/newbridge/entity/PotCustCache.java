/*
 * Keeps a lazily created single instance holding a map from a caller-chosen key to a Cache of one
 * potential customer's contact data. Callers read and write the map directly through
 * getPotCustMap, and clear empties it. Each Cache keeps phone numbers in insertion order with the
 * newest last, and its getters return at most MAX_PHONE_COUNT of the newest.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * @ClassName: PotCustCache
 * @Description: 当newVisitor的时候，新建立一个仅存在本次会话的信息缓存
 */
public class PotCustCache {
    public static final int MAX_PHONE_COUNT = 3;
    private static PotCustCache instance;
    private Map<String, Cache> potCustMap = new HashMap<String, Cache>();

    private PotCustCache() {
    }

    public static PotCustCache getInstance() {
        if (instance == null) {
            instance = new PotCustCache();
        }
        return instance;
    }

    /**
     * @return the potCustMap
     */
    public Map<String, Cache> getPotCustMap() {
        return potCustMap;
    }

    /**
     * Empties the map but keeps the same map object, so references obtained from getPotCustMap
     * stay valid.
     */
    public void clear() {
        if (this.potCustMap != null) {
            this.potCustMap.clear();
        }
    }

    public static class Cache implements KeepAttr {
        public Set<String> phoneSet = new LinkedHashSet<String>();
        public Long potCustId;
        public String qq = "";
        public String wechat = "";
        public String email = "";
        public String landline = "";
        public String name = "";
        public String remark = "";

        /**
         * Null or empty numbers are ignored. A number already present is removed and added again,
         * so it moves to the end as the newest.
         */
        public void addPhone(String phone) {
            if (TextUtils.isEmpty(phone)) return;
            if (phoneSet.contains(phone)) {
                phoneSet.remove(phone);
            }
            phoneSet.add(phone);
        }

        /**
         * An empty input leaves the old numbers untouched; otherwise the set is replaced by the
         * given numbers in their order.
         */
        public void updateLasestPhone(LinkedHashSet<String> phoneSet) {
            if (phoneSet.isEmpty()) return;
            if (this.phoneSet != null) {
                this.phoneSet.clear();
                this.phoneSet.addAll(phoneSet);
            }
        }

        /**
         * 获取非接口数据(乱序倒序)
         */
        public ArrayList<String> getLatestPhone() {
            // Reverses the capped list, so numbers a, b, c, d give b, c, d.
            ArrayList<String> list = getLatestPhoneRealOrder();

            // 取出数据后倒序
            if (list.size() > 0) {
                Collections.reverse(list);
            }

            return list;
        }

        /**
         * 获取接口数据(服务器正序)
         */
        public ArrayList<String> getLatestPhoneRealOrder() {
            // Walks from the end of the set, newest first, and stops after MAX_PHONE_COUNT;
            // numbers a, b, c, d added in that order give d, c, b.
            ArrayList<String> list = new ArrayList<String>();
            if (phoneSet.isEmpty()) return list;

            // 取出数据正序
            String[] newList = phoneSet.toArray(new String[phoneSet.size()]);
            int count = 0;
            for (int i = newList.length - 1; i >= 0; i--) {
                list.add(newList[i]);
                count++;
                if (count == MAX_PHONE_COUNT) break;
            }

            return list;
        }
    }
}
