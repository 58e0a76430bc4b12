/*
 * Draws an on/off row and maps the switch state to numbers: on is 1 and off is 2. bindModel reads
 * the saved number from the model's single save row under the first allowed key and turns the
 * switch on unless that number is 2. Flipping the switch sends the new number to the
 * RowResultWatcher under the first extra key and the first allowed key. ignoreChange is raised
 * while a submission runs, so a bindModel reached during that call leaves the switch as the user
 * set it. This row reports no row events and keeps no place info.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.baidu.topsaler.customui.switchbutton.IOSStyleSwitchButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开关表单项的UI绘制
 */
public class SwitchLayoutProvider implements RowLayoutProvider, Serializable {
    private boolean initialized = false;
    // 是否已经初始化
    private RowResultWatcher resultWatcher;
    // 表单结果监听器

    private TextView mTitleTextView;
    // View上所有控件列表
    private IOSStyleSwitchButton switchButton;
    private LinearLayout contentLayout;
    /**
     * Numbers written back for each state, and offValue is also the only saved number read as off.
     */
    private int onValue = 1;
    private int offValue = 2;
    private boolean ignoreChange = false;

    /**
     * Static and never reassigned here, so the first key of each key list is used.
     */
    private static int keyIndex = 0;

    private List<String> labelKeys;
    private List<String> valueKeys;

    @Override
    public void setHighlighted(boolean highlighted) {

    }

    @Override
    public int applyStyle(LayoutProviderStyle layoutProviderStyle) {
        return R.layout.form_row_switch;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {

        labelKeys = rowModel.getExtraKeys();
        valueKeys = rowModel.getAllowedKeys();

        mTitleTextView.setText(rowModel.getLabel());

        Map<String, Object> theSaveMap = rowModel.getSingleSaveRow();
        if (theSaveMap != null && theSaveMap.size() > 0) {
            // The key comes from getAllowedKeys directly, and a missing entry gives null, which
            // counts as on below.
            Object saveVal = theSaveMap.get(rowModel.getAllowedKeys().get(keyIndex));
            boolean isOn = false;
            int temp = 0;

            // A Double such as 2.0 becomes 2 and an Integer is unboxed. A String such as "1" is
            // parsed, and a non-numeric string throws NumberFormatException. Any other type leaves
            // temp at 0.
            if (saveVal instanceof Double) {
                temp = ((Double) saveVal).intValue();
            } else if (saveVal instanceof Integer) {
                temp = ((Integer) saveVal).intValue();
            } else if (saveVal instanceof String) {
                temp = Integer.parseInt((String) saveVal);
            }

            // Any number other than 2 counts as on, including 0 from an unrecognised type or a
            // missing value.
            if (temp != offValue) {
                isOn = true;
            }
            // Skipped while a flip is being submitted, so the switch keeps the state the user just
            // chose.
            if (!ignoreChange) {
                switchButton.setChecked(isOn);
            }

        } else {
            if (!ignoreChange) {
                // No saved row means the switch shows off.
                switchButton.setChecked(false);
            }
        }

        // Runs on every bind, even when ignoreChange skipped the state update.
        setEditable(rowModel.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View itemView) {
        contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);
        mTitleTextView = (TextView) itemView.findViewById(R.id.tv_title);
        switchButton = (IOSStyleSwitchButton) itemView.findViewById(R.id.switch_button);

        switchButton.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton ibutton, boolean isChecked) {
                // Raised only for the duration of submitChecked, so that bindModel calls made
                // during it leave the switch untouched.
                ignoreChange = true;
                submitChecked(isChecked);
                ignoreChange = false;

            }
        });

        initialized = true;
    }

    @Override
    public void setEditable3(boolean isEditable) {
        // Hides or shows the whole content block, which is separate from the switch-level enabling
        // in setEditable.
        if (isEditable) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty because this row sends nothing to the row event listener.
     */
    @Override
    public void setRowEventListener(FormParseManager.RowEventListener eventListener) {

    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {

    }


    @Override
    public boolean isValid() {
        return initialized;
    }

    /**
     * 回传开关状态对应的值
     */
    private void submitChecked(boolean isHighlightedMode) {
        // The parameter holds the switch's checked state. Unlike the select rows, both maps get
        // the same number: checked, with keys ["a"] and ["b"], gives rows [{b=1}] and extraRows
        // [{a=1}].
        Map<String, Object> extraMap = new HashMap<>();
        Map<String, Object> valueMap = new HashMap<>();

        int curValue = isHighlightedMode ? onValue : offValue;
        if (labelKeys != null && labelKeys.size() > 0) {
            extraMap.put(labelKeys.get(keyIndex), curValue);
        }

        if (valueKeys != null && valueKeys.size() > 0) {
            valueMap.put(valueKeys.get(keyIndex), curValue);
        }

        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(valueMap);

        List<Map<String, Object>> extraRows = new ArrayList<>();
        extraRows.add(extraMap);

        // resultWatcher must have been set through setResultWatcher before the first flip.
        resultWatcher.onRowResultChanged(rows, extraRows);

    }


    /**
     * 设置表单项是否能编辑
     */
    private void setEditable(boolean isEditable) {
        // A disabled switch stays visible but is disabled, and so cannot be flipped.
        switchButton.setEnabled(isEditable);

    }
}
