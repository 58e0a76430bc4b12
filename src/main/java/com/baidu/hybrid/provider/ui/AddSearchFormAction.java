/*
 * Builds a search box for the hybrid page's title bar and reports the user's typing, searching and
 * focus changes back to the page through one async callback. doAction checks the container and
 * title view, then initSearchView inflates the layout from getLayoutId, seeds the hint and text
 * from the JSON params, and wires four listeners that all share that callback. Each listener sends
 * a success response whose JSON holds a numeric type plus either the current text or a hasFocus
 * flag. Focus and keyboard changes are posted with delays on the main looper, so they run after
 * initSearchView has returned and doAction has set the view into the title bar.
 */
package com.baidu.hybrid.provider.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.hybrid.R;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.context.view.TitleViewInterface;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在标题栏添加搜索框<br>
 * text:在输入框中显示的默认值<br>
 * 回调type: 1文本变化, 2点击搜索按钮, 3焦点变化, 4输入法搜索
 */
public class AddSearchFormAction extends SearchBaseAction {
    /**
     * Does nothing when the container is absent, its lifecycle check fails or it has no title
     * view, and the callback is not called in those cases. The title view's content is replaced
     * only when initSearchView returned a view, which it does not when getLayoutId yields 0.
     */
    @Override
    public void doAction(final HybridContainer container, final JSONObject param, final AsyncCallback callback,
                         Component component, String tag) {

        if (container == null || !container.checkLifecycle()) {
            return;
        }

        final TitleViewInterface titleView = container.getTitleView();
        if (titleView == null) {
            return;
        }
        final View searchView = initSearchView(container, param, callback, component, tag);
        if (searchView != null) {
            titleView.setContentView(searchView);
        }

    }


    /**
     * Handles the right-hand search button by sending type 2 with the edit box's current contents.
     * Exceptions from building the JSON or from the callback are printed and swallowed, and the
     * click is still passed to the analytics tracker afterwards.
     */
    private static class SearchOnClickListener implements View.OnClickListener {
        private EditText editText;
        private AsyncCallback callback;

        public SearchOnClickListener(EditText editText, AsyncCallback callback) {
            this.editText = editText;
            this.callback = callback;
        }

