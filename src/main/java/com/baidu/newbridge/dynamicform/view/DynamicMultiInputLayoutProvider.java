/*
 * Runs one free-text form row. bindVm copies a DynamicRowVm's label, required flag, hint and
 * joined text into the views, and a watcher attached in initViews reports every text change to the
 * result watcher as a single value. Calls have an order: initViews before bindVm because binding
 * writes to the looked-up views, and setResultWatcher before any text change, including one caused
 * by bindVm, since each change is reported through it. showHint and setExtraValue show errors, and
 * every edit clears them.
 */
package com.baidu.newbridge.dynamicform.view;

import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicRowVm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicMultiInputLayoutProvider implements DynamicRowLayoutProvider, Serializable{

    private static String errorColor = "#ff5b5b";
    private static String normalColor = "#dbdbdb";
    private static String emptyMessage = "表单项不能为空";
    private static String formatMessage = "格式错误";
    
	private LinearLayout containerLayout;
	private TextView titleTextView;
	private TextView requiredMarker;
	private EditText inputEditText;
	private View bottomLine;
	private TextView errorTextView;
	
	private boolean initialized = false;
	
	private DynamicRowResultWatcher resultWatcher;
	private DynamicBaseParseManager.FormUiHandlerListener uiHandlerListener;
	private DynamicRowVm rowVm;
	
	/**
	 * Applied in initViews only when positive; at 0 the field keeps the line count set in its
	 * layout.
	 */
	private int lineCount = 0;
	
	@Override
	public int getLayoutResId() {
        return R.layout.dynamic_form_multi_input_row_view;
	}

	@Override
	public void bindVm(DynamicBaseVm vm) {

		// Null and models that are not DynamicRowVm leave the row unchanged.
		if (vm == null) return;

        if (vm instanceof DynamicRowVm) {
			DynamicRowVm rowVm = (DynamicRowVm) vm;
			this.rowVm = rowVm;
            List<String> texts = rowVm.getTexts();
			
			// 标题
			String hint = rowVm.getHint();
			String label = rowVm.getLabel();
			// The title is hidden only for a non-null blank label; a null label still shows the
			// title view, and setText(null) leaves it empty.
			if (label != null && TextUtils.isEmpty(label.trim())) {
				titleTextView.setVisibility(View.GONE);
			} else {
				titleTextView.setText(label);
				titleTextView.setVisibility(View.VISIBLE);
			}

			// required marker
			if (rowVm.isRequired()) {
				requiredMarker.setVisibility(View.VISIBLE);
			} else {
				requiredMarker.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(hint)) {
				SpannableString ss = new SpannableString(hint);//定义hint的值
				// With dip set to true, the hint is sized at 16dp regardless of the field's own
				// text size.
				AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);//设置字体大小
				ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				inputEditText.setHint(ss);
			}else {
				inputEditText.setHint("");
			}
			
			// 设置值
			if (texts != null && texts.size() > 0) {
				// Parts are joined with no separator, so ["ab", "cd"] shows as "abcd".
				StringBuilder sBuilder = new StringBuilder("");
				for (String txt : texts) {
					sBuilder.append(txt);
				}
				// Only differing text is written, so rebinding the same value does not trigger
				// afterTextChanged and report it again.
				if (!inputEditText.getText().toString().equals(sBuilder.toString())) {
					clearError();
					// -999999999 is shown as an empty field
					if (String.valueOf(-999999999L).equals(sBuilder.toString())) {
						inputEditText.setText("");
					}else {
						inputEditText.setText(sBuilder.toString());
					}
				}
			}else {
				// A null or empty list clears the field, and only if it currently holds text.
				if (!inputEditText.getText().toString().equals("")) {
					clearError();
					inputEditText.setText("");
				}
			} 
		}
	}
	
	
	@Override
	public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {
		this.resultWatcher = resultWatcher;
	}

	@Override
	public void initViews(View parentView) {
		containerLayout = (LinearLayout) parentView.findViewById(R.id.item_container);
		titleTextView = (TextView) parentView.findViewById(R.id.row_title_view);
		requiredMarker = (TextView) parentView.findViewById(R.id.required_marker);
		inputEditText = (EditText) parentView.findViewById(R.id.row_value_view);
		bottomLine = parentView.findViewById(R.id.bottom_line);
		
		if (lineCount > 0) {
			inputEditText.setLines(lineCount);
		}
		
		// Caps the input at 200 characters; setFilters replaces any filters declared in the
		// layout.
		InputFilter lengthFilter = new InputFilter.LengthFilter(200);  
		inputEditText.setFilters(new InputFilter[]{lengthFilter});
		
		inputEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Fires on every change, including setText from bindVm, and always reports the whole
			// text as one value.
			@Override
			public void afterTextChanged(Editable s) {
				clearError();
				notifyValueChanged(s.toString());
			}
		});
		errorTextView = (TextView) parentView.findViewById(R.id.row_error_text);
		clearError();

		initialized = true;
	}
	
	@Override
	public void setContentVisible(boolean visible) {
		if (visible) {

			containerLayout.setVisibility(View.VISIBLE);
		} else {
			containerLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setPlaceInfo(DynamicRowPlaceInfo placeInfo) {
		
	}

	@Override
	public void setRowEventListener(RowEventListener rowEventListener) {
		
	}

	@Override
	public void showHint(String message) {
		showErrorAndFocus(message);
	}

	@Override
	public void setExtraValue(Object extraValue, String hintText) {
		showErrorAndFocus(hintText);
	}

	@Override
	public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener uiHandlerListener) {
		// Stored only; no method shown here reads it.
		this.uiHandlerListener = uiHandlerListener;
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


}
