/*
 * Builds the contact-way list for a clue from the cached potential-customer record keyed by
 * v4sign, and turns that list into clue-transfer parameters through LaikeApi.
 */
package com.baidu.newbridge.scrumdomain.communicate.handler;

import android.text.TextUtils;

import com.baidu.newbridge.entity.ContactWay;
import com.baidu.newbridge.entity.PotCustCache;
import com.baidu.newbridge.requests.LaikeApi;

import java.util.ArrayList;
import java.util.List;

public class TransClueHandler {

    public static List<ContactWay> getContactWays(String v4sign) {
        // Passes no phone number, so an uncached v4sign yields an empty list.
        return buildContactWays(v4sign, null);
    }

    public static List<ContactWay> buildContactWays(String v4sign, String telNo) {
        List<ContactWay> list = new ArrayList<>();
        PotCustCache.Cache cache = PotCustCache.getInstance().getPotCustMap().get(v4sign);
        // Without a cached record the list holds at most one entry: the given phone number as a
        // mobile-phone way, or nothing if the number is null or empty.
        if (cache == null) {
            if (!TextUtils.isEmpty(telNo)) {
                ContactWay contactWay = new ContactWay();
                contactWay.setContactWayType(ContactWay.ContactWayEnum.MOBILEPHONE.getType());
                contactWay.setContacWayValue(telNo);
                list.add(contactWay);
            }
            return list;
        }
        list.addAll(ContactWay.createContactWayList(cache, telNo));
        return list;
    }

    public static String getTransClueParams(String v4Sign, String org, long clueId, String attribution, String telNo) {
        List<ContactWay> list = buildContactWays(v4Sign, telNo);
        return LaikeApi.getTransClueParams(
                v4Sign,
                org,
                clueId,
                attribution,
                list);
    }

}
