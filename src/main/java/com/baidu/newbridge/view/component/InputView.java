/*
 * Chat input bar holding an EditText and the send, attach, emoji, quick-reply and record controls,
 * all inflated from one layout. A text watcher shows the send button when the text has non-blank
 * content and the attach button otherwise. Sending wraps the text in a TextBody, passes it to the
 * send listener and clears the field. The keyboard's send action hides the keyboard and runs the
 * same send path after a delay. While the layout given to setVoiceFragment is visible, clicks
 * handled here are tracked but otherwise ignored, and no attach listener can be installed.
 */
package com.baidu.newbridge.view.component;

import android.Manifest;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.newbridge.R;
import com.baidu.newbridge.activity.ChatActivity;
import com.baidu.newbridge.application.ResourcesManager;
import com.baidu.newbridge.client.bean.Body;
import com.baidu.newbridge.media.Recorder;
import com.baidu.newbridge.utils.KeyboardHelper;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 输入框组件
 */
public class InputView extends LinearLayout implements View.OnClickListener {
    private LinearLayout mEmojiButton;
    private LinearLayout mAttachButton;
    LinearLayout mSendImg;
    private FrameLayout mQuickResponseButton;
    private EditText mChatInputET;

    private RecordButton mRecordButton;
    private Recorder mRecorder;
    private OnSendMessageListener mOnSendMessageListener;
    private OnInputModeChangedListener mOnInputModeChangedListener;
    private OnCheckSystemWritePermissionListener mOnCheckSystemWritePermissionListener;
    private View.OnClickListener mEditTextOnClickListener;
    private Point mScreenSize;
    private FrameLayout mVoiceHintLayout = null;
    private boolean voiceEnable = false;
    private boolean commonLanguageEnable = false;

    public boolean isVoiceEnable() {
        return voiceEnable;
    }

    public void setVoiceEnable(boolean voiceEnable) {
        this.voiceEnable = false;
    }

    public void setCommonLanguageEnable(boolean commonLanguageEnable) {
        this.commonLanguageEnable = commonLanguageEnable;
    }

