/*
 * Builds and runs the editable phone-number block of a dynamic form row, with a layout chosen by
 * the PhoneValueType given to setInputLimit. MOBILE mode inflates three numbered rows; TELPHONE
 * and MOBILE_TELPHONE each inflate one row. The expected call order is setInputLimit, then
 * initViews to inflate the rows, then bindVm to fill them from the row view-model. Each text
 * change goes back through the result watcher as keys, texts and flags. Error text from
 * setExtraValue or showHint is shown under the matching row, and the next edit or fill of that row
 * clears it.
 */
package com.baidu.newbridge.dynamicform.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.formjson.PhoneValueType;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 表单联系方式行
 */
public class DynamicPhoneInputLayoutProvider extends DynamicRowInputBaseLayoutProvider implements Serializable {
    /**
     * Sets the length of every per-row array below, so MOBILE mode always has exactly three rows.
     */
    private int itemCount = 3;

    private LinearLayout mContainer;

    // 多个手机号
    private LinearLayout[] rowLayouts = new LinearLayout[itemCount];
    private TextView[] titleViews = new TextView[itemCount];
    private TextView[] requiredMarks = new TextView[itemCount];
    private EditText[] inputEdits = new EditText[itemCount];
    private View[] dividerViews = new View[itemCount];
    private TextView[] errorViews = new TextView[itemCount];
    /**
     * Boxed flags stay null until initMultiRow sets them to false. Any change to a row's text sets
     * its flag to true, including setText from fillMultiRow, and after that fillMultiRow leaves
     * the row alone.
     */
    private Boolean[] userEdited = new Boolean[itemCount];
    private boolean ready;
    private boolean visible = true;
    /**
     * Latest text typed into each mobile row. notifyMultiChanged uses it in place of the
     * view-model's text for the row that changed.
     */
    private String[] inputValues = new String[itemCount];
    /**
     * Keys and flags copied from the view-model on fill and handed back unchanged to the result
     * watcher with each change.
     */
    private List<Object> multiKeys = new ArrayList<>();

    // 单个电话号
    private LinearLayout singleRowLayout; // 整个Item
    private TextView mTitleTextView; // 标题
    private TextView singleRequiredMark; // *号
    private EditText singleInputEdit; // 输入框
    private TextView singleErrorView; // 错误提示
    private List<Object> singleKeys = new ArrayList<>();
    private List<Boolean> singleFlags = new ArrayList<>();
    private List<Boolean> multiFlags = new ArrayList<>();
    private PhoneValueType valueType;
    private DynamicRowResultWatcher resultWatcher;
    private DynamicBaseRowVm rowVm;

    private Context mContext;

    @Override
    public void setInputLimit(InputLimit limit) {
        // Must run before initViews. Without it valueType is null, so initViews finds the
        // container but builds no rows and leaves ready false.
        valueType = limit.getPhoneValueType();
    }

