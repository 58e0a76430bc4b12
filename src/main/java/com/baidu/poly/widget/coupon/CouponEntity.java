/*
 * Gson fills the list and its items by serialized name; list is null when the answer has none.
 */
package com.baidu.poly.widget.coupon;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The coupons an order may use.
 */
public class CouponEntity {
    @SerializedName("list")
    public List<CouponItem> list;

    /**
     * Parsed items keep their initializers when a key is missing, so a coupon without valid counts
     * as usable and not selected.
     */
    public static class CouponItem {
        @SerializedName("display_name")
        public String displayName;
        @SerializedName("reduce_amount")
        public long reduceAmount;
        /** 1: this coupon is the chosen one. */
        @SerializedName("is_selected")
        public int isSelected;
        /** 1: usable for this order. */
        @SerializedName("valid")
        public int valid = 1;
    }
}
