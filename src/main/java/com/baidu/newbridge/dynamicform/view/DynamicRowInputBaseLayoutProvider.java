/*
 * Base for input-row providers. It adds an abstract input-limit hook, a helper that caps an
 * EditText's length with a toast warning, and a title-prefix setter that appends a full-width
 * colon.
 */
package com.baidu.newbridge.dynamicform.view;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.baidu.commonkit.util.ToastUtil;

public abstract class DynamicRowInputBaseLayoutProvider implements DynamicRowLayoutProvider {

    private String titlePrefix;

    public abstract void setInputLimit(InputLimit inputLimit);

    protected void applyLengthLimit(EditText editText, final int maxLength) {
        // When maxLength is 0 or negative, an empty filter array is installed, which also removes
        // any earlier filters. Example with max 10: the text holds 8 characters and 5 are pasted,
        // so the first filter toasts and returns null to keep the input, then LengthFilter keeps
        // 2.
        InputFilter[] filters = new InputFilter[0];
        if (maxLength > 0) {
            filters = new InputFilter[2];
            //最大长度自定义过滤reason:在长度超长时toast提示
            filters[0] = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    if (source.length() + dest.length() > maxLength) {
                        ToastUtil.showToast("最多只能输入" + maxLength + "个字符");
                    }
                    return null;
                }
            };
            filters[1] = new InputFilter.LengthFilter(maxLength);
        }
        editText.setFilters(filters);
    }

    protected void setTitlePrefix(String titlePrefix) {
        this.titlePrefix = titlePrefix + "：";
    }
}
