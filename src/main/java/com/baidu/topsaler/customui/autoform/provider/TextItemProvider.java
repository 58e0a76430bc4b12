/*
 * Layout provider that also exposes its text input view.
 */
package com.baidu.topsaler.customui.autoform.provider;

import android.widget.EditText;

public interface TextItemProvider extends LayoutProvider {
    EditText getEditText();
}