    @Override
    public void setRowEventListener(DynamicRowLayoutProvider.RowEventListener rowEventListener) {

    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener formUiHandlerListener) {

    }

    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo placeInfo) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.form_item_phone_input_layout;
    }

    @Override
    public void initViews(View rootView) {
        mContext = rootView.getContext();
        mContainer = rootView.findViewById(R.id.forminput_phone_layout_container);
        if (valueType == null) {
            return;
        }
        // Each row is inflated with attachToRoot false. initMultiRow then adds only the inner row
        // view to the container.
        if (valueType == PhoneValueType.MOBILE) {
            // 多个手机号
            for (int i = 0; i < itemCount; i++) {
                LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mContext)
                        .inflate(R.layout.form_item_phone_input_row, mContainer, false);
                initMultiRow(rowLayout, i);
            }
        }
        if (valueType == PhoneValueType.TELPHONE) {
            // 单个电话号
            LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.form_item_phone_input_row, mContainer, false);
            initSingleRow(rowLayout);
        }
        // MOBILE_TELPHONE uses the same single-row views as TELPHONE. Only the fill method that
        // bindVm picks differs.
        if (valueType == PhoneValueType.MOBILE_TELPHONE) {
            // 单个电话号
            LinearLayout rowLayout = (LinearLayout) LayoutInflater.from(mContext)
                    .inflate(R.layout.form_item_phone_input_row, mContainer, false);
            initSingleRow(rowLayout);
        }
        // Reached only when valueType is set, so isInitialized reports false for a provider that
        // has no type.
        ready = true;
    }

    @Override
    public void bindVm(DynamicBaseVm dynamicBaseVm) {
        // Other view-model types are ignored. rowVm is kept because notifyMultiChanged reads its
        // texts, so a MOBILE row needs bindVm before the user edits it.
        if (dynamicBaseVm instanceof DynamicBaseRowVm) {
            rowVm = (DynamicBaseRowVm) dynamicBaseVm;
            if (valueType == PhoneValueType.MOBILE) {
                // 多个手机号
                for (int i = 0; i < itemCount; i++) {
                    fillMultiRow(rowVm, i);
                }
            }
            if (valueType == PhoneValueType.TELPHONE) {
                // 单个电话号
                fillSingleRow(rowVm);
            }
            if (valueType == PhoneValueType.MOBILE_TELPHONE) {
                // 单个电话号
                fillMobileTelRow(rowVm);
            }
        }
    }

    @Override
    public void setEditable2(boolean editable) {

    }


    @Override
    public void setExtraValue(Object extraValue, String message) {
        // Marks every mobile row whose text matches the extra value as text. For example, an extra
        // value of 123 flags each row showing "123", and rows with any other text are left as they
        // are.
        if (valueType == PhoneValueType.MOBILE) {
            // 多个手机号
            for (int i = 0; i < itemCount; i++) {
                String edittext = inputEdits[i].getText().toString();
                if (extraValue != null && TextUtils.equals(String.valueOf(extraValue), edittext)) {
                    showMultiError(message, i);
                }
            }
        }
        // The single-row modes show the message without any comparison.
        if (valueType == PhoneValueType.TELPHONE) {
            // 单个电话号
            showSingleError(message);
        }
        if (valueType == PhoneValueType.MOBILE_TELPHONE) {
            showSingleError(message);
        }

    }

    private void initSingleRow(LinearLayout rowLayout) {
        singleRowLayout = rowLayout.findViewById(R.id.form_item_input_row);
        mTitleTextView = rowLayout.findViewById(R.id.form_item_title_textview);
        singleRequiredMark = rowLayout.findViewById(R.id.form_item_required_mark);
        singleInputEdit = rowLayout.findViewById(R.id.form_item_edit);
        singleErrorView = rowLayout.findViewById(R.id.form_item_error_text);
        singleErrorView.setVisibility(View.GONE);
        if (visible) {
            singleRowLayout.setVisibility(View.VISIBLE);
        } else {
            singleRowLayout.setVisibility(View.GONE);
        }
        // Every text change, including one made by setText in a fill method, reports the whole
        // text as a one-element result list.
        singleInputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifySingleChanged(editable.toString());
            }
        });
        mContainer.addView(singleRowLayout);
    }

    // 单个电话号
    private void fillSingleRow(DynamicBaseRowVm vm) {
        if (vm != null) {
            singleKeys = vm.getValues();
            singleFlags = vm.getCheckedFlags();
            mTitleTextView.setText(vm.getLabel().trim());
            if (vm.isRequired()) {
                singleRequiredMark.setVisibility(View.VISIBLE);
            } else {
                singleRequiredMark.setVisibility(View.INVISIBLE);
            }
            singleInputEdit.setHint(vm.getHint());
            String texts = vm.getTextJoined();
            // The literal string "null" is treated as no value. setText runs only when the text
            // differs, which keeps the watcher from firing again with the same value.
            if (texts != null && !TextUtils.equals(texts, "null")) {
                if (!texts.equals(singleInputEdit.getText().toString())) {
                    singleInputEdit.setText(texts);
                }
            }
            List<Boolean> flags = vm.getCheckedFlags();
            // A true first flag turns the field read-only. An empty or null flag list leaves the
            // enabled state unchanged.
            if (flags != null && flags.size() > 0) {
                singleInputEdit.setEnabled(!flags.get(0));
            }
            clearSingleError();

        }
    }

    // 联系人电话、联系人手机号
    private void fillMobileTelRow(DynamicBaseRowVm vm) {
        // Follows the same steps as fillSingleRow for the combined contact phone / mobile type.
        if (vm != null) {
            singleKeys = vm.getValues();
            singleFlags = vm.getCheckedFlags();
            mTitleTextView.setText(vm.getLabel().trim());
            if (vm.isRequired()) {
                singleRequiredMark.setVisibility(View.VISIBLE);
            } else {
                singleRequiredMark.setVisibility(View.INVISIBLE);
            }
            singleInputEdit.setHint(vm.getHint());
            String texts = vm.getTextJoined();
            if (texts != null && !TextUtils.equals(texts, "null")) {
                if (!texts.equals(singleInputEdit.getText().toString())) {
                    singleInputEdit.setText(texts);
                }
            }
            List<Boolean> flags = vm.getCheckedFlags();
            if (flags != null && flags.size() > 0) {
                singleInputEdit.setEnabled(!flags.get(0));
            }
            clearSingleError();

        }
    }

    // 多个手机号中的一行
    private void initMultiRow(LinearLayout rowLayout, int i) {
        // All ids are looked up inside the inflated row, so each of the three rows has its own
        // views.
        rowLayouts[i] = rowLayout.findViewById(R.id.form_item_input_row);
        titleViews[i] = rowLayout.findViewById(R.id.form_item_title_textview);
        requiredMarks[i] = rowLayout.findViewById(R.id.form_item_required_mark);
        inputEdits[i] = rowLayout.findViewById(R.id.form_item_edit);
        dividerViews[i] = rowLayout.findViewById(R.id.form_item_divider);
        errorViews[i] = rowLayout.findViewById(R.id.form_item_error_text);
        errorViews[i].setVisibility(View.GONE);
        userEdited[i] = false;
        // A copy of the loop index for the watcher, so each listener updates and reports its own
        // row.
        final int index = i;
        inputEdits[i].addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                userEdited[index] = true;
                inputValues[index] = editable.toString();
                notifyMultiChanged(index);
            }
        });
        mContainer.addView(rowLayouts[i]);
    }

    private void fillMultiRow(DynamicBaseRowVm vm, int i) {
        // Once a row has changed, later bindVm calls do not overwrite it with view-model text.
        if (userEdited[i]) {
            return;
        }
        if (vm != null) {
            multiKeys = vm.getValues();
            multiFlags = vm.getCheckedFlags();
            // Numbers the rows from the label. For example, the label " Phone " gives "Phone1",
            // "Phone2" and "Phone3".
            titleViews[i].setText(vm.getLabel().trim() + (i + 1));
            if (vm.getHint() != null && !TextUtils.isEmpty(vm.getHint())) {
                inputEdits[i].setHint(vm.getHint());
            }
            // Only the first row's required mark is toggled, whichever row is being filled.
            if (vm.isRequired()) {
                requiredMarks[0].setVisibility(View.VISIBLE);
            } else {
                requiredMarks[0].setVisibility(View.INVISIBLE);
            }
            // Resets the row's cached input before setText. If setText runs, the watcher puts the
            // new text back here.
            inputValues[i] = "";
            List<String> texts = vm.getTexts();
            if (texts != null && texts.size() > i) {
                String value = texts.get(i);
                if (!TextUtils.equals(value, inputEdits[i].getText().toString())) {
                    inputEdits[i].setText(value);
                }
            }
            List<Boolean> flags = vm.getCheckedFlags();
            // Each row is enabled or locked by its own flag at the same index. If there are fewer
            // flags than rows, the remaining rows are left as they are.
            if (flags != null && flags.size() > i) {
                inputEdits[i].setEnabled(!flags.get(i));
            }
            clearMultiError(i);
        }
    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void setContentVisible(boolean visible) {
        // INVISIBLE, unlike GONE, keeps the block's space in the form while hiding it.
        if (visible && mContainer != null) {
            mContainer.setVisibility(View.VISIBLE);
        }
        if (!visible && mContainer != null) {
            mContainer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showHint(String hint) {
        if (valueType == PhoneValueType.MOBILE) {
            // 多个手机号
            showMultiError(hint, 0);
        }
        if (valueType == PhoneValueType.TELPHONE) {
            // 单个电话号
            showSingleError(hint);
        }
        if (valueType == PhoneValueType.MOBILE_TELPHONE) {
            // 联系人电话、联系人手机号
            showSingleError(hint);
        }
    }

    @Override
    public boolean isInitialized() {
        return ready;
    }

    /**
     * Builds a three-slot result from the view-model's texts, with the changed slot taken from the
     * live input. For example, texts ["a","b"] and row index 1 changed to "c" give ["a","c",null].
     */
    private void notifyMultiChanged(int i) {
        clearMultiError(i);
        String[] old = new String[itemCount];
        List<String> texts = rowVm.getTexts();
        for (int j = 0; j < texts.size() && j < itemCount; j++) {
            old[j] = texts.get(j);
        }
        old[i] = inputValues[i];
        List<String> results = new ArrayList<>();
        for (String s : old) {
            results.add(s);
        }
        resultWatcher.onResultsChanged(multiKeys, results, multiFlags);
    }

    private void notifySingleChanged(String texts) {
        clearSingleError();
        List<String> list = new ArrayList<>();
        list.add(texts);
        resultWatcher.onResultsChanged(singleKeys, list, singleFlags);
    }

    private void showMultiError(String message, int i) {
        // Does nothing for a row that initMultiRow never built, for example when the type is not
        // MOBILE.
        if (errorViews[i] == null || rowLayouts[i] == null) {
            return;
        }
        errorViews[i].setVisibility(View.VISIBLE);
        errorViews[i].setText(message);
        ViewParent viewParent = rowLayouts[i].getParent();
        // Tells the parent that this row wants focus. A scrolling parent uses this to bring the
        // row and its error into view.
        viewParent.requestChildFocus(rowLayouts[i], rowLayouts[i]);
    }

    private void showSingleError(String message) {
        if (singleErrorView == null || singleRowLayout == null) {
            return;
        }
        singleErrorView.setVisibility(View.VISIBLE);
        singleErrorView.setText(message);
        ViewParent viewParent = singleRowLayout.getParent();
        viewParent.requestChildFocus(singleRowLayout, singleRowLayout);
    }

    private void clearMultiError(int i) {
        // Expects the row's views to exist, so it is only reached from paths where initMultiRow
        // has run.
        errorViews[i].setVisibility(View.GONE);
        errorViews[i].setText("");
    }

    private void clearSingleError() {
        singleErrorView.setVisibility(View.GONE);
        singleErrorView.setText("");
    }
}
