/*
 * Runs one numeric form row. bindVm copies a row model's label, required flag, hint and stored
 * text into the views. An edit watcher, chosen by the row's InputLimit, trims each keystroke and
 * reports the text to the result watcher. Calls have an order: setInputLimit before initViews so
 * that a watcher gets attached, initViews before bindVm because binding writes to the looked-up
 * views, and setResultWatcher before the first edit because every report goes through it. The
 * watchers correct integer digits, decimal places, a lone dot and leading zeros by calling
 * setText, which re-enters the same watcher with the corrected text.
 */
package com.baidu.newbridge.dynamicform.view;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.formjson.NumberValueType;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseRowVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DynamicInputNumberLayoutProvider
 * @Description: 十进制输入控件
 */
public class DynamicInputNumberLayoutProvider extends DynamicRowInputBaseLayoutProvider implements Serializable {

    private static String errorColor = "#ff5b5b";
    private static String normalColor = "#dbdbdb";
    private static String emptyMessage = "表单项不能为空";
    private static String formatMessage = "格式错误";

    /**
     * View references filled by initViews; every other method that touches a view assumes these
     * are already set.
     */
    private LinearLayout containerLayout;
    private TextView titleTextView;
    private TextView requiredMarker;
    private EditText inputEditText;
    private TextView hiddenTextView;
    private View bottomLine;
    private TextView errorTextView;

    private String labelWithColon;

    /**
     * Set true only at the end of initViews and reported by isInitialized.
     */
    private boolean initialized = false;
    private DynamicRowResultWatcher resultWatcher;
    /**
     * Read when the views are built and when a label is bound; if it is null, no edit watcher is
     * attached and no percent suffix is added.
     */
    private InputLimit inputLimit;//输入限制

    @Override
    public int getLayoutResId() {
        return R.layout.dynamic_equipment_input_view;
    }

