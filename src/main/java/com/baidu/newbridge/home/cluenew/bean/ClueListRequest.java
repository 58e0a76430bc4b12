/*
 * Holds the body of a paged clue list query: paging, a start and end time, a clue type, a source
 * type and the list of field names to return. getClueListFields supplies those names.
 */
package com.baidu.newbridge.home.cluenew.bean;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.ArrayList;
import java.util.List;

public class ClueListRequest implements KeepAttr {
    /**
     * PAGE_NO and PAGE_SIZE are not applied here, so pageNo and pageSize stay 0 unless the caller
     * sets them.
     */
    public static final int PAGE_NO = 1;
    public static final int PAGE_SIZE = 3;
    public int clueType;
    public String endTime;
    public List<String> fields;
    public int pageNo;
    public int pageSize;
    public String startTime;
    public static final int AFF_SOURCE_TYPE = 7;
    /**
     * Starts at the same value as AFF_SOURCE_TYPE.
     */
    public int requestSourceType = 7;

    /**
     * Builds a new list on each call, so a caller can change its copy without affecting other
     * requests.
     */
    public static List<String> getClueListFields() {
        List<String> fields = new ArrayList<>();
        fields.add("clueId");
        fields.add("cluePhoneNumber");
        fields.add("emailAccount");
        fields.add("wechatAccount");
        fields.add("nameAccount");
        fields.add("flowChannelName");
        fields.add("submitTime");
        fields.add("solutionType");
        fields.add("clueStatus");
        return fields;
    }
}
