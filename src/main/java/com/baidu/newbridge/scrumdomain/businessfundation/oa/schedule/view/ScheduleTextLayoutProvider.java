/*
 * Supplies an auto-form text item with a custom layout. bindView looks up the views and installs
 * the input filters. bindEntity fills in the hint, the label, any existing text and the required
 * mark. setResultWatcher passes every edit to the form's ResultWatcher and to an optional
 * UpdateResultListener. Because editText, labelView and requiredMarkView are only assigned in
 * bindView, bindView must run before bindEntity and setResultWatcher, and settings made through
 * the setters only count if made before bindView.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form.TextLayoutValidator;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.TextItemProvider;

/**
 * 采用自定义布局，实现文本输入
 */
public class ScheduleTextLayoutProvider implements TextItemProvider {

    private EditText editText;
    private TextView labelView;
    private TextView requiredMarkView;
    private LinearLayout bottomLayout;

    private boolean showTopLine = false;
    private boolean showBottomLine = false;

    private ResultWatcher resultWatcher;
    private UpdateResultListener updateResultListener;
    /**
     * -1 means no limit; any other value makes bindView put a toast-warning filter and a
     * LengthFilter ahead of the other filters.
     */
    private int maxLength = -1;
    private InputFilter inputFilter;

    private InputFilter extraInputFilter;
    private ImageView clearIcon;
    private boolean showRequiredMark;

    private boolean isEnable = true;
    private LinearLayout mTitleLayout;

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }


    /**
     * Only read in bindView, so it must be set before that call to end up in the EditText's filter
     * array.
     */
    public void setInputFilter(InputFilter inputFilter) {
        this.inputFilter = inputFilter;
    }



    @Override
    public void bindEntity(FormItemEntity entity) {
        // Relies on bindView having assigned the views; hint and label are copied straight from
        // the entity.
        this.editText.setHint(entity.hint);
        this.labelView.setText(entity.label);
        // Only a String result is shown; a result of any other type leaves the field's text
        // untouched.
        if (entity.result != null && entity.result instanceof String) {
            this.editText.setText((String) entity.result);
        }

        if(requiredMarkView != null ){
            // The mark shows when the validator is one of these two classes and is otherwise made
            // INVISIBLE, which keeps its space in the layout.
            if(entity.validator instanceof ScheduleNonNullValidator || entity.validator instanceof TextLayoutValidator){
                requiredMarkView.setVisibility(View.VISIBLE);
            }else{
                requiredMarkView.setVisibility(View.INVISIBLE );
            }
            // showRequiredMark forces the mark visible whatever the validator is.
            if(showRequiredMark){
                requiredMarkView.setVisibility(View.VISIBLE );
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public void setResultWatcher(final ResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
        // Each call adds another watcher to the same EditText, so calling this twice reports each
        // edit twice.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence ss, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence ss, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable ss) {
                // Sends the whole current text after every change, so a later bindEntity setText
                // also reaches the watcher.
                resultWatcher.onResult(ss.toString());
                if (updateResultListener != null) {
                    updateResultListener.onResultUpdated( ss.toString());
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_customer_component_layout_text_schedule;
    }

    @Override
    public void bindView(View view) {
        if (showTopLine) {
            view.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.top_line).setVisibility(View.GONE);
        }
        if (showBottomLine) {
            view.findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        }
        mTitleLayout = view.findViewById(R.id.providerLlt);
        clearIcon = view.findViewById(R.id.clear_icon);
        editText = view.findViewById(R.id.edit_text);
        // 仅在获得焦点时显示光标
        editText.setCursorVisible(false);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                editText.setCursorVisible(hasFocus);
            }
        });

        // The array is sized from the optional filters first; two more slots are added when
        // maxLength is set. With inputFilter set, extraInputFilter null and maxLength 20, the
        // array is [toast filter, LengthFilter(20), inputFilter].
        int filterLength = 0;
        if (inputFilter != null) {
            filterLength++;
        }
        if (extraInputFilter != null) {
            filterLength++;
        }
        InputFilter[] filterArr;
        int currentPos = 0;
        // 设置了最大长度时，先加入超长提示和长度限制两个过滤器
        if (maxLength != -1) {
            filterLength += 2;
            filterArr = new InputFilter[filterLength];
            // Returning null accepts the input unchanged, so this filter only warns and the
            // LengthFilter that follows does the cutting. With maxLength 20, 18 chars present and
            // 3 typed, 21 > 20 shows the toast and the LengthFilter keeps only 2.
            filterArr[currentPos] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (dest.length() + source.length() > maxLength) {
                        ToastUtil.showToast("最多只能输入" + maxLength + "个字符");
                    }
                    return null;
                }
            };
            filterArr[currentPos + 1] = new InputFilter.LengthFilter(maxLength);
            currentPos += 2;
        } else {
            filterArr = new InputFilter[filterLength];
        }
        // Custom filters run after the length filters, in the order inputFilter, then
        // extraInputFilter.
        if (inputFilter != null) {
            filterArr[currentPos] = inputFilter;
            currentPos++;
        }
        if (extraInputFilter != null) {
            filterArr[currentPos] = extraInputFilter;
        }
        editText.setFilters(filterArr);
        labelView = view.findViewById(R.id.providerTitleTv);
        requiredMarkView = view.findViewById(R.id.required_mark);
        // Here an unforced mark is GONE; a later bindEntity may set it to VISIBLE or INVISIBLE
        // depending on the validator.
        if (showRequiredMark) {
            requiredMarkView.setVisibility(View.VISIBLE);
        } else {
            requiredMarkView.setVisibility(View.GONE);
        }
        bottomLayout = view.findViewById(R.id.bottom_layout);
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    public void setUpdateResultListener(UpdateResultListener updateResultListener) {
        this.updateResultListener = updateResultListener;
    }

    public void clearFocus() {
        // Does nothing if bindView has not yet assigned editText.
        if (editText == null) {
            return;
        }
        editText.clearFocus();
    }

    public interface UpdateResultListener {
        /**
         * 回调当前输入的结果
         */
        void onResultUpdated(String currentInputResult);
    }
}
