/*
 * Provides a single-line text form item that can be read-only, can carry a length limit and can
 * pass contact values through a formatter. The setters for the mark, the enable state, the max
 * length and the forced required mark are read in bindView or bindEntity, so they must run before
 * those calls. bindView finds the views and builds the filter chain, and bindEntity fills the
 * hint, the label and the value and decides the required mark. setResultWatcher forwards each text
 * change to the form's watcher and to an optional UpdateResultListener.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.utils.ContentParser;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.TextItemProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;

/**
 * 单行文本输入
 */
public class TextLayoutProvider implements TextItemProvider {

    private boolean showMark = false;//是否显示必填*

    private boolean readOnly = false;

    private boolean isEnable = true;

    private boolean forceRequiredMark = false;

    private EditText editText;

    private TextView labelView;
    private TextView requiredMark;

    private ResultWatcher resultWatcher;

    private UpdateResultListener resultListener;

    private int maxLength = -1;

    private InputFilter firstFilter;

    private InputFilter secondFilter;

    private LinearLayout mTitleLayout;

    private LinearLayout focusLayout;

    /**
     * Disabling also marks the field read-only; bindView then disables the EditText and drops its
     * compound drawables.
     */
    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        readOnly = !isEnable;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    /**
     * 设置输入最大文字长度
     */
    public void setMaxLength(int maxLength){
        this.maxLength = maxLength;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_text_only;
    }

    /**
     * Classifies the label by substring, checked in order, so a label holding both "手机" and "QQ"
     * gives 0. maskContactValue only checks whether the result is -1.
     */
    private int getContactType(String label) {
        if (TextUtils.isEmpty(label)) {
            return -1;
        }
        if (label.contains("手机") == true) {
            return 0;
        }
        if (label.contains("座机") == true) {
            return 1;
        }
        if (label.contains("微信") == true) {
            return 2;
        }
        if (label.contains("QQ") == true) {
            return 3;
        }
        return -1;
    }

    private String maskContactValue(String label, String value) {
        final int type = getContactType(label);
        if (type == -1) {
            return value;
        }
        // The value is shown as given only when checkTelephone is not -1 and
        // canShowContactNumberByOther is true. Otherwise the field is disabled and its drawables
        // removed, so the formatted value cannot be edited.
        if (LoginLogic.getInstance().authority.checkTelephone != -1 &&  LoginLogic.getInstance().authority.canShowContactNumberByOther) {
            return value;
        }

        editText.setEnabled(false);
        editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        return ContentParser.formatPhoneNumbers(value);
    }

    @Override
    public void bindEntity(FormItemEntity formItemEntity) {
        editText.setHint(formItemEntity.hint);
        labelView.setText(formItemEntity.label);
        if (formItemEntity.result != null && formItemEntity.result instanceof String) {
            // If a watcher is already attached, this setText reports the formatted text, not the
            // raw result, to it.
            editText.setText(maskContactValue(formItemEntity.label, (String) formItemEntity.result));
        }

        if (requiredMark != null){
            // NonNullValidator or TextLayoutValidator shows the mark, and other validators hide it
            // with INVISIBLE. forceRequiredMark then overrides either case to VISIBLE.
            if (formItemEntity.validator instanceof NonNullValidator || formItemEntity.validator instanceof TextLayoutValidator){
                requiredMark.setVisibility(View.VISIBLE);
            }else {
                requiredMark.setVisibility(View.INVISIBLE);
            }
            if(forceRequiredMark){
                requiredMark.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setResultWatcher(final ResultWatcher watcher) {
        resultWatcher = watcher;
        // Each call adds another TextWatcher, so a second call would report every change twice.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                watcher.onResult(s.toString());
                if (null != resultListener) {
                    resultListener.onTextUpdated(s.toString());
                }

            }
        });
    }

    @Override
    public void bindView(View view) {
        if (showMark){
            view.findViewById(R.id.mark).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.mark).setVisibility(View.GONE);
        }
        mTitleLayout = (LinearLayout) view.findViewById(R.id.title_layout);

        editText = view.findViewById(R.id.edit_text);
        if (readOnly) {
            editText.setEnabled(isEnable);
            editText.setCompoundDrawables(null, null, null, null);
        }
        // n counts the optional extra filters so the array has no empty slots; with maxLength set,
        // two more slots are added in front of them.
        int n = 0;
        if (firstFilter != null) {
            n++;
        }
        if (secondFilter != null) {
            n++;
        }
        int pos = 0;
        InputFilter[] filters2 = new InputFilter[n];
        // With maxLength 20 and both extra filters, the array is [toast filter, LengthFilter(20),
        // firstFilter, secondFilter]. With no limit and no extra filters, the array is empty and
        // setFilters clears any filters the layout defined.
        if (maxLength != -1) {
            filters2 = new InputFilter[n + 2];
            filters2[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Returning null keeps the input, so this filter only warns and the
                    // LengthFilter at index 1 does the truncating. With maxLength 20, 18 chars
                    // present and 5 pasted, the toast shows and 2 are kept.
                    if (dest.length() + source.length() > maxLength) {
                        ToastUtil.showToast("最多只能输入" + maxLength + "个字符");
                    }
                    return null;
                }
            };
            filters2[1] = new InputFilter.LengthFilter(maxLength);
            pos = 2;
        }
        if (firstFilter != null) {
            filters2[pos] = firstFilter;
            pos++;
        }
        if (secondFilter != null) {
            filters2[pos] = secondFilter;
            pos++;
        }

        editText.setFilters(filters2);
        labelView = view.findViewById(R.id.label_view);
        requiredMark = view.findViewById(R.id.required_mark);

        // Starts as GONE until bindEntity decides by validator, unless the mark is forced visible.
        if(forceRequiredMark){
            requiredMark.setVisibility(View.VISIBLE);
        } else{
            requiredMark.setVisibility(View.GONE);
        }

        focusLayout = (LinearLayout) view.findViewById(R.id.touchLayout);
       
    }

    public View getFocusLayout() {
        return (focusLayout);
    }

    public EditText getEditText2() {
        return editText;
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    public void setResultListener(UpdateResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface UpdateResultListener{
        void onTextUpdated(String text);
    }

    public void setForceRequiredMark(boolean force){
        forceRequiredMark = force;
    }
}
