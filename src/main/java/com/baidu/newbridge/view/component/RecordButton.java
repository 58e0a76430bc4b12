package com.baidu.newbridge.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * The hold-to-talk button of the chat input: pressing it starts a recording, lifting (or losing)
 * the finger ends it; both are told to the listener.
 */
public class RecordButton extends TextView {

    public interface OnRecordButtonListener {
        void onStart();

        void onEnd(MotionEvent event);
    }

    private OnRecordButtonListener listener;

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRcordButtonListener(OnRecordButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (listener != null) {
                    listener.onStart();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (listener != null) {
                    listener.onEnd(event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
