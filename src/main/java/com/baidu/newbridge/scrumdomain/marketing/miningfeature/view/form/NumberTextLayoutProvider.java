/*
 * Drives a numeric text field in the dynamic form. The icon, max-length and toast setters are read
 * when bindView runs, so they must be called before it. bindView caches views and installs input
 * filters. bindEntity fills the hint, label, any String result and the required marker.
 * setResultWatcher needs editText from bindView, and attaches a TextWatcher that limits input to
 * two decimals and normalises leading dots and zeros before pushing the text to the ResultWatcher
 * and the optional UpdateResultListener.
 */
package com.baidu.newbridge.scrumdomain.marketing.miningfeature.view.form;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;
import com.baidu.commonkit.util.ToastUtil;
import com.baidu.topsaler.customui.autoform.FormItemEntity;
import com.baidu.topsaler.customui.autoform.ResultWatcher;
import com.baidu.topsaler.customui.autoform.provider.TextItemProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.NonNullValidator;

public class NumberTextLayoutProvider implements TextItemProvider {

    private EditText editText;
    private TextView labelView;
    private TextView requiredMarker;
    private boolean isEnable;
    private ResultWatcher resultWatcher;
    private LinearLayout mTitleLayout;
    private UpdateResultListener resultListener;
    private boolean iconVisible = false;

    private InputFilter customFilter;
    private InputFilter secondaryFilter;
    private boolean readOnly;
    private boolean markerVisible;
    /**
     * -1 means no length limit, and then neither length filter is installed.
     */
    private int maxLength = -1;
    private boolean toastEnabled = true;

    public void setIconVisible(boolean iconVisible) {
        this.iconVisible = iconVisible;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setToastEnabled(boolean toastEnabled) {
        this.toastEnabled = toastEnabled;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dynamic_item_number_text_view;
    }

    @Override
    public void bindEntity(FormItemEntity entity) {
        editText.setHint(entity.hint);
        labelView.setText(entity.label);
        // Only a String result is copied into the field; other result types leave the text
        // unchanged.
        if (entity.result != null && entity.result instanceof String) {
            editText.setText((String) entity.result);
        }
        //必填标记的设置
        if (requiredMarker != null) {
            // Only these two validator types show the marker; INVISIBLE keeps its space so labels
            // stay aligned.
            if (entity.validator instanceof NonNullValidator || entity.validator instanceof TextLayoutValidator) {
                requiredMarker.setVisibility(View.VISIBLE);
            } else {
                requiredMarker.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setResultWatcher(ResultWatcher resultWatcher) {
        this.resultWatcher = resultWatcher;
        //添加text监听
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Digits after the first dot are cut to two. Example: "3.1415" has length 6
                    // and its dot at 1, so 6-1-1=4>2 and the text becomes subSequence(0,4)="3.14".
                    // setText re-enters this watcher, which then finds two decimals and changes
                    // nothing.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0.", and the cursor moves to index 2, after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }
                // Nested setText calls run this method again, so one keystroke can notify
                // listeners more than once.
                notifyResultChanged();
                // A leading zero not followed by a dot collapses to "0". Example: typing "05"
                // leaves "0", so whole numbers cannot start with zero.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        notifyResultChanged();
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    @Override
    public void bindView(View rootView) {
        if (iconVisible) {
            rootView.findViewById(R.id.dot).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.dot).setVisibility(View.GONE);
        }
        mTitleLayout = rootView.findViewById(R.id.ll_title);
        editText = rootView.findViewById(R.id.edit);
        // In read-only mode the enabled state follows isEnable, and compound drawables are
        // removed.
        if (readOnly) {
            editText.setEnabled(isEnable);
            editText.setCompoundDrawables(null, null, null, null);
        }

        // 过滤器
        int filterSize = 0;
        if (customFilter != null) {
            filterSize++;
        }
        if (secondaryFilter != null) {
            filterSize++;
        }
        int index = 0;
        InputFilter[] doubleInputFilters = null;
        // The array holds the two length filters when maxLength is set, plus one slot per non-null
        // extra filter. Example: maxLength 10 with only customFilter gives [toast filter,
        // LengthFilter(10), customFilter]. With no limit and no extras, the empty array clears the
        // EditText's filters.
        if (maxLength != -1) {
            doubleInputFilters = new InputFilter[filterSize + 2];
            // Returns null, so input passes through unchanged; it only warns once the combined
            // length would exceed maxLength, and the LengthFilter after it does the cutting.
            doubleInputFilters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (dest.length() + source.length() > maxLength) {
                        if (toastEnabled) {
                            ToastUtil.showToast("最多只能输入" + maxLength + "个字符");
                        }
                    }
                    return null;
                }
            };
            doubleInputFilters[1] = new InputFilter.LengthFilter(maxLength);
            index = 2;
        } else {
            doubleInputFilters = new InputFilter[filterSize];
            index = 0;
        }
        if (customFilter != null) {
            doubleInputFilters[index] = customFilter;
            index++;
        }
        if (secondaryFilter != null) {
            doubleInputFilters[index] = secondaryFilter;
        }
        editText.setFilters(doubleInputFilters);

        labelView = rootView.findViewById(R.id.label);
        requiredMarker = rootView.findViewById(R.id.required_marker);
        // This sets the initial marker state only; bindEntity later switches it between VISIBLE
        // and INVISIBLE based on the validator.
        if (markerVisible) {
            requiredMarker.setVisibility(View.VISIBLE);
        } else {
            requiredMarker.setVisibility(View.GONE);
        }
        LinearLayout item_all_layout = rootView.findViewById(R.id.all_layout);
    }

    private void notifyResultChanged() {
        // The watcher must be set; this is reached only from the TextWatcher that setResultWatcher
        // installs after storing it.
        ResultWatcher wathcer = this.resultWatcher;
        wathcer.onResult(editText.getText().toString());
        if (resultListener != null) {
            resultListener.onResultChanged(editText.getText().toString());
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    @Override
    public EditText getEditText() {
        return editText;
    }

    public void setResultListener(UpdateResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface UpdateResultListener {
        void onResultChanged(String s);
    }
}
