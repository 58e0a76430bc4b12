/*
 * Request body for saving a popup's hide status, wrapping the content id and end flag in a nested
 * reqParam object.
 */
package com.baidu.newbridge.config.market.request;

import com.baidu.newbridge.utils.KeepAttr;

public class MarketDialogTipsParam implements KeepAttr {

    ReqParam reqParam;

    public static class ReqParam implements KeepAttr {
        /**
         * 弹窗内容id
         */
        public int contentId;
        /**
         * 1：不再展示
         */
        public int rcvEnd;
    }
}
