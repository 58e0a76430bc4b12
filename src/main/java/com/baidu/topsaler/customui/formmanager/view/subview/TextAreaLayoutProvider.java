/*
 * Renders one multi-line text row of a form and reports each edit as a result. The caller runs
 * applyStyle first so the line count is known, then attachView to look up and wire the views, then
 * bindModel to fill the title, required mark, hint, text, history link and enabled state.
 * setResultWatcher must be in place before any text change, because every change is sent to it
 * through notifyResult, including one made by bindModel itself.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.baidu.topsaler.customui.formmanager.view.style.TextareaStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TextAreaLayoutProvider implements RowLayoutProvider, Serializable {
    private static String errorColor = "#ff5b5b";
    private static String normalColor = "#dbdbdb";

    private static String emptyError = "表单项不能为空";
    private static String formatError = "格式错误";

    private LayoutProviderStyle style;

    private RowResultWatcher resultWatcher;
    private FormParseManager.RowEventListener rowEventListener;

    private RelativeLayout rowContainer;
    private LinearLayout contentLayout;

    //标题
    private TextView mTitleTextView;
    //必填标签
    private TextView requiredMark;
    //内容输入
    private EditText editText;

    //分割线
    private View separator;
    //错误消息
    private TextView errorView;
    //历史数据
    private TextView lastValueView;

    private TextView countView;
    private TextView actionView;

    //行位置信息
    private RowPlaceInfo placeInfo;
    /**
     * Set to true only in attachView and never cleared in this class, so isValid reports true for
     * any attached row whatever its content.
     */
    private boolean valid = false;

    private List<String> extraKeys;
    private List<String> allowedKeys;

    private NativeFormRowModel model;

    private String sourceName;
    private FormParseManager.FormUiToastListener toastListener;
    private String mLabel;
    /**
     * Visible line count taken from a TextareaStyle; attachView applies it only when it is
     * positive, so 0 keeps the layout's own height.
     */
    private int line = 0;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        // The layout id is always the textarea layout. The style is kept so attachView can choose
        // the separator's visibility, and line changes only when the style is a TextareaStyle.
        this.style = style;
        int layoutResourceId = R.layout.form_row_textarea;
        if (style != null) {
            if (style instanceof TextareaStyle) {
                this.line = ((TextareaStyle) style).getLine();
            }
        }
        return layoutResourceId;
    }

    @Override
    public void bindModel(final NativeFormRowModel model) {
        this.model = model;
        this.extraKeys = this.model.getExtraKeys();
        this.allowedKeys = this.model.getAllowedKeys();
        this.sourceName = this.model.getSourceName();
        this.toastListener = this.model.getToastListener();
        this.mLabel = this.model.getLabel();

        //标题仅含空白时隐藏
        if (this.mLabel == null || !TextUtils.isEmpty(this.mLabel.trim())) {
            mTitleTextView.setText(model.getLabel());
            mTitleTextView.setVisibility(View.VISIBLE);
        } else {
            mTitleTextView.setVisibility(View.GONE);
        }

        //设置标签必填or非
        if (model.isRequired()) {
            requiredMark.setVisibility(View.VISIBLE);
        } else {
            requiredMark.setVisibility(View.GONE);
        }
        SpannableString ss = new SpannableString(model.getHint());
        // The hint is drawn at 16 with the dip flag set, so its size is density-independent and
        // separate from the typed text size; the span covers the whole hint.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(16, true);
        ss.setSpan(textSize, 0, ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        editText.setHint(ss);

        List<String> displayTexts = this.model.getDisplayRowTexts();
        //初始化
        if (displayTexts != null && displayTexts.size() > 0) {
            // Display rows are joined with no separator, e.g. ["ab", "cd"] becomes "abcd".
            StringBuilder oValue = new StringBuilder("");
            for (String row : displayTexts) {
                oValue.append(row);
            }
            // Writes only when the text differs, because setText fires afterTextChanged, which
            // clears the error and sends a result. Rebinding the same value therefore sends
            // nothing.
            if (!editText.getText().toString().equals(oValue.toString())) {
                resetError();
                editText.setText(oValue.toString());
            }
        } else {
            // With no display rows the field is emptied, again only if it is not empty already, so
            // no result is sent needlessly.
            if (!editText.getText().toString().equals("")) {
                resetError();
                editText.setText("");
            }
        }
        bindLastValue();
        setEditable(this.model.isEnabled());
    }

    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
    }

    @Override
    public void attachView(View rowContainerView) {
        rowContainer = rowContainerView.findViewById(R.id.row_root);
        mTitleTextView = rowContainerView.findViewById(R.id.tv_title);
        contentLayout = rowContainerView.findViewById(R.id.content_layout);
        requiredMark = rowContainerView.findViewById(R.id.tv_required);
        editText = rowContainerView.findViewById(R.id.et_content);

        // Relies on applyStyle having run earlier; otherwise line is still 0 and the layout's
        // default height stays.
        if (line > 0) {
            editText.setLines(line);
        }

        // Caps input at 200 characters, the same limit the counter shows; pasted text longer than
        // that is cut.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // countView is assigned further down in attachView and is read only when the text
                // changes. Typing five characters shows "5/200".
                countView.setText(s.toString().length() + "/200");
                // Any edit clears the shown error before the new value is sent.
                resetError();
                notifyResult(s.toString());
            }
        });
        countView = rowContainerView.findViewById(R.id.tv_count);
        actionView = rowContainerView.findViewById(R.id.tv_action);

        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exception is caught here so the click is still tracked afterwards.
                try {
                    rowEventListener.onRowChanged(placeInfo);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        separator = rowContainerView.findViewById(R.id.separator);
        errorView = rowContainerView.findViewById(R.id.tv_error);
        errorView.setVisibility(View.GONE);
        lastValueView = rowContainerView.findViewById(R.id.tv_last_value);
        //默认有效
        valid = true;

        // INVISIBLE hides the separator but keeps its space. With no style, or a style that wants
        // a separator, it stays visible.
        if (style != null && !style.isSeparator()) {
            this.separator.setVisibility(View.INVISIBLE);
        } else if (style != null && style.isSeparator()) {
            this.separator.setVisibility(View.VISIBLE);
        } else {
            this.separator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a "view last <label>" link only when the model names a source. The click listener
     * reads the fields when clicked, so it uses the latest sourceName, and it does nothing without
     * a toast listener or a source.
     */
    private void bindLastValue() {
        if (!TextUtils.isEmpty(sourceName)) {
            lastValueView.setVisibility(View.VISIBLE);
            lastValueView.setText("查看上次" + orEmpty(mLabel));
        } else {
            lastValueView.setVisibility(View.GONE);
        }
        lastValueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (toastListener != null && !TextUtils.isEmpty(sourceName)) {
                    toastListener.showToast(sourceName);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setEditable3(boolean editable) {
        if (editable) {
            rowContainer.setVisibility(View.VISIBLE);
        } else {
            rowContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener rowEventListener) {
        this.rowEventListener = rowEventListener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    @Override
    public boolean isValid() {
        return this.valid;
    }

    @Override
    public void setHighlighted(boolean highlighted) {

    }

    /**
     * Builds two one-element lists holding the raw text, one keyed by the first allowed key and
     * one by the first extra key. A null or empty key list leaves its map empty, but that map is
     * still sent. For example, allowedKeys ["note"], extraKeys null and text "hi" give [{note=hi}]
     * and [{}].
     */
    private void notifyResult(String value) {
        Map<String, Object> resultMap = new HashMap<>();
        Map<String, Object> oResultMap = new HashMap<>();
        if (this.extraKeys != null && this.extraKeys.size() > 0) {
            resultMap.put(this.extraKeys.get(0), value);
        }
        if (this.allowedKeys != null && this.allowedKeys.size() > 0) {
            oResultMap.put(this.allowedKeys.get(0), value);
        }
        List<Map<String, Object>> oResultList = new ArrayList<>();
        oResultList.add(oResultMap);
        List<Map<String, Object>> resultList = new ArrayList<>();
        resultList.add(resultMap);
        this.resultWatcher.onRowResultChanged(oResultList, resultList);
    }

    /**
     * Restores the separator to the normal color and clears the error text.
     */
    private void resetError() {
        separator.setBackgroundColor(Color.parseColor(normalColor));
        //清空错误消息
        errorView.setText("");
    }

    /**
     * Disabling locks the input and also hides the action button and the character counter.
     */
    private void setEditable(boolean editable) {
        editText.setEnabled(editable);
        actionView.setEnabled(editable);
        if (editable) {
            actionView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps a null label out of the link text, where string concatenation would print "null".
     */
    private String orEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }
}