        @Override
        public void onClick(View v) {

            if (editText != null) {
                try {
                    String text = editText.getText().toString();
                    JSONObject data = new JSONObject();
                    data.put("type", 2);
                    data.put("text", text);
                    callback.callback(NativeResponse.success(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    private static class OnSearchEditorActionListener implements TextView.OnEditorActionListener {

        private AsyncCallback callback;

        public OnSearchEditorActionListener(AsyncCallback callback) {
            this.callback = callback;
        }

        /**
         * Both the IME search action and IME_NULL, which Android sends for the Enter key, count as
         * a search and send type 4 with the current text. Returning true consumes the event; any
         * other action id, or a failure while sending, returns false so the framework handles the
         * key as usual.
         */
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {

                try {
                    String text = v.getText().toString();
                    JSONObject data = new JSONObject();
                    data.put("type", 4);
                    data.put("text", text);
                    callback.callback(NativeResponse.success(data));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Reports focus changes as type 3 with a hasFocus boolean, and keeps the clear icon and soft
     * keyboard in step with focus.
     */
    private static class OnSearchFocusChangeListener implements View.OnFocusChangeListener {

        private AsyncCallback callback;
        private ImageView deleteIcon;
        private EditText editText;

        public OnSearchFocusChangeListener(AsyncCallback callback, ImageView deleteIcon, EditText editText) {
            this.callback = callback;
            this.deleteIcon = deleteIcon;
            this.editText = editText;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (callback != null) {
                try {
                    JSONObject data = new JSONObject();
                    data.put("type", 3);
                    data.put("hasFocus", hasFocus);
                    callback.callback(NativeResponse.success(data));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Losing focus hides the clear icon at once and closes the keyboard 100 ms later on
            // the main thread.
            if (!hasFocus) {
                deleteIcon.setVisibility(View.GONE);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((InputMethodManager) editText.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                editText.getWindowToken(), 0);
                    }
                }, 100);

            } else {
                // On gaining focus the clear icon reappears only if there is text to clear; an
                // empty box leaves it as it is.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Sends type 1 with the whole current text after every change to the box, and shows the clear
     * icon exactly when the box holds text.
     */
    private static class MyTextWatcher implements TextWatcher {
        private AsyncCallback callback;
        private ImageView deleteIcon;

        public MyTextWatcher(AsyncCallback callback, ImageView deleteIcon) {
            this.callback = callback;
            this.deleteIcon = deleteIcon;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {
                String text = s.toString();
                JSONObject data = new JSONObject();
                data.put("type", 1);
                data.put("text", text);
                callback.callback(NativeResponse.success(data));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs on every change, including while the box is unfocused, because the focus
            // listener hides the icon only at the moment focus is lost.
            if (TextUtils.isEmpty(s.toString())) {
                deleteIcon.setVisibility(View.GONE);
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 允许子类自己选择layout
     */
    @Override
    public int getLayoutId() {
        // initSearchView inflates this layout; a subclass returning 0 makes initSearchView return
        // null, so doAction sets no content.
        return R.layout.component_actionbar_search_form;
    }

    /**
     * Inflates the layout without a parent and registers its edit box as the container's current
     * focus view before any listener is attached. The views with ids component_delete_iv and
     * component_right_tv are used without null checks, so any layout returned by getLayoutId must
     * contain them.
     */
    @Override
    public View initSearchView(final HybridContainer container, final JSONObject param,
                                  final AsyncCallback callback,
                                  Component component, String tag) {

        View searchView = null;

        int layoutId = getLayoutId();
        if (layoutId != 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(container.getActivityContext());
            searchView = layoutInflater.inflate(layoutId, null, false);
            final EditText editText = (EditText) searchView.findViewById(R.id.component_edit);
            container.setCurrentFocusView(editText);
            final ImageView deleteIcon = (ImageView) searchView.findViewById(R.id.component_delete_iv);
            if (editText != null) {
                // The clear icon empties the box and sends type 1 with empty text. Because
                // MyTextWatcher is also attached by then, the setText call makes the watcher send
                // its own type 1 as well.
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText("");
                        try {
                            JSONObject data = new JSONObject();
                            data.put("type", 1);
                            data.put("text", "");
                            callback.callback(NativeResponse.success(data));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // An absent or empty placeHolder or text param leaves the layout's own hint or
                // text as it is.
                String defautlVal = param.optString("placeHolder");
                if (!TextUtils.isEmpty(defautlVal)) {
                    editText.setHint(defautlVal);
                }
                String text = param.optString("text");
                if (!TextUtils.isEmpty(text)) {
                    editText.setText(text);
                }

                // The listeners are added after the initial text is set, so seeding the text sends
                // no type 1 callback, and the clear icon keeps its layout visibility until the
                // first edit or focus change.
                editText.addTextChangedListener(new MyTextWatcher(callback, deleteIcon));
                editText.setOnEditorActionListener(new OnSearchEditorActionListener(callback));
                editText.setOnFocusChangeListener(new OnSearchFocusChangeListener(callback, deleteIcon, editText));
            }

            // The button shows only when searchText is non-empty, and hideRightBtn set to true
            // hides it even then; for example, searchText "Go" with hideRightBtn true leaves it
            // gone.
            TextView searchBtn = (TextView) searchView.findViewById(R.id.component_right_tv);
            String searchText = param.optString("searchText");
            if (TextUtils.isEmpty(searchText)) {
                searchBtn.setVisibility(View.GONE);
            } else {
                searchBtn.setVisibility(View.VISIBLE);
                searchBtn.setText(searchText);
                searchBtn.setOnClickListener(new SearchOnClickListener(editText, callback));
            }
            if (param.optBoolean("hideRightBtn", false)) {
                searchBtn.setVisibility(View.GONE);
            }

            // With autoFocus, after 300 ms the box is made focusable, takes focus with the cursor
            // after any text, and the keyboard is asked to show without being forced.
            if (param.optBoolean("autoFocus")) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        @SuppressLint("WrongConstant") final String text = editText.getText().toString();
                        editText.setFocusable(true);
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        // Puts the cursor at the end: for the text "abc" the selection index is 3,
                        // and for an empty box it is 0.
                        editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());

                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 300);
            } else {
                // Without autoFocus the cursor is placed at the end right away, and after 300 ms
                // focus is cleared and the keyboard hidden. Clearing focus also fires the focus
                // listener, which sends type 3 with hasFocus false.
                if (editText != null) {
                    @SuppressLint("WrongConstant") final String text = editText.getText().toString();
                    editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
                    editText.setFocusableInTouchMode(true);
                }

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editText.clearFocus();

                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }, 300);
            }
        }


        return searchView;
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
