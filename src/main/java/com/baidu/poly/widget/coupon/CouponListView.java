/*
 * Shows a vertical list of coupon rows and keeps at most one of them marked as selected.
 * setCouponItems copies the given list and rebuilds every row through render, and a tap on a row
 * goes to choose. choose hands the coupon to the listener's calculatePrice and does nothing more
 * until the callback answers. Only a callback with statusCode 0 moves the selection flag to that
 * coupon, redraws the rows and then reports the coupon through onCouponSelected. Window attach and
 * detach are forwarded to the same listener, so setListener has to come before the view is
 * attached for those calls to arrive.
 */
package com.baidu.poly.widget.coupon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly.wallet.calculate.CalculatePriceCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons of an order, one row each. Tapping a usable coupon asks the listener for the price
 * with it; only an answer with status 0 makes it the selected coupon.
 */
public class CouponListView extends LinearLayout {
    /**
     * The list itself is a private copy, but its elements are the caller's own item objects, so
     * the isSelected flags that choose rewrites are also seen by whoever passed the list in.
     */
    private final List<CouponEntity.CouponItem> items = new ArrayList<>();
    private CouponListListener listener;

    public CouponListView(Context context) {
        this(context, null);
    }

    public CouponListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setCouponItems(List<CouponEntity.CouponItem> data) {
        // Clearing before the null check means a null argument leaves an empty list, and render
        // then removes every row.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // Rows are rebuilt from scratch on every call, so old click listeners go away with their
        // views.
        render();
    }

    public void setListener(CouponListListener listener) {
        this.listener = listener;
    }

    /** The coupon marked as selected, or null. */
    public CouponEntity.CouponItem getSelectedItem() {
        for (CouponEntity.CouponItem item : items) {
            // If several items carry flag 1, the first one in list order wins; choose itself
            // always leaves exactly one flag set.
            if (item.isSelected == 1) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a listener the attach event is dropped, and it is not replayed when setListener
        // comes later.
        if (listener != null) {
            listener.onAttach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetach();
        }
    }

    private void render() {
        // Every row is recreated, so a redraw after a selection change costs one new TextView per
        // coupon.
        removeAllViews();
        for (final CouponEntity.CouponItem item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.displayName);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(32, 24, 32, 24);
            // The colour is picked in two steps: an invalid coupon always gets the third colour
            // whatever its isSelected flag says, while a valid one gets the first colour when
            // selected and the second otherwise.
            row.setTextColor(item.valid == 1 ? (item.isSelected == 1 ? Color.parseColor("#FF4141") : Color.parseColor("#1F1F1F"))
                    : Color.parseColor("#B8B8B8"));
            // A disabled row does not perform clicks on touch, so taps on invalid coupons never
            // reach choose.
            row.setEnabled(item.valid == 1);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The final loop variable is captured, so each row's listener refers to its
                    // own item.
                    choose(item);
                }
            });
            addView(row);
        }
    }

    private void choose(final CouponEntity.CouponItem item) {
        // A tap on the coupon that is already selected, or any tap before a listener is set, sends
        // no price request.
        if (listener == null || item.isSelected == 1) {
            return;
        }
        // The selection is not changed here; it waits for the listener to call back, which may
        // happen later or never.
        listener.calculatePrice(item, new CalculatePriceCallBack() {
            @Override
            public void onResult(Data data) {
                // A null answer or any status other than 0 leaves the old selection, the flags and
                // the rows exactly as they were.
                if (data == null || data.statusCode != 0) {
                    return;
                }
                for (CouponEntity.CouponItem other : items) {
                    // Items are compared by reference, not by content: exactly this item object
                    // gets 1 and every other item in the list gets 0.
                    other.isSelected = other == item ? 1 : 0;
                }
                // Redrawing before notifying means the listener already finds the new selection in
                // getSelectedItem and on screen.
                render();
                // On this path needRequest is always true.
                listener.onCouponSelected(true, item);
            }
        });
    }

    public interface CouponListListener {
        void onCouponSelected(boolean needRequest, CouponEntity.CouponItem couponItem);

        void calculatePrice(CouponEntity.CouponItem couponItem, CalculatePriceCallBack callBack);

        void onAttach();

        void onDetach();
    }
}
