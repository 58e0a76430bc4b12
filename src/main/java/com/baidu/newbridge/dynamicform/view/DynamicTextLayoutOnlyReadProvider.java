/*
 * Shows a form row's label and value as read-only text. initViews looks up the divider, content
 * layout, label, value and flag views, and must precede bindVm and setContentVisible. bindVm
 * copies the row's texts and values, picks the display text, falls back to "-" for an empty value
 * or a sentinel, and appends "(%)" to the label when the stored InputLimit marks a percentage. The
 * event, place, editability, extra-value and hint setters do nothing.
 */
package com.baidu.newbridge.dynamicform.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.formjson.NumberValueType;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;

import java.io.Serializable;
import java.util.List;

/**
 * Text表单Provider
 */
public class DynamicTextLayoutOnlyReadProvider extends DynamicRowReadBaseLayoutProvider implements Serializable {

    private List<Object> valueList;
    private List<String> textList;
    private TextView labelView;
    private TextView valueView;
    private TextView flagView;
    /**
     * Kept across bindVm calls: if a later view model has null texts, the previous display text is
     * shown again.
     */
    private String defaultValue = "";
    private InputLimit inputLimit;
    private DynamicRowResultWatcher resultWatcher;
    private boolean initialized = false;
    /**
     * Read in initViews to choose between showing the divider and setting it GONE.
     */
    private boolean dividerVisible = true;
    private DynamicBaseParseManager.FormUiHandlerListener formUiHandlerListener;
    private boolean enabled = true;
    private LinearLayout contentLayout;


    @Override
    public void bindVm(DynamicBaseVm vm) {
        if (vm instanceof DynamicBaseRowVm) {
            DynamicBaseRowVm valueRow = (DynamicBaseRowVm) vm;
            textList = valueRow.getTexts();
            valueList = valueRow.getValues();
            if (valueRow.getTexts() != null) {
                defaultValue = valueRow.getDisplayText();
            }
            if (!TextUtils.isEmpty(defaultValue)) {
                // The string form of -999999999 is treated like an empty value. "-999999999" shows
                // "-", while "12" shows "12".
                if (!String.valueOf(-999999999L).equals(defaultValue)) {
                    valueView.setText(defaultValue);
                } else {
                    valueView.setText("-");
                }
            } else {
                valueView.setText("-");
            }
            // The suffix appears only if setInputLimit ran before bindVm. For example, the label
            // "Rate" becomes "Rate(%)".
            if (inputLimit != null && inputLimit.getNumberValueType() == NumberValueType.PERCENTAGE) {
                labelView.setText(valueRow.getLabel() + "(%)");
            } else {
                labelView.setText(valueRow.getLabel());
            }
        }
    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void setInputLimit(InputLimit inputLimit) {
        this.inputLimit = inputLimit;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.provider_dynamic_text_layout_read;
    }

    @Override
    public void initViews(View parentView) {
        if (dividerVisible) {
            // The inflated layout must contain a divider view, or this call throws.
            parentView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        } else {
            parentView.findViewById(R.id.divider).setVisibility(View.GONE);
        }
        contentLayout = parentView.findViewById(R.id.content_layout);
        valueView = (TextView) parentView.findViewById(R.id.dynamic_value_tv);
        labelView = (TextView) parentView.findViewById(R.id.dynamic_row_label_tv);
        flagView = (TextView) parentView.findViewById(R.id.dynamic_row_flag_tv);
        initialized = true;
    }

    @Override
    public void setContentVisible(boolean visible) {
        if (visible) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored, because this provider reports no events.
     */
    @Override
    public void setRowEventListener(RowEventListener listener) {

    }

    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo placeInfo) {

    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setEditable2(boolean isEditable) {

    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener listener) {
        this.formUiHandlerListener = listener;
    }


    @Override
    public void setExtraValue(Object value, String remark) {

    }

    @Override
    public void showHint(String msg) {

    }
}
