/*
 * Renders a form row with an on/off switch and reports it as an integer result, 1 for on and 0 for
 * off. attachView must run before bindModel so the views exist. bindModel sets the title, required
 * mark and enabled state, and sets the switch from the model's saved value. Each change of the
 * switch is sent to the result watcher through notifyResult.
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

public class ToggleLayoutProvider implements RowLayoutProvider, Serializable {
    private RowResultWatcher resultWatcher;

    private LinearLayout rowContainer;

    //标题
    private TextView mTitleTextView;
    //必填标签
    private TextView requiredMark;
    //开关
    private IOSStyleSwitchButton switchButton;

    /**
     * True only while a change is being reported, so a bindModel call made during that report does
     * not overwrite the switch the user just moved.
     */
    private boolean switching = false;

    private List<String> extraKeys;
    private List<String> allowedKeys;

    /**
     * Static, so every instance shares it. It picks which entry of each key list is read and
     * written, and nothing here changes it from the first.
     */
    private static int keyIndex = 0;

    /**
     * Set to true only in attachView and never cleared in this class.
     */
    private boolean valid = false;

    private int checkedValue = 1;
    private int uncheckedValue = 0;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        return R.layout.form_row_toggle;
    }

    @Override
    public void bindModel(NativeFormRowModel model) {
        this.extraKeys = model.getExtraKeys();
        this.allowedKeys = model.getAllowedKeys();

        mTitleTextView.setText(model.getLabel());
        Map<String, Object> oValueMap = model.getSingleSaveRow();
        if (oValueMap != null && oValueMap.size() > 0) {
            int oValue = 0;
            // The saved value may be a Double, an Integer or a String. Any other type leaves
            // oValue at 0, which reads as off.
            Object oRawValue = oValueMap.get(model.getAllowedKeys().get(keyIndex));
            if (oRawValue instanceof Double) {
                oValue = ((Double) oRawValue).intValue();
            } else if (oRawValue instanceof Integer) {
                oValue = (int) oRawValue;
            } else if (oRawValue instanceof String) {
                oValue = Integer.parseInt((String) oRawValue);
            }

            // Any value other than 0 counts as on, e.g. a saved 2.0 becomes 2 and checks the
            // switch.
            boolean checked = oValue != uncheckedValue;

            if (!switching) {
                switchButton.setChecked(checked);
            }
        } else {
            // With no saved value the switch defaults to off, unless a change is being reported.
            if (!switching) {
                switchButton.setChecked(false);
            }

        }

        //设置标签必填or非
        if (model.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }

        setEditable(model.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View rowContainerView) {
        rowContainer = rowContainerView.findViewById(R.id.row_root);
        mTitleTextView = rowContainerView.findViewById(R.id.tv_title);
        switchButton = rowContainerView.findViewById(R.id.switch_button);
        // The switching flag is set around the report so bindModel can tell it is being called
        // back during it.
        switchButton.setOnCheckedChangeListener(new IOSStyleSwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(IOSStyleSwitchButton button, boolean checked) {
                switching = true;
                notifyResult(checked);
                switching = false;
            }
        });
        requiredMark = rowContainerView.findViewById(R.id.tv_required);

        valid = true;
    }

    @Override
    public void setEditable3(boolean editable) {
        // false hides the whole row container, true shows it again.
        if (editable) {
            rowContainer.setVisibility(View.VISIBLE);
        } else {
            rowContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener rowEventListener) {

    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {

    }

    @Override
    public boolean isValid() {
        return this.valid;
    }

    @Override
    public void setHighlighted(boolean highlighted) {

    }

    /**
     * Sends the same int under the first extra key and the first allowed key, each map in its own
     * one-element list. A null or empty key list yields an empty map that is still sent.
     */
    private void notifyResult(boolean isOn) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> oResultMap = new HashMap<>();
        int value = isOn ? checkedValue : uncheckedValue;
        if (this.extraKeys != null && this.extraKeys.size() > 0) {
            resultMap.put(this.extraKeys.get(keyIndex), value);
        }
        if (this.allowedKeys != null && this.allowedKeys.size() > 0) {
            oResultMap.put(this.allowedKeys.get(keyIndex), value);
        }

        List<Map<String, Object>> oResultList = new ArrayList<>();
        oResultList.add(oResultMap);
        List<Map<String, Object>> resultList = new ArrayList<>();
        resultList.add(resultMap);

        this.resultWatcher.onRowResultChanged(oResultList, resultList);
    }

    /**
     * Disabling locks only the switch; the title and the required mark are left as they are.
     */
    private void setEditable(boolean editable) {
        switchButton.setEnabled(editable);
    }
}
