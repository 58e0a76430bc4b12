/*
 * Draws a single-choice form row. attachView looks up the title, required mark, value text,
 * divider and error views in the inflated row, and makes a tap on the value text tell the row
 * event listener which row (placeInfo) to change. bindModel then fills those views from a
 * NativeFormRowModel, and the chosen value is picked elsewhere and arrives through later binds.
 * attachView must run before bindModel, setEditable3 or clearError, because they use the views it
 * assigns, and isValid reports whether it has run.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.List;

/**
 * 单选表单项的UI绘制
 */
public class SelectLayoutProvider implements RowLayoutProvider, Serializable {
    /**
     * Set only at the end of attachView, once every view field has been looked up, and returned by
     * isValid.
     */
    private boolean initialized = false;
    // 是否已经初始化
    private RowPlaceInfo placeInfo;
    // 此表单项的在表单中的位置
    private FormParseManager.RowEventListener eventListener;
    // 表单位置事件监听器
    private RowResultWatcher resultWatcher;
    // 表单结果监听器
    private NativeFormRowModel rowModel;
    // 绑定的表单数据结构

    private TextView mTitleTextView;
    // View上所有控件列表
    private TextView requiredView;
    private View dividerView;
    private TextView valueView;
    private TextView errorView;
    private LinearLayout contentLayout;

    // 自定义样式的默认值
    private static String errorColor = "#ff5b5b";
    private static String dividerColor = "#dbdbdb";
    private static String emptyErrorText = "表单项不能为空";
    private static String formatErrorText = "格式错误";

    private Context mContext;

    /**
     * Left empty, so the highlighted flag has no effect on this row.
     */
    @Override
    public void setHighlighted(boolean highlighted) {

    }

    @Override
    public int applyStyle(LayoutProviderStyle layoutProviderStyle) {
        // The style argument is not read, and every call returns the same layout resource for the
        // host to inflate.
        return R.layout.form_row_select;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        this.rowModel = rowModel;
        mTitleTextView.setText(rowModel.getLabel());
        // GONE rather than INVISIBLE, so a row that is not required takes no space for the marker.
        if (rowModel.isRequired()) {
            requiredView.setVisibility(View.VISIBLE);
        } else {
            requiredView.setVisibility(View.GONE);
        }

        valueView.setHint(rowModel.getHint());

        List<String> valueTexts = rowModel.getDisplayRowTexts();
        if (valueTexts != null && valueTexts.size() > 0) {
            // Display texts are joined with no separator, so ["Beijing", "Haidian"] shows as
            // "BeijingHaidian".
            StringBuilder tempBuilder = new StringBuilder("");
            for (String str : valueTexts) {
                tempBuilder.append(str);
            }
            // The text is replaced and the error cleared only when the joined string differs, so
            // rebinding an unchanged value leaves a shown error message in place.
            if (!valueView.getText().equals(tempBuilder.toString())) {
                // 如果数据有变化则修改UI组件。避免无谓刷新
                clearError();
                valueView.setText(tempBuilder.toString());
            }

        } else {
            // A null or empty display list empties the value text, under the same only-on-change
            // rule.
            if (!valueView.getText().equals("")) {
                // 如果数据有变化则修改UI组件。避免无谓刷新
                clearError();
                valueView.setText("");
            }

        }

        // Applied on every bind, so a model whose enabled flag changes also adds or removes the
        // indicator arrow.
        setEditable(rowModel.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View itemView) {
        mContext = itemView.getContext();

        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        requiredView = (TextView) itemView.findViewById(R.id.tv_required);
        valueView = (TextView) itemView.findViewById(R.id.tv_value);
        // eventListener and placeInfo must already be set through setRowEventListener and
        // setPlaceInfo. FormModelNullException is printed and swallowed, and the click is still
        // tracked afterwards.
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    eventListener.onRowChanged(placeInfo);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dividerView = itemView.findViewById(R.id.v_divider);
        errorView = (TextView) itemView.findViewById(R.id.tv_error);

        initialized = true;
    }

    @Override
    public void setEditable3(boolean isEditable) {
        // Unlike the private setEditable below, this hides or shows the whole content block
        // instead of disabling the tap.
        if (isEditable) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }


    @Override
    public boolean isValid() {
        return initialized;
    }

    /**
     * 清除错误效果
     */
    private void clearError() {
        // Resets the divider to the default grey and empties the error text.
        dividerView.setBackgroundColor(Color.parseColor(dividerColor));
        errorView.setText("");
    }


    /**
     * 设置表单项是否能编辑
     */
    private void setEditable(boolean isEditable) {

        // When disabled, the value text stops taking taps and loses its trailing arrow.
        if (!isEditable) {
            valueView.setEnabled(false);
            valueView.setCompoundDrawables(null, null, null, null);
        } else {
            valueView.setEnabled(true);
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.select_row_indicator);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first, or the arrow would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            valueView.setCompoundDrawables(null, null, drawable, null);
        }

    }
}
