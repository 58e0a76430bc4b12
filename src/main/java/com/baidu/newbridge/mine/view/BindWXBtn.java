/*
 * Settings row pairing a title with a switch that reports toggles as (msgType, checked) through
 * OnChangeListener. setData stores a NotifySetModel and routes its checked state through setCheck,
 * which mutes the switch while applying it and only afterwards attaches the internal listener;
 * until setCheck has run once, user toggles reach no one. The XML constructors instead read the
 * title and initial state from the BindWXBtn styleable. updateLines and setLineIsVisible control
 * the two divider views for placement in a list.
 */
package com.baidu.newbridge.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.newbridge.mine.notifysetting.NotifySetModel;
import com.baidu.newbridge.view.SwitchButton;
import com.baidu.newbridge2019.R;

/**
 * 标签属性控件
 */

public class BindWXBtn extends FrameLayout {

    private TextView title;
    private SwitchButton switchButton;
    private View topLine, bottomLine;
    private NotifySetModel model;

    private OnChangeListener onChangeListener;

    public BindWXBtn(Context context) {
        super(context);
        init(context);
    }

    public BindWXBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        // Attribute index 1 supplies the title (null becomes empty) and index 0 the initial
        // checked state, defaulting to false; this sets the switch directly, so no listener is
        // attached yet.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BindWXBtn);
        if (typedArray != null) {
            String name = typedArray.getString(1);
            boolean status = typedArray.getBoolean(0, false);
            switchButton.setChecked(status);
            title.setText(name == null ? "" : name);
        }
    }

    public BindWXBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BindWXBtn);
        if (typedArray != null) {
            String name = typedArray.getString(1);
            boolean status = typedArray.getBoolean(0, false);
            switchButton.setChecked(status);
            title.setText(name == null ? "" : name);
        }
    }

    public OnChangeListener getOnChangeListener() {
        return onChangeListener;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bind_wx_label_view, this, true);
        title = findViewById(R.id.title);
        switchButton = findViewById(R.id.notify_set_check_btn);
        topLine = findViewById(R.id.top_line);
        bottomLine = findViewById(R.id.bottom_line);
    }

    /**
     * A null model is ignored and leaves any previous model and display untouched.
     */
    public void setData(NotifySetModel model) {
        if (model == null) {
            return;
        }
        this.model = model;
        title.setText(model.getRemark());
        setCheck(model.isCheck());
    }

    public NotifySetModel getData() {
        return model;
    }

    /**
     * Detaches the listener and blocks touch toggling so applying the state fires no onChange; 400
     * ms later, on the thread that called this (the no-argument Handler binds to its Looper), both
     * are restored.
     */
    public void setCheck(boolean check) {
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(check);
        switchButton.setChangeOnTouch(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchButton.setOnCheckedChangeListener(checkedListener);
                switchButton.setChangeOnTouch(true);
            }
        }, 400);
    }

    /**
     * Forwards only when both a model and a listener exist, using the model's msgType as the key.
     */
    private SwitchButton.OnCheckedChangeListener checkedListener = new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            if (model == null || onChangeListener == null) {
                return;
            }
            onChangeListener.onChange(model.getMsgType(), isChecked);
        }
    };

    /**
     * At most one divider shows, and only for the last row: first and last shows the bottom line,
     * last but not first shows the top line, every other case hides both.
     */
    public void updateLines(boolean isFirst, boolean isLast) {
        if (isFirst) {
            topLine.setVisibility(GONE);
            if (isLast) {
                bottomLine.setVisibility(VISIBLE);
            } else {
                bottomLine.setVisibility(GONE);
            }
        } else {
            bottomLine.setVisibility(GONE);
            if (isLast) {
                topLine.setVisibility(VISIBLE);
            } else {
                topLine.setVisibility(GONE);
            }
        }
    }

    public void setLineIsVisible(boolean isVisible) {
        topLine.setVisibility(isVisible ? VISIBLE : GONE);
        bottomLine.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public interface OnChangeListener {

        void onChange(String msgType, boolean check);

    }

}
