/*
 * Multi-column linked picker dialog built on SwanAppPickerDialog. Builder.build copies the column
 * data, the selected indexes, the listener and the disabled flag into the dialog; onCreate then
 * builds a BdMultiPicker from them and installs it as the custom view. getCurrentIndex and
 * updateColumn delegate to that picker, so they work only after the dialog has been created.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.res.ui.BdMultiPicker;

import org.json.JSONArray;

/**
 * 开放平台多联动选择框。
 *
 */
public class MultiPickerDialog extends SwanAppPickerDialog {

    /**
     * Created in onCreate; null before that.
     */
    private BdMultiPicker picker;
    private JSONArray dataArray;
    private JSONArray dataIndex;
    /**
     * When true, createPicker does not attach the stored listener, so selection changes are not
     * reported through it.
     */
    private boolean listenerDisabled;
    private BdMultiPicker.OnMultiSelectedChangedListener listener;

    public MultiPickerDialog(Context context) {
        super(context, R.style.PickerDialogTheme);
    }

    private void createPicker() {
        picker = new BdMultiPicker(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        picker.setLayoutParams(layoutParams);
        // Column data and the initial index of each column are handed to the picker together; how
        // the arrays are shaped is for BdMultiPicker to decide.
        picker.initData(dataArray, dataIndex);
        if (!listenerDisabled) {
            picker.setMultiSelectedListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createPicker();
        getBuilder().setCustomView(picker);
    }

    public void setDataArray(JSONArray array) {
        this.dataArray = array;
    }

    public void setDataIndex(JSONArray array) {
        this.dataIndex = array;
    }

    public void setListenerDisabled(boolean disabled) {
        this.listenerDisabled = disabled;
    }

    public void setMultiSelectedListener(BdMultiPicker.OnMultiSelectedChangedListener
                                                 listener) {
        this.listener = listener;
    }

    /**
     * Reads the picker's live selection rather than the dataIndex passed in at build time.
     */
    public JSONArray getCurrentIndex() {
        return picker.getCurrentIndex();
    }

    /**
     * Lets a caller replace one column's contents and selection while the dialog is open, for
     * example after the selection in an earlier column changes.
     */
    public void updateColumn(int column, JSONArray indexArray, int value) {
        picker.updateWheel(column, indexArray, value);
    }

    /**
     * 自定义dialog实体
     */
    public static class Builder extends SwanAppPickerDialog.Builder {
        /**
         * Public fields that the setters also fill; build copies all four into the dialog.
         */
        public boolean listenerDisabled;
        public JSONArray dataArray;
        public JSONArray dataIndex;
        public BdMultiPicker.OnMultiSelectedChangedListener listener;

        public Builder(Context context) {
            super(context);
        }

        public Builder setDataArray2(JSONArray array) {
            this.dataArray = array;
            return this;
        }

        public Builder setDataIndex2(JSONArray array) {
            this.dataIndex = array;
            return this;
        }

        public Builder setListenerDisabled(boolean disabled) {
            this.listenerDisabled = disabled;
            return this;
        }

        public Builder setListener(BdMultiPicker.OnMultiSelectedChangedListener listener) {
            this.listener = listener;
            return this;
        }

        @Override
        protected SwanAppPickerDialog createDialog(Context context) {
            return new MultiPickerDialog(context);
        }

        @Override
        public SwanAppPickerDialog build() {
            // All four values are copied, even null ones, so the dialog always matches the
            // Builder's state at build time.
            MultiPickerDialog dialog = (MultiPickerDialog) super.build();
            dialog.setDataArray(dataArray);
            dialog.setDataIndex(dataIndex);
            dialog.setListenerDisabled(listenerDisabled);
            dialog.setMultiSelectedListener(listener);
            return dialog;
        }
    }
}
