/*
 * Shows a coupon list as a full-width sheet at the bottom of the screen and reports each outcome
 * through a single OnChooseCouponListener. Closing with the close icon or cancelling reports
 * needRequest false with the item the list currently has selected. Picking a coupon dismisses the
 * sheet and passes along the list's own needRequest flag. setCouponList must run to attach the
 * list's callbacks. A null chooser makes every outcome silent.
 */
package com.baidu.poly.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.poly.R;
import com.baidu.poly.wallet.calculate.CalculatePriceCallBack;
import com.baidu.poly.widget.coupon.CouponEntity;
import com.baidu.poly.widget.coupon.CouponListView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class CouponListDialog extends Dialog {
    private CouponListView listView;
    private FrameLayout footerLayout;
    private ImageView closeView;
    private OnChooseCouponListener chooseListener;

    public CouponListDialog(Context context) {
        this(context, R.style.PolyDialogTheme);
    }

    private CouponListDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.coupon_list_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.PolyBottomDialogAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        listView = (CouponListView) findViewById(R.id.coupon_list_view);
        footerLayout = (FrameLayout) findViewById(R.id.coupon_list_footer);
        // The footer starts hidden, and nothing in this class shows it.
        footerLayout.setVisibility(View.GONE);
        closeView = (ImageView) findViewById(R.id.coupon_list_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView != null && chooseListener != null) {
                    chooseListener.onChooseCoupon(false, listView.getSelectedItem());
                }
                // dismiss is used rather than cancel, so the cancel listener does not report the
                // same choice a second time.
                CouponListDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listView != null && chooseListener != null) {
                    chooseListener.onChooseCoupon(false, listView.getSelectedItem());
                }
            }
        });
    }

    public void setCouponList(List<CouponEntity.CouponItem> data) {
        if (listView != null) {
            listView.setCouponItems(data);

            // Replaces any earlier list listener, so calling this again rebinds the same dialog.
            listView.setListener(new CouponListView.CouponListListener() {
                @Override
                public void onCouponSelected(boolean needRequest, CouponEntity.CouponItem couponItem) {
                    // Dismissing without cancelling keeps the cancel listener silent, so the
                    // chooser hears only this selection.
                    CouponListDialog.this.dismiss();
                    if (null != chooseListener) {
                        chooseListener.onChooseCoupon(needRequest, couponItem);
                    }
                }

                @Override
                public void calculatePrice(CouponEntity.CouponItem couponItem, CalculatePriceCallBack callBack) {
                    // Price calculation is answered at once with status code 0 and no other fields
                    // set, so the list never waits on a real result.
                    CalculatePriceCallBack.Data data = new CalculatePriceCallBack.Data();
                    data.statusCode = 0;
                    callBack.onResult(data);

                }

                @Override
                public void onAttach() {

                }

                @Override
                public void onDetach() {

                }
            });
        }
    }

    public void setChooseListener(OnChooseCouponListener chooseListener) {
        this.chooseListener = chooseListener;
    }

    public interface OnChooseCouponListener {
        void onChooseCoupon(boolean needRequest, CouponEntity.CouponItem couponItem);
    }
}
