/*
 * Carries the popup configuration that MarketDialogRequest registers as its response type: a show
 * type plus a list of popup entries, each with an image, a jump target and the settings for its
 * do-not-show-again tip.
 */
package com.baidu.newbridge.config.market.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class MarketDialogListModel implements KeepAttr {

    /**
     * Stays 0 when the response gives no value, since it is a primitive int.
     */
    private int showType;
    /**
     * Null until set; the getter hands back this same list object rather than a copy, so changes
     * made through it show up here.
     */
    private List<MarketDialogModel> contents;

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public List<MarketDialogModel> getContents() {
        return contents;
    }

    public void setContents(List<MarketDialogModel> contents) {
        this.contents = contents;
    }

    /**
     * One popup entry; every field is a primitive or String with a plain accessor pair, so absent
     * values stay 0, false or null.
     */
    public static class MarketDialogModel implements KeepAttr {
        private int id;
        private String dialogType;
        private int b2bPopupShowJumpUrlOpenType;
        private String b2bPopupShowImgUrl;
        private String b2bPopupShowJumpUrl;
        private int popupImgType;
        /**
         * A free-form String whose content this class never reads or checks.
         */
        private String extra;//扩展字段
        private String tipsDesc;//7天不再展示描述
        /**
         * Its accessors are isShowTips and setShowTips rather than names built from the field
         * name; it defaults to false.
         */
        private boolean isShowTips;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDialogType() {
            return dialogType;
        }

        public void setDialogType(String dialogType) {
            this.dialogType = dialogType;
        }

        public int getB2bPopupShowJumpUrlOpenType() {
            return b2bPopupShowJumpUrlOpenType;
        }

        public void setB2bPopupShowJumpUrlOpenType(int b2bPopupShowJumpUrlOpenType) {
            this.b2bPopupShowJumpUrlOpenType = b2bPopupShowJumpUrlOpenType;
        }

        public String getB2bPopupShowImgUrl() {
            return b2bPopupShowImgUrl;
        }

        public void setB2bPopupShowImgUrl(String b2bPopupShowImgUrl) {
            this.b2bPopupShowImgUrl = b2bPopupShowImgUrl;
        }

        public String getB2bPopupShowJumpUrl() {
            return b2bPopupShowJumpUrl;
        }

        public void setB2bPopupShowJumpUrl(String b2bPopupShowJumpUrl) {
            this.b2bPopupShowJumpUrl = b2bPopupShowJumpUrl;
        }

        public int getPopupImgType() {
            return popupImgType;
        }

        public void setPopupImgType(int popupImgType) {
            this.popupImgType = popupImgType;
        }

        public String getExtra() {
            return extra;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public boolean isShowTips() {
            return isShowTips;
        }

        public void setShowTips(boolean showTips) {
            isShowTips = showTips;
        }

        public String getTipsDesc() {
            return tipsDesc;
        }

        public void setTipsDesc(String tipsDesc) {
            this.tipsDesc = tipsDesc;
        }
    }

}