    @Override
    public void bindVm(DynamicBaseVm vm) {
        // Models that are not DynamicBaseRowVm are ignored, leaving the views as they were.
        if (vm instanceof DynamicBaseRowVm) {
            DynamicBaseRowVm rowVm = (DynamicBaseRowVm) vm;

            // Percentage rows get a "(%)" suffix on the title, which depends on setInputLimit
            // having run before binding.
            if (inputLimit != null && inputLimit.getNumberValueType() == NumberValueType.PERCENTAGE) {
                titleTextView.setText(rowVm.getLabel().trim() + "(%)");
            } else {
                titleTextView.setText(rowVm.getLabel().trim());
            }
            labelWithColon = rowVm.getLabel().trim() + "：";

            // INVISIBLE rather than GONE, so the marker still takes up its space in the layout
            // when the row is optional.
            if (rowVm.isRequired()) {
                requiredMarker.setVisibility(View.VISIBLE);
            } else {
                requiredMarker.setVisibility(View.INVISIBLE);
            }

            inputEditText.setHint(rowVm.getHint());

            String dataStr = rowVm.getTextJoined();
            // Text is replaced only when it differs, because setText fires the attached watcher
            // and would report the same value back to the result watcher.
            if (dataStr != null && !dataStr.equals(inputEditText.getText().toString())) {
                // -999999999 is shown as an empty field
                if (!String.valueOf(-999999999L).equals(dataStr)) {
                    inputEditText.setText(dataStr);
                } else {
                    inputEditText.setText("");
                }
            }

            // Each bind leaves the row with no error shown, whatever error an earlier validation
            // displayed.
            clearError();
        }

    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void setRowEventListener(DynamicRowLayoutProvider.RowEventListener rowEventListener) {

    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener uiHandlerListener) {

    }

    @Override
    public void initViews(View parentView) {
        containerLayout = (LinearLayout) parentView.findViewById(R.id.item_container);
        titleTextView = (TextView) parentView.findViewById(R.id.row_title_view);
        requiredMarker = (TextView) parentView.findViewById(R.id.required_marker);
        inputEditText = (EditText) parentView.findViewById(R.id.row_value_view);
        hiddenTextView = (TextView) parentView.findViewById(R.id.hidden_text_view);
        // The hidden text view is looked up but stays GONE for this row type.
        hiddenTextView.setVisibility(View.GONE);
        bottomLine = parentView.findViewById(R.id.bottom_line);
        errorTextView = (TextView) parentView.findViewById(R.id.row_error_text);

        // The error view must be found before this call, since clearError dereferences it.
        clearError();
        // inputLimit must already be set here; with null, applyInputLimit attaches nothing, so
        // edits then never reach the result watcher.
        applyInputLimit(inputLimit);
        initialized = true;
    }


    @Override
    public void setContentVisible(boolean visible) {
        if (visible) {
            // GONE takes the whole row out of the layout instead of leaving a blank gap.
            containerLayout.setVisibility(View.VISIBLE);
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo placeInfo) {

    }


    @Override
    public void showHint(String message) {
        showErrorAndFocus(message);
    }

    @Override
    public void setExtraValue(Object extraValue, String hintText) {
        // extraValue is ignored; only hintText is shown, in the error view.
        showErrorAndFocus(hintText);
    }

    @Override
    public void setEditable2(boolean editable) {
        // Passes the negation, so setEditable2(true) disables the field and setEditable2(false)
        // enables it.
        setEditable(!editable);
    }


    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Wraps the raw text as both the value and the display text in one-element lists;
     * resultWatcher is dereferenced without a check.
     */
    private void notifyValueChanged(String newValue) {
        clearError();
        List<Object> values = new ArrayList<Object>();
        List<String> texts = new ArrayList<String>();
        values.add(newValue);
        texts.add(newValue);
        resultWatcher.onResultsUpdated(values, texts);
    }

    private void showErrorAndFocus(String errorString) {
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(errorString);
        // Asks the parent to treat the container as its focused child, so a scrolling parent can
        // bring the row with the error into view.
        containerLayout.getParent().requestChildFocus(containerLayout, containerLayout);
    }

    private void clearError() {
        errorTextView.setVisibility(View.GONE);
        errorTextView.setText("");
    }

    private void setEditable(boolean editable) {
        inputEditText.setEnabled(editable);
    }

    // 限制数字最大长度与小数长度
    @Override
    public void setInputLimit(InputLimit inputLimit) {
        this.inputLimit = inputLimit;
    }

    /**
     * Picks exactly one watcher per field from the value type; DECIMALS and the integer case keep
     * the input type from the layout.
     */
    private void applyInputLimit(InputLimit inputLimit) {
        if (null != inputLimit) {
            int maxLength = inputLimit.getMaxLength();
            if (inputLimit.getNumberValueType() == NumberValueType.DECIMALS) {
                addDecimalWatcher(inputEditText, inputLimit);
            } else if (inputLimit.getNumberValueType() == NumberValueType.PERCENTAGE) {
                // Allows a minus sign and a decimal point on the numeric keyboard, since
                // percentages may be negative or fractional.
                inputEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                addPercentageWatcher(inputEditText, inputLimit);
            } else {
                addIntegerWatcher(inputEditText, inputLimit);
            }
        }
    }

    private void showDigitLimitToast(int maxLength, int decimalPlace) {
        ToastUtil.showToast("请输入整数不超过" + maxLength + "位，小数不超过" + decimalPlace + "位的数字");
    }

    private void addDecimalWatcher(EditText editText, InputLimit inputLimit) {
        //长度限制,小于小于1则为不限制
        int maxLength = inputLimit.getMaxLength();
        // Decimal and percentage rows need a non-null decimal input limit, which is read once here
        // and captured by the watcher.
        int decimalPlaces = inputLimit.getDecimalInputLimit().getDecimalPlaces();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the dot. For "1.234" with 2 places, 5 - 1 - 1 = 3 >
                    // 2, so the text is cut at 1 + 2 + 1 = 4, giving "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1);
                        // setText re-enters this watcher with the shortened text before this call
                        // continues, and resets the cursor, hence the setSelection to the end.
                        editText.setText(s);
                        editText.setSelection(s.length());
                        showDigitLimitToast(maxLength, decimalPlaces);
                    }
                    // The dot index equals the number of integer digits. With maxLength 3,
                    // "12345.6" keeps the first three digits plus the fraction, giving "123.6".
                    int integerIndex = s.toString().indexOf(".");
                    if (maxLength > 0 && integerIndex > maxLength) {
                        s = (new StringBuilder(s.toString().subSequence(0, inputLimit.getMaxLength()).toString())).append(s.toString().subSequence(s.toString().indexOf("."), s.length()).toString()).toString();
                        editText.setText(s);
                        editText.setSelection(s.length());
                        showDigitLimitToast(maxLength, decimalPlaces);
                    }
                } else {
                    // Without a dot the whole length is the integer part; with maxLength 3,
                    // "12345" becomes "123".
                    int len = s.toString().length();
                    if (maxLength > 0 && len > maxLength) {
                        s = (new StringBuilder(s.toString().subSequence(0, maxLength).toString())).toString();
                        editText.setText(s);
                        editText.setSelection(s.length());
                        showDigitLimitToast(maxLength, decimalPlaces);
                    }
                }
                // Only a text that is exactly "." becomes "0.", with the cursor placed after the
                // dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // Reports the field's current text after all trims. Nested setText calls have
                // already reported their own text, so one keystroke can produce several updates.
                notifyValueChanged(inputEditText.getText().toString());
                // A leading zero followed by anything but a dot collapses to "0": "05" becomes "0"
                // and is reported again, while "0.5" is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        notifyValueChanged(editText.getText().toString());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addPercentageWatcher(EditText editText, InputLimit inputLimit) {
        //长度限制,小于小于1则为不限制
        int maxLength = inputLimit.getMaxLength();
        int decimalPlaces = inputLimit.getDecimalInputLimit().getDecimalPlaces();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + decimalPlaces + 1);
                        editText.setText(s);
                        editText.setSelection(s.length());
                        showDigitLimitToast(maxLength, decimalPlaces);
                    }
                    int integerIndex = s.toString().indexOf(".");
                    // The minus sign is not counted as a digit. With maxLength 3, "-1234.5" has
                    // the dot at index 5, and 5 - 1 = 4 > 3, so "-123" plus ".5" is kept.
                    if (s.toString().contains("-")) {
                        if (maxLength > 0 && integerIndex - 1 > maxLength) {//减1,去负号
                            s = (new StringBuilder(s.toString().subSequence(0, inputLimit.getMaxLength() + 1).toString())).append(s.toString().subSequence(s.toString().indexOf("."), s.length()).toString()).toString();
                            editText.setText(s);
                            editText.setSelection(s.length());
                            showDigitLimitToast(maxLength, decimalPlaces);
                        }
                    } else {
                        if (maxLength > 0 && integerIndex > maxLength) {
                            s = (new StringBuilder(s.toString().subSequence(0, inputLimit.getMaxLength()).toString())).append(s.toString().subSequence(s.toString().indexOf("."), s.length()).toString()).toString();
                            editText.setText(s);
                            editText.setSelection(s.length());
                            showDigitLimitToast(maxLength, decimalPlaces);
                        }
                    }
                } else {
                    //长度
                    int len = s.toString().length();
                    // The same sign allowance without a dot: with maxLength 3, "-1234" has length
                    // 5, and 5 - 1 = 4 > 3, so it becomes "-123".
                    if (s.toString().contains("-")) {
                        if (maxLength > 0 && len - 1 > maxLength) {
                            s = (new StringBuilder(s.toString().subSequence(0, maxLength + 1).toString())).toString();
                            editText.setText(s);
                            editText.setSelection(s.length());
                            showDigitLimitToast(maxLength, decimalPlaces);
                        }
                    } else {
                        if (maxLength > 0 && len > maxLength) {
                            s = (new StringBuilder(s.toString().subSequence(0, maxLength).toString())).toString();
                            editText.setText(s);
                            editText.setSelection(s.length());
                            showDigitLimitToast(maxLength, decimalPlaces);
                        }
                    }
                }
                // Same lone-dot handling as the decimal watcher.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                notifyValueChanged(inputEditText.getText().toString());
                // The leading-zero check looks only at a first character of "0", so "-05" passes
                // through unchanged.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        notifyValueChanged(editText.getText().toString());
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void addIntegerWatcher(EditText editText, InputLimit inputLimit) {
        //长度限制,小于小于1则为不限制
        int maxLength = inputLimit.getMaxLength();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A dot drops itself and everything after it: "12.3" becomes "12". This branch
                // reports nothing directly; the call re-entered by setText reports the trimmed
                // text.
                if (s.toString().contains(".")) {
                    s = s.toString().subSequence(0, s.toString().indexOf("."));
                    editText.setText(s);
                    editText.setSelection(s.length());
                    ToastUtil.showToast("请输入整数类型数据");
                } else if (maxLength > 0 && s.toString().length() > maxLength) {
                    s = (new StringBuilder(s.toString().subSequence(0, inputLimit.getMaxLength()).toString())).toString();
                    editText.setText(s);
                    editText.setSelection(s.length());
                    ToastUtil.showToast("请输入不超过" + maxLength + "位的数字");
                    notifyValueChanged(editText.getText().toString());
                }else{
                    notifyValueChanged(editText.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
