/*
 * Shapes the clue list reply as plain public fields: rows holds the clues, with rowNumber and
 * totalRowNumber as counts.
 */
package com.baidu.newbridge.home.cluenew.bean;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class ClueListResponse implements KeepAttr {
    public int rowNumber;
    public List<Rows> rows;
    public int totalRowNumber;

    /**
     * Each row is one clue; several names, such as clueStatusName and flowChannelRealName, differ
     * from those in ClueListRequest.getClueListFields.
     */
    public static class Rows implements KeepAttr {
        public String clueId;
        public String cluePhoneNumber;
        public String clueStatusName;
        public String emailAccount;
        public String flowChannelRealName;
        public long leadsId;
        public String nameAccount;
        public String solutionTypeName;
        public String submitTime;
        public String wechatAccount;
    }
}
