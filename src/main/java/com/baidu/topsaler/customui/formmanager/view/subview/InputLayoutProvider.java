/*
 * Renders a single-line text input row of a form. The calls must come in a set order. First
 * applyStyle, which stores the style and picks the vertical or horizontal layout. Then attachView,
 * which finds the child views, applies underline and suffix styling from that stored style and
 * installs a text watcher. Then bindModel, which writes the model's label, required mark, prefix,
 * unit, hint, text and enabled state into those views. After that, every text change clears the
 * error state and passes the new text to the result watcher, so setResultWatcher must run before
 * the first change.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.InputStyle;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It's used to display and handle actions for an input row.
 */
public class InputLayoutProvider implements RowLayoutProvider, Serializable {
    private FormParseManager.RowEventListener eventListener;
    private RowResultWatcher resultWatcher;
    private NativeFormRowModel rowModel;
    private List<String> valueNames;
    private List<String> keyNames;
    private LinearLayout rowLayout;
    private LinearLayout inputContainer;
    private EditText inputEditText;
    private TextView requiredMark;
    private View titleDivider;
    private TextView errorTextView;
    private View underlineView;
    private TextView mTitleTextView;
    private TextView unitTextView;
    private TextView prefixTextView;
    /**
     * Becomes true at the end of attachView; isValid returns it, so it says only that the views
     * are looked up, not that the input is acceptable.
     */
    private boolean initialized = false;
    private LayoutProviderStyle style;
    private RowPlaceInfo placeInfo;

    private static String errorColor = "#ff5b5b";
    /**
     * Color.parseColor string used by resetErrorState to restore the underline to its normal
     * colour.
     */
    private static String normalLineColor = "#dbdbdb";

    //消息提示
    private static String emptyErrorMessage = "表单项不能为空";
    private static String formatErrorMessage = "格式错误";


    @Override
    public int applyStyle(LayoutProviderStyle style) {
        this.style = style;
        if (style == null) {
            return R.layout.form_input_row;
        }
        if ((LayoutProviderStyle.Orientation.HORIZONTAL).equals(style.getOrientation())) {
            return R.layout.form_input_row_horizontal;
        }
        return R.layout.form_input_row;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        this.rowModel = rowModel;
        keyNames = rowModel.getExtraKeys();
        valueNames = rowModel.getAllowedKeys();
        // A blank or whitespace-only label hides both the title and its divider, so no empty title
        // row takes space.
        if (TextUtils.isEmpty(rowModel.getLabel().trim())) {
            mTitleTextView.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else {
            mTitleTextView.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            mTitleTextView.setText(rowModel.getLabel().trim());
        }

        if (rowModel.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }

        prefixTextView.setText(rowModel.getPrefix().trim());
        // The unit label on the right of the input shows the model's group id value, not a
        // separate unit field.
        unitTextView.setText(rowModel.getGroupId());
        inputEditText.setHint(rowModel.getHint());

        List<String> displayList = rowModel.getDisplayRowTexts();
        if (displayList != null && displayList.size() > 0) {
            // Joins all display texts with no separator, e.g. ["12", "34"] becomes "1234".
            StringBuilder sb = new StringBuilder("");
            for (String str : displayList) {
                sb.append(str);
            }
            // setText fires afterTextChanged, which reports the value to the result watcher, so
            // the text is only replaced when it differs; rebinding the same value sends no extra
            // change report.
            if (!inputEditText.getText().toString().equals(sb.toString())) {
                resetErrorState();
                inputEditText.setText(sb.toString());
            }
        } else {

            // With no display texts the field is cleared, but again only when it is not already
            // empty.
            if (!inputEditText.getText().toString().equals("")) {
                resetErrorState();
                inputEditText.setText("");
            }
        }

        setEditable(rowModel.isEnabled());

    }


    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }


    @Override
    public void attachView(View rootView) {

        rowLayout = rootView.findViewById(R.id.row_layout);
        mTitleTextView = rootView.findViewById(R.id.tv_title);
        inputContainer = rootView.findViewById(R.id.input_container);
        requiredMark = rootView.findViewById(R.id.required_mark);
        prefixTextView = rootView.findViewById(R.id.prefix_textView);

        inputEditText = rootView.findViewById(R.id.input_edittext);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                resetErrorState();
                notifyValueChanged(s.toString());
            }
        });

        unitTextView = rootView.findViewById(R.id.unit_textView);
        underlineView = rootView.findViewById(R.id.view_underline);
        errorTextView = rootView.findViewById(R.id.error_textView);
        errorTextView.setVisibility(View.GONE);
        titleDivider = rootView.findViewById(R.id.title_divider);

        // The underline is hidden with INVISIBLE, which keeps its space, only when a style says
        // there is no separator; a null style shows it.
        if (style != null && !style.isSeparator()) {
            underlineView.setVisibility(View.INVISIBLE);
        } else if (style != null && style.isSeparator()) {
            underlineView.setVisibility(View.VISIBLE);
        } else {
            underlineView.setVisibility(View.VISIBLE);
        }

        if (style instanceof InputStyle) {
            InputStyle iStyle = (InputStyle) style;
            // The suffix colour is applied only for an InputStyle whose suffix colour string is
            // non-empty; Color.parseColor throws IllegalArgumentException on a string it cannot
            // parse.
            if (!TextUtils.isEmpty(iStyle.getSuffix().getColor())) {
                unitTextView.setTextColor(Color.parseColor(iStyle.getSuffix().getColor()));
            }
        }

        initialized = true;
    }

    /**
     * Sends the text as two lists of one map each. Only the first allowed key and the first extra
     * key are used. For allowed keys ["amount"], extra keys ["amt"] and text "12", the watcher
     * gets [{amount=12}] and [{amt=12}]. An empty or null key list still sends one empty map.
     */
    private void notifyValueChanged(String value) {

        Map<String, Object> valueMap = new HashMap<>();
        Map<String, Object> keyMap = new HashMap<>();

        if (keyNames != null && keyNames.size() > 0) {
            keyMap.put(keyNames.get(0), value);
        }
        if (valueNames != null && valueNames.size() > 0) {
            valueMap.put(valueNames.get(0), value);
        }
        List<Map<String, Object>> vs = new ArrayList<>();
        vs.add(valueMap);
        List<Map<String, Object>> ks = new ArrayList<>();
        ks.add(keyMap);
        resultWatcher.onRowResultChanged(vs, ks);
    }


    /**
     * Restores the underline colour and empties the error text; attachView already set the error
     * view to GONE.
     */
    private void resetErrorState() {
        underlineView.setBackgroundColor(Color.parseColor(normalLineColor));
        errorTextView.setText("");
    }

    /**
     * 用于显示或隐藏整个表单项
     *
     * @param editable true时显示,false时隐藏
     */
    @Override
    public void setEditable3(boolean editable) {
        if (editable) {
            rowLayout.setVisibility(View.VISIBLE);
        } else {
            rowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setHighlighted(boolean editable) {

    }


    /**
     * Disabling only blocks typing in the EditText; the row stays visible, unlike setEditable3.
     */
    private void setEditable(boolean editable) {
        inputEditText.setEnabled(editable);
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    @Override
    public boolean isValid() {
        return initialized;
    }
}
