/*
 * Merges visitor contact details from a notification into the per-customer entry of the
 * PotCustCache singleton, creating the entry when absent. The first message's content is parsed
 * with fastjson as BlkVisitorContactInfo. Every phone number is added, while qq, email, landline
 * and wechat each keep only their first list element, overwriting the entry's previous value.
 */
package com.baidu.blink.utils;

import com.alibaba.fastjson.JSON;
import com.baidu.blink.entity.BlkMessage;
import com.baidu.blink.entity.BlkNtfMessage;
import com.baidu.blink.entity.BlkVisitorContactInfo;
import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.entity.PotCustCache;

public class PotCustMsgUtil {

    public static void updatePotCustCache(byte[] key, BlkNtfMessage message) {
        try {
            // The customer id is the key bytes decoded with the platform default charset.
            String customerId = new String(key);
            PotCustCache.Cache mCache = PotCustCache.getInstance().getPotCustMap().get(customerId);
            if (mCache == null) {
                mCache = new PotCustCache.Cache();
                // The entry is stored before parsing, so even if parsing fails an empty entry
                // remains in the map.
                PotCustCache.getInstance().getPotCustMap().put(customerId, mCache);
            }
            BlkVisitorContactInfo info = JSON
                    .parseObject(message.getMessageList().get(0).getContent(),
                            BlkVisitorContactInfo.class);
            if (info.phone != null && !info.phone.isEmpty()) {
                for (String phone : info.phone) {
                    mCache.addPhone(phone);
                }
            }
            if (info.qq != null && !info.qq.isEmpty()) {
                mCache.qq = info.qq.get(0);
            }
            if (info.email != null && !info.email.isEmpty()) {
                mCache.email = info.email.get(0);
            }
            if (info.landline != null && !info.landline.isEmpty()) {
                mCache.landline = info.landline.get(0);
            }
            if (info.wechat != null && !info.wechat.isEmpty()) {
                mCache.wechat = info.wechat.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(PotCustMsgUtil.class.getSimpleName(), "updatePotCustCache error...");
        }
    }
}
