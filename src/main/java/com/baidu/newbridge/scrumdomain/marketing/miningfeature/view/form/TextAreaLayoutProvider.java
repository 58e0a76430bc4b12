/*
 * Provides a multi-line text form item. bindView looks up the views and installs the length
 * filters and a touch handler. bindEntity fills the hint, the label and any String result, and
 * sets the required mark. setResultWatcher forwards every text change to the form's watcher and to
 * an optional UpdateResultListener. showMark and maxLength are read only in bindView, so their
 * setters must run before it. editText stays null until bindView runs, so bindEntity and
 * setResultWatcher depend on it.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.TextItemProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;

/**
 * 多行文本输入
 */
public class TextAreaLayoutProvider implements TextItemProvider{


    private boolean showMark = false;//是否显示必填*

    private EditText editText;

    private TextView labelView;
    private TextView requiredMark;

    private ResultWatcher resultWatcher;

    private UpdateResultListener resultListener;

    /**
     * -1 means no limit; any other value makes bindView add the toast filter and a LengthFilter.
     */
    private int maxLength = -1;

    /**
     * 设置输入最大文字长度
     */
    public void setMaxLength(int maxLength){
        this.maxLength = maxLength;
    }

    public void setShowMark(boolean showMark) {
        this.showMark = showMark;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_text;
    }

    @Override
    public void bindEntity(FormItemEntity formItemEntity) {
        editText.setHint(formItemEntity.hint);
        labelView.setText(formItemEntity.label);
        // Only a String result is copied into the field; any other type leaves the current text as
        // it is.
        if (formItemEntity.result != null && formItemEntity.result instanceof String) {
            editText.setText((String) formItemEntity.result);
        }

        if (requiredMark != null){
            // NonNullValidator or TextLayoutValidator shows the mark; any other validator hides it
            // with INVISIBLE, which keeps its space in the layout.
            if (formItemEntity.validator instanceof NonNullValidator || formItemEntity.validator instanceof TextLayoutValidator){
                requiredMark.setVisibility(View.VISIBLE);
            }else {
                requiredMark.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    public void setResultWatcher(final ResultWatcher watcher) {
        resultWatcher = watcher;
        // Each call adds another TextWatcher, so calling this twice would report every change
        // twice.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires for programmatic setText, so text set by bindEntity
                // after this call is reported too.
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

        editText = view.findViewById(R.id.edit_text);
        labelView = view.findViewById(R.id.label_view);
        requiredMark = view.findViewById(R.id.required_mark);

        if (maxLength != -1){
            InputFilter[] filters2 = new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Returning null accepts the input unchanged, so this filter only warns and
                    // the LengthFilter after it does the cutting. With maxLength 10, 8 chars
                    // present and 5 pasted gives 13 > 10: the toast shows and LengthFilter keeps 2
                    // of the 5.
                    if (dest.length() + source.length() > maxLength) {
                        ToastUtil.showToast("最多只能输入" + maxLength + "个字符");
                    }
                    return null;
                }
            }, new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters2);
        }

        // 触摸时让外层布局获取焦点
        final LinearLayout touchLayout = view.findViewById(R.id.touchLayout);
        touchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchLayout.setFocusable(true);
                touchLayout.setFocusableInTouchMode(true);
                touchLayout.requestFocus();
                // Returning false leaves the event unconsumed, so the layout's normal touch
                // handling still runs after it takes focus.
                return false;
            }
        });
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
}
