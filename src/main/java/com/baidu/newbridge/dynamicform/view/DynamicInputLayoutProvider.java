/*
 * Single-line text input row. initViews wires up the views and a text watcher, and bindVm fills in
 * the label, required mark, hint and current value from a row view model. Every edit is pushed to
 * the result watcher as a one-element list. Validation failures arrive through showHint and
 * setExtraValue, which show a message under the field and ask the parent to bring the row into
 * view; the next edit clears it. setInputLimit must be called before initViews, and
 * setResultWatcher before the first text change.
 */
package com.baidu.newbridge.dynamicform.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicInputLayoutProvider extends DynamicRowInputBaseLayoutProvider implements Serializable {
    private TextView mTitleTextView;
    private TextView requiredMark;
    private EditText inputEditText;
    private TextView errorTextView;
    private LinearLayout rootLayout;
    /**
     * Set at the end of initViews and reported by isInitialized.
     */
    private boolean initialized = false;

    private static String errorColor = "#ff5b5b";
    private static String borderColor = "#dbdbdb";
    private static String emptyErrorText = "表单项不能为空";
    private static String formatErrorText = "格式错误";

    private InputLimit inputLimit;

    private View divider;
    /**
     * -1 means no limit. It is replaced by the InputLimit's maximum only when that maximum is
     * positive.
     */
    private int maxLength = -1;

    private DynamicRowResultWatcher resultWatcher;

    @Override
    public int getLayoutResId() {
        return R.layout.item_dynamic_input_layout;
    }

    @Override
    public void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.rootLayout);
        mTitleTextView = rootView.findViewById(R.id.titleTextView);
        requiredMark = rootView.findViewById(R.id.requiredMark);
        inputEditText = rootView.findViewById(R.id.inputEditText);
        // Only afterTextChanged does any work. It fires for user typing and for the setText calls
        // in bindVm alike.
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyTextChanged(s.toString());
            }
        });
        divider = rootView.findViewById(R.id.divideLine);
        errorTextView = rootView.findViewById(R.id.inputErrorText);
        // Starts the row with no error text visible.
        clearError();

        // The limit is read only here, so a later setInputLimit call does not affect an already
        // initialized view. A maximum of 0 or less leaves the field unlimited.
        if (inputLimit != null && inputLimit.getMaxLength() > 0) {
            maxLength = inputLimit.getMaxLength();
            applyLengthLimit(inputEditText, maxLength);
        }
        initialized = true;
    }

    @Override
    public void bindVm(DynamicBaseVm baseVm) {
        if (baseVm instanceof DynamicBaseRowVm) {
            DynamicBaseRowVm rowVm = (DynamicBaseRowVm) baseVm;
            mTitleTextView.setText(rowVm.getLabel().trim());
            // The trimmed label is used both as the visible title and as the argument to the base
            // class's setTitlePrefix.
            this.setTitlePrefix(rowVm.getLabel().trim());
            if (rowVm.isRequired()) {
                requiredMark.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the mark's space in the layout.
                requiredMark.setVisibility(View.INVISIBLE);
            }
            inputEditText.setHint(rowVm.getHint());
            String text = rowVm.getTextJoined();
            if (text != null) {
                // Text is set only when it differs from what the field already shows, so rebinding
                // the same value neither fires the watcher again nor moves the cursor.
                if (!text.equals(inputEditText.getText().toString())) {
                    // The value -999999999 is treated as an empty placeholder: a row holding it
                    // shows a blank field instead of that number.
                    if (!String.valueOf(-999999999L).equals(text)) {
                        //有值且与DefaultValue不同，才显示
                        inputEditText.setText(text);
                    } else {
                        inputEditText.setText("");
                    }
                }
            }
            // Runs after setText, whose watcher callback also clears the error, so a rebind always
            // leaves no error shown.
            clearError();
        }
    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener formUiHandler) {

    }

    @Override
    public void setRowEventListener(RowEventListener rowEventListener) {
    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo placeinfo) {

    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void setContentVisible(boolean visible) {
        if (visible) {
            rootLayout.setVisibility(View.VISIBLE);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reached from the not-null validators; their hint is shown as the error text.
     */
    @Override
    public void showHint(String hint) {
        //SHOW ERROR
        this.showError(hint);
    }

    /**
     * The failing value is ignored and only the message is shown; this is how the constraint
     * validator's error message reaches the user.
     */
    @Override
    public void setExtraValue(Object value, String msg) {
        //SHOW ERROR
        this.showError(msg);
    }

    @Override
    public void setEditable2(boolean editable) {

        // Inverted: passing true disables the field, and passing false enables it.
        this.setEditable(!editable);
    }

    private void notifyTextChanged(String text) {
        clearError();
        // The same text goes into both lists; for example, typing "abc" sends ["abc"] and ["abc"].
        List<Object> values = new ArrayList<>();
        List<String> stringValues = new ArrayList<>();
        values.add(text);
        stringValues.add(text);
        // resultWatcher is dereferenced directly, so setResultWatcher must come before any text
        // change, including one caused by bindVm.
        resultWatcher.onResultsUpdated(values, stringValues);
    }

    private void showError(String msg) {
        // Calls that arrive before initViews are ignored.
        if (errorTextView == null) {
            return;
        }
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(msg);
       // requestChildFocus tells the parent that rootLayout wants focus, and scrolling parents
       // respond by scrolling the row into view. rootLayout must already be attached to a parent
       // here.
       rootLayout.getParent().requestChildFocus(rootLayout, rootLayout);
    }

    private void clearError() {
        if (errorTextView == null) {
            return;
        }
        errorTextView.setVisibility(View.GONE);
        errorTextView.setText("");
    }

    private void setEditable(boolean editable) {
        inputEditText.setEnabled(editable);
    }

    @Override
    public void setInputLimit(InputLimit inputLimit) {
        this.inputLimit = inputLimit;
    }
}