    public InputView(Context context) {
        super(context);
        init(context);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * 是否文字输入模式
     */
    private boolean mInputTextMode;

    /**
     * updateChatModeUi at the end needs the text field, record button, send and attach views, so
     * it must stay after all the lookups.
     */
    private void init(Context context) {
        inflate(context, R.layout.view_chatting_bottom, this);
        mInputTextMode = true;
        mRecorder = new Recorder();

        mChatInputET = (EditText) findViewById(R.id.chatting_content_et);
        // The multi-line flag plus setSingleLine(false) lets the field wrap and accept newlines.
        mChatInputET.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        mChatInputET.setSingleLine(false);
        mChatInputET.addTextChangedListener(mChatInputTextWatcher);

        // Returns false so the EditText still handles the touch itself (focus, cursor). The
        // callback runs for each touch event delivered, so it can fire more than once per tap.
        mChatInputET.setOnTouchListener((v, event) -> {
            if (mEditTextOnClickListener != null) {
                mEditTextOnClickListener.onClick(v);
            }
            return false;
        });

        mChatInputET.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the send action is handled; other actions return false and get the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    KeyboardHelper.hideKeyboard(getContext(), mChatInputET);
                    // The send click is posted 300 ms later on a Handler tied to the current
                    // thread's looper. It goes through onClick, so the voice-hint check there
                    // still applies.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onClick(mSendImg);
                        }
                    }, 300);
                    return true;
                }

                return false;
            }
        });

        mRecordButton = (RecordButton) findViewById(R.id.chatting_record_btn);
        mRecordButton.setOnRcordButtonListener(mOnRecordButtonListener);
        mAttachButton = (LinearLayout) findViewById(R.id.chatting_attach_btn);
        mSendImg = (LinearLayout) findViewById(R.id.chatting_send_img);
        mSendImg.setOnClickListener(this);
        mQuickResponseButton = (FrameLayout) findViewById(R.id.chatting_qrs_layout);
        mQuickResponseButton.setOnClickListener(this);

        mScreenSize = ResourcesManager.getScreenSize();

        mEmojiButton = (LinearLayout) findViewById(R.id.chatting_emoji_btn);
        updateChatModeUi();
    }

    public RecordButton getmRecordButton() {
        return mRecordButton;
    }

    public void setmRecordButton(RecordButton mRecordButton) {
        this.mRecordButton = mRecordButton;
    }

    public EditText getmChatInputET() {
        return mChatInputET;
    }

    public void setmChatInputET(EditText mChatInputET) {
        this.mChatInputET = mChatInputET;
    }

    /*
     * 输入框点击事件
     * */
    public void setEditTextOnClickChangeListener(View.OnClickListener editTextOnClickListener) {
        this.mEditTextOnClickListener = editTextOnClickListener;
    }

    public void setOnSendMessageListener(OnSendMessageListener onSendMessageListener) {
        mOnSendMessageListener = onSendMessageListener;
    }

    /**
     * If the voice hint is showing when this is called, the listener is dropped, not queued; it
     * has to be set again after the hint is hidden.
     */
    public void setOnAttachClickListener(View.OnClickListener onAttachClickListener) {
        if (mVoiceHintLayout != null && mVoiceHintLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        mAttachButton.setOnClickListener(onAttachClickListener);
    }

    public void setOnEmojiClickListener(OnClickListener onEmojiClickListener) {
        mEmojiButton.setOnClickListener(onEmojiClickListener);
    }


    public void setOnInputModeChangedListener(OnInputModeChangedListener onInputModeChangedListener) {
        mOnInputModeChangedListener = onInputModeChangedListener;
    }

    public void setOnCheckSystemWritePermissionListener(OnCheckSystemWritePermissionListener onCheckSystemWritePermissionListener) {
        mOnCheckSystemWritePermissionListener = onCheckSystemWritePermissionListener;
    }

    private final TextWatcher mChatInputTextWatcher = new TextWatcher() {

        private String mOriginText;
        private int mOriginSelection;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            mOriginText = s.toString();
            mOriginSelection = mChatInputET.getSelectionStart();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Whitespace-only text counts as empty: "   " trims to length 0, so attach stays
            // visible and send stays hidden.
            if (TextUtils.isEmpty(editable.toString())
                    || editable.toString().trim().length() == 0) {
                updateChattingBtn(false);
            } else {
                updateChattingBtn(true);
            }

        }
    };

    /**
     * Switching to text mode always goes through. Switching to voice stops with a toast when voice
     * is not enabled. If a permission listener is set and either phone-state or record-audio
     * permission is missing, it asks the listener for permissions and stops; with no listener the
     * check is skipped. When it stops, the mode, the UI and the mode listener are all left
     * untouched.
     */
    public void setTextMode(boolean isTextMode) {
        if (!isTextMode) {
            if (!isVoiceEnable()) {
                Toast.makeText(getContext(), "对方设备为PC,建议文字输入效果会更好", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mOnCheckSystemWritePermissionListener != null) {
                boolean hasSystemPermission = PermissionControler.hasPermission(getContext(), Manifest.permission.READ_PHONE_STATE)
                        && PermissionControler.hasPermission(getContext(), Manifest.permission.RECORD_AUDIO);
                if (!hasSystemPermission) {
                    mOnCheckSystemWritePermissionListener.requestDangerousPermission();

                    return;
                }
            }
        }

        // The mode listener is told the new mode only after the UI has been updated.
        mInputTextMode = isTextMode;
        updateChatModeUi();

        if (mOnInputModeChangedListener != null) {
            mOnInputModeChangedListener.onChanged(mInputTextMode);
        }
    }

    /**
     * Shows the text field, hides the record button, then syncs send and attach with the current
     * text.
     */
    private void updateChatModeUi() {
        mChatInputET.setVisibility(VISIBLE);
        mRecordButton.setVisibility(GONE);

        String content = mChatInputET.getEditableText().toString();
        // This uses the untrimmed length, so whitespace-only text shows the send button here,
        // whereas the text watcher treats it as empty.
        updateChattingBtn(content.length() > 0);
    }

    /**
     * Send and attach share one slot, and exactly one of the two is visible after each call.
     */
    public void updateChattingBtn(boolean hasContent) {
        if (hasContent) {
            mSendImg.setVisibility(VISIBLE);
            mAttachButton.setVisibility(GONE);

        } else {
            mSendImg.setVisibility(GONE);
            mAttachButton.setVisibility(VISIBLE);
        }
    }


    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mChatInputET.getWindowToken(), 0);
    }

    public void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly, for example through
        // hideInputMethod.
        imm.showSoftInput(mChatInputET, InputMethodManager.SHOW_FORCED);
    }

    public EditText getEditText() {
        return mChatInputET;
    }

    @Override
    public void onClick(View v) {
        // While the voice hint is visible every click is swallowed, but tracking still runs before
        // returning.
        if (mVoiceHintLayout != null && mVoiceHintLayout.getVisibility() == VISIBLE) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // Dispatches by view id. The quick-reply branch casts the context to ChatActivity, so this
        // view must be hosted directly by that activity or the cast throws ClassCastException.
        if (v.getId() == R.id.chatting_send_img) {
            // 发送消息
            if (mOnSendMessageListener != null) {
                // The text is sent as typed, without trimming. The field is cleared only when a
                // send listener exists, and clearing fires the watcher, which swaps back to the
                // attach button.
                String content = mChatInputET.getText().toString();
                final Body body;
                body = new Body.TextBody(content);
                mOnSendMessageListener.onSendMessage(body);
                mChatInputET.setText("");
            }
        } else if (v.getId() == R.id.chatting_content_et) {
            if (mEditTextOnClickListener != null)
                mEditTextOnClickListener.onClick(v);
        } else if (v.getId() == R.id.chatting_qrs_layout){
            ((ChatActivity)getContext()).fragmentManagerCallBack(v);
        }

        // Tracking runs for every click that passes the voice-hint check, whichever branch handled
        // it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private RecordButton.OnRecordButtonListener mOnRecordButtonListener = new RecordButton.OnRecordButtonListener() {

        @Override
        public void onStart() {

        }

        @Override
        public void onEnd(MotionEvent event) {
        }
    };

    /**
     * The visibility of this layout gates onClick and setOnAttachClickListener; until it is set,
     * nothing is gated.
     */
    public void setVoiceFragment(FrameLayout voiceFragment) {
        this.mVoiceHintLayout = voiceFragment;
    }

    public interface OnSendMessageListener {
        void onSendMessage(Body body);
    }

    public interface OnInputModeChangedListener {
        void onChanged(boolean isTextMode);
    }

    /**
     * Of these two methods, only requestDangerousPermission is called in this class, from
     * setTextMode.
     */
    public interface OnCheckSystemWritePermissionListener {
        void requestSystemPermission();
        void requestDangerousPermission();
    }

}
