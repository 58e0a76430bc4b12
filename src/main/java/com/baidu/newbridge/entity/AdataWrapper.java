/*
 * Wraps a content check result together with an array of items. The risk result code drives two
 * checks, legal and violation-suspect, while a non-empty ad suspicion message alone marks
 * suspected advertising; the checks read different fields, so one message can be both legal and
 * ad-suspect. Each AdataItem is a plain holder for one item's title, image, link, price, product
 * id, count and type.
 */
package com.baidu.newbridge.entity;

import android.text.TextUtils;

public class AdataWrapper {

    private String replacename;

    public String getReplacename() {
        return replacename;
    }

    public void setReplacename(String replacename) {
        this.replacename = replacename;
    }

    /**
     * 风险类型
     */
    private Integer riskType;

    /**
     * 风险结果
     */
    private Integer riskResult;

    private String type;

    public Integer getRiskType() {
        return riskType;
    }

    public void setRiskType(Integer riskType) {
        this.riskType = riskType;
    }

    public Integer getRiskResult() {
        return riskResult;
    }

    public void setRiskResult(Integer riskResult) {
        this.riskResult = riskResult;
    }

    private String adSuspect;

    private String adSuspectMsg;

    public String getAdSuspect() {
        return adSuspect;
    }

    public void setAdSuspect(String adSuspect) {
        this.adSuspect = adSuspect;
    }

    public String getAdSuspectMsg() {
        return adSuspectMsg;
    }

    public void setAdSuspectMsg(String adSuspectMsg) {
        this.adSuspectMsg = adSuspectMsg;
    }

    public boolean isMessageLegal() {
        // True only for riskResult 0; the null check comes first so a null Integer is never
        // unboxed, and a missing result is not legal.
        return riskResult != null && riskResult == 0;
    }

    public boolean isMessageViolationDoubt() {
        // A missing result counts as no doubt; otherwise only code 2 qualifies, so code 1 is
        // neither legal nor doubtful here.
        if (riskResult == null) {
            return false;
        }
        return riskResult == 2;
    }

    public boolean isMessageDoubtAD() {
        // Reads only adSuspectMsg; adSuspect itself is not consulted, and a null or empty message
        // gives false.
        return !TextUtils.isEmpty(adSuspectMsg);
    }

    /**
     * Starts null; getData returns the array itself, so changes made through it are seen by this
     * wrapper.
     */
    private AdataItem[] data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AdataItem[] getData() {
        return data;
    }

    public void setData(AdataItem[] data) {
        this.data = data;
    }

    public static class AdataItem {

        private int bookCount;
        // 广告主标题
        private String title;
        // 图片
        private String image;
        // 跳转链接
        private String link;
        // 价格
        private String price;
        private String productId;
        public static final int ADADA_ITME1 = 1;
        /**
         * Plain int type of the item, 0 until setType is called.
         */
        private int type;

        public int getBookCount() {
            return bookCount;
        }

        public void setBookCount(int bookCount) {
            this.bookCount = bookCount;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
