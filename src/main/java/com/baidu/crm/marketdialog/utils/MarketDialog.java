/*
 * Builds and shows a full-screen, transparent, non-cancelable popup with a rounded image, an
 * optional tip checkbox, and a close button. buildView sizes the image from the config's type and
 * pixel size and wires the taps, and show applies the window settings. Taps go back through
 * OnMarketDialogClickListener: the close button always dismisses and passes the checkbox state,
 * and the image dismisses only if the listener allows it. show returns false when no view can be
 * built or Dialog.show throws.
 */
package com.baidu.crm.marketdialog.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.crm.marketdialog.OnMarketDialogClickListener;
import com.baidu.crm.marketdialog.OnMarketDialogShowListener;
import com.baidu.crm.marketdialog.model.MarketDialogConfigModel;
import com.baidu.crm.splash.R;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class MarketDialog {

    /**
     * -1 means the built-in market_dialog_checked or market_dialog_unchecked drawable is used.
     */
    private int checkedIconRes = -1;
    private int uncheckedIconRes = -1;
    /**
     * Toggled by taps on the tip row and handed to onDialogClick when the close button is tapped.
     */
    private boolean checked = false;

    public boolean show(Context context, MarketDialogConfigModel config, OnMarketDialogClickListener clickListener, OnMarketDialogShowListener showListener) {
        // Created before buildView because the tap handlers close over it.
        final Dialog dialog = new Dialog(context, R.style.MarketDialogTheme);
        View contentView = buildView(context, config, clickListener, dialog);
        if (contentView == null) {
            return false;
        }
        dialog.setContentView(contentView);
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back presses and outside touches do not close the popup; only the close button or an
        // allowed image tap do.
        dialog.setCancelable(false);
        dialog.getWindow().setAttributes(wl);
        dialog.setCanceledOnTouchOutside(false);
        // This fires before dialog.show, so it is reported even when show then throws and this
        // method returns false.
        if (showListener != null) {
            showListener.onDialogShown(config);
        }
        try {
            dialog.show();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private View buildView(Context context, final MarketDialogConfigModel config, final OnMarketDialogClickListener clickListener, final Dialog dialog) {
        View contentView = null;
        int contentWidth = 0;
        int contentHeight = 0;
        // Type 1 keeps a 35 dp margin on each side at ratio 1.034, and type 2 keeps 48 dp at ratio
        // 1.364. Example for type 1: if dip2px gives 105 px on a 1080 px screen, width is 870 and
        // height is (int)(870 × 1.034) = 899.
        int imgType = config.getPopupImgType();
        if (imgType == 1) {
            contentWidth = MarketScreenUtils.getDisplayWidth(context) - MarketScreenUtils.dip2px(context, 35) * 2;
            contentHeight = (int) (contentWidth * 1.034F);
        } else if (config.getPopupImgType() == 2) {
            contentWidth = MarketScreenUtils.getDisplayWidth(context) - MarketScreenUtils.dip2px(context, 48) * 2;
            contentHeight = (int) (contentWidth * 1.364F);
        }
        // Unknown types stop here, before anything is inflated.
        if (imgType != 1 && imgType != 2) {
            return null;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        contentView = layoutInflater.inflate(R.layout.market_dialog_layout, null);
        SimpleDraweeView poster = contentView.findViewById(R.id.market_dialog_image);
        int picHeight;
        // With both sizes given, the image keeps its own aspect ratio at the content width. For
        // example, 600×800 at width 870 gives 800 × 870 / 600 = 1160, multiplied before dividing
        // in int math.
        if (config.getPopupImgWidth() == 0 || config.getPopupImgHeight() == 0) {
            picHeight = contentHeight;
        } else {
            picHeight = config.getPopupImgHeight() * contentWidth / config.getPopupImgWidth();
        }
        poster.getLayoutParams().width = contentWidth;
        poster.getLayoutParams().height = picHeight;
        // The same 12 dp radius is applied to all four corners.
        float radius = MarketScreenUtils.dip2px(context, 12);
        applyCornerRadius(poster, radius, radius, radius, radius);
        poster.setImageURI(config.getB2bPopupShowImgUrl());
        LinearLayout tipsLayout = contentView.findViewById(R.id.market_dialog_tips_layout);
        TextView tipsText = contentView.findViewById(R.id.market_dialog_tips_text);
        final ImageView icon = contentView.findViewById(R.id.market_dialog_tips_check);
        // The tip row is made visible only with both the flag and non-empty text, yet its tap
        // listener below is attached either way.
        if (config.isShowTips() && !TextUtils.isEmpty(config.getTipsDesc())) {
            tipsLayout.setVisibility(View.VISIBLE);
            if (uncheckedIconRes == -1) {
                icon.setImageResource(R.drawable.market_dialog_unchecked);
            } else {
                icon.setImageResource(uncheckedIconRes);
            }
            tipsText.setText(config.getTipsDesc());
        }

        // The custom icons are read at tap time, so a later setIconRes still affects taps.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                if (checked) {
                    icon.setImageResource(checkedIconRes == -1 ? R.drawable.market_dialog_checked : checkedIconRes);
                } else {
                    icon.setImageResource(uncheckedIconRes == -1 ? R.drawable.market_dialog_unchecked : uncheckedIconRes);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.market_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dialog.dismiss();
                if (clickListener != null) {
                    clickListener.onDialogClick(config, checked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        contentView.findViewById(R.id.market_dialog_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, or when it returns false, the image tap leaves the popup
                // open.
                if (clickListener != null && clickListener.shouldInterceptClick(config)) {
                    dialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return contentView;
    }

    private void applyCornerRadius(SimpleDraweeView view, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Existing rounding settings are reused when present, and setRoundingParams is needed for
        // the change to apply.
        RoundingParams roundingParams = view.getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = new RoundingParams();
        }
        roundingParams.setCornersRadii(topLeft, topRight, bottomRight, bottomLeft);
        view.getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Must be called before show for the unchecked icon, since buildView reads it only once while
     * building.
     */
    public void setIconRes(int checkedRes, int unCheckedRes) {
        this.checkedIconRes = checkedRes;
        this.uncheckedIconRes = unCheckedRes;
    }
}
