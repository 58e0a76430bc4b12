/*
 * A search box widget that inflates its own layout into this frame and mirrors text edits to an
 * optional external TextWatcher. It shows a clear button only while text is present and reports
 * queries through OnPeopleSearchListener. Queries fire on every edit when fuzzy search is on
 * (setLike), and on the keyboard's search action in every case. Callers can also add an action
 * button, a clickable extra view and a hint.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class PeopleSearchView extends FrameLayout {
    private EditText editText;
    private ImageView clearButton;
    private TextView actionButton;
    private View mEmptyView;
    private TextWatcher mTextWatcher;
    private OnPeopleSearchListener searchListener;
    private boolean searchEnabled = true;//true 存在模糊查询

    public PeopleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeopleSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout as a child of this frame, which the
        // lookups below depend on.
        LayoutInflater.from(getContext()).inflate(2131493526, this, true);
        editText = findViewById(2131297338);
        clearButton = findViewById(2131297271);
        actionButton = findViewById(2131296885);
        mEmptyView = findViewById(2131297364);
        // The wrapper keeps this view's own handling in place, while the external watcher set by
        // setTextWatcher can be swapped or removed at any time.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mTextWatcher != null) {
                    mTextWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mTextWatcher != null) {
                    mTextWatcher.onTextChanged(s, start, before, count);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clear-button visibility is updated after each edit, so it changes only once the
                // text first changes.
                if (TextUtils.isEmpty(getEditText())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (mTextWatcher != null) {
                    mTextWatcher.afterTextChanged(s);
                }
                // With fuzzy search on, every edit, including clearing the field, sends the
                // current text to the search listener.
                if (searchListener != null && searchEnabled) {
                    searchListener.onSearch(getEditText());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key starts a search even when fuzzy search is off, and returning true
                // consumes the action; other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchListener != null) {
                        searchListener.onSearch(getEditText());
                    }
                    return true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs afterTextChanged, which hides this button and may send
                // an empty query.
                editText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setLike(boolean like) {
        searchEnabled = like;
    }

    public void setEditEnable(boolean enable) {
        editText.setEnabled(enable);
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(false);
    }

    public void setLayoutClick(OnClickListener onClick) {
        // Makes the extra view visible and gives it the click listener; nothing here hides it
        // again.
        mEmptyView.setVisibility(VISIBLE);
        mEmptyView.setOnClickListener(onClick);
    }

    public void setActionButton(boolean visible, OnClickListener clickListener) {
        if (visible) {
            actionButton.setVisibility(VISIBLE);
        } else {
            actionButton.setVisibility(GONE);
        }
        // The listener is attached even when the button is hidden.
        actionButton.setOnClickListener(clickListener);
    }

    public void setTextWatcher(TextWatcher watcher) {
        this.mTextWatcher = watcher;
    }

    public void setOnPeopleSearchListener(OnPeopleSearchListener listener) {
        this.searchListener = listener;
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditHint(String hint) {
        editText.setHint(hint);
    }
}
