/*
 * Renders one read-only form row as a label and a text value inside a content container. initViews
 * must run before bindVm and setContentVisible because both use the views it looks up.
 * setInputLimit must be called before bindVm for the percentage suffix to appear. Events,
 * watchers, hints, edit state and place info are accepted and ignored, so the row never reports
 * changes back.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.formjson.NumberValueType;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.view.DynamicRowLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicRowReadBaseLayoutProvider;
import com.baidu.newbridge.dynamicform.view.DynamicRowResultWatcher;
import com.baidu.newbridge.dynamicform.view.InputLimit;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;

import java.io.Serializable;

public class CloseDealDetailLayoutProvider extends DynamicRowReadBaseLayoutProvider implements
        Serializable {

    private LinearLayout mLinearLayout;
    private TextView labelView, valueView;
    private InputLimit inputLimit;
    /**
     * Starts empty, so a first bind whose texts are null shows a dash; a later bind with null
     * texts keeps the value from the previous bind.
     */
    private String defaultValue = "";


    @Override
    public void initViews(View rootView) {
        labelView = rootView.findViewById(R.id.title);
        valueView = rootView.findViewById(R.id.value);
        mLinearLayout = rootView.findViewById(R.id.layout_content);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_close_deal_layout;
    }

    @Override
    public void setRowEventListener(DynamicRowLayoutProvider.RowEventListener listener) {

    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {

    }

    @Override
    public void setInputLimit(InputLimit limit) {
        inputLimit = limit;
    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener listener) {

    }

    @Override
    public void bindVm(DynamicBaseVm vm) {
        if (vm instanceof DynamicBaseRowVm) {
            final DynamicBaseRowVm vm1 = (DynamicBaseRowVm) vm;
            if (vm1.getTexts() != null) {
                defaultValue = vm1.getTextJoined();
            }
            if (!TextUtils.isEmpty(defaultValue)) {
                // A joined text equal to "-999999999" is shown as a dash, the same as an empty
                // value, while "12" is shown as is.
                if (!String.valueOf(-999999999L).equals(defaultValue)) {
                    valueView.setText(defaultValue);
                } else {
                    valueView.setText("-");
                }
            } else {
                valueView.setText("-");
            }
            // A percentage limit adds a suffix to the label, so Rate becomes Rate(%); no limit or
            // another type leaves the label unchanged.
            if (inputLimit != null && inputLimit.getNumberValueType() == NumberValueType.PERCENTAGE) {
                labelView.setText(vm1.getLabel() + "(%)");
            } else {
                labelView.setText(vm1.getLabel());
            }
        }
    }

    @Override
    public boolean isInitialized() {
        // Returns false no matter what has been bound.
        return false;
    }

    @Override
    public void setEditable2(boolean editable) {

    }

    @Override
    public void showHint(String hint) {

    }

    @Override
    public void setExtraValue(Object value, String valueId) {

    }

    @Override
    public void setContentVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden row takes no space in its parent.
        if (visible) {
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo info) {

    }

}
