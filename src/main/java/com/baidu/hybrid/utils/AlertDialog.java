package com.baidu.hybrid.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.hybrid.R;

/**
 * The container's confirm dialog: a title, an optional message and either a cancel and a confirm
 * button or one confirm button. The setters chain; the buttons only call the listener, which
 * dismisses the dialog itself.
 */
public class AlertDialog extends Dialog {

    /**
     * The button the user pressed.
     */
    public interface OnClickListener {
        void onConfirmClick();

        void onCancelClick();
    }

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final View divider;
    private OnClickListener listener;

    public AlertDialog(Activity activity) {
        super(activity, R.style.component_dialog);
        int padding = dp(activity, 16);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(dp(activity, 280));

        titleView = new TextView(activity);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding / 2);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(activity);
        messageView.setTextColor(Color.parseColor("#666666"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setPadding(padding, 0, padding, padding);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelView = button(activity, "#666666");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick();
                }
            }
        });
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, dp(activity, 48), 1));
        divider = new View(activity);
        divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        confirmView = button(activity, "#2B6DE5");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick();
                }
            }
        });
        buttons.addView(confirmView, new LinearLayout.LayoutParams(0, dp(activity, 48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    private static TextView button(Activity activity, String color) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor(color));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return view;
    }

    private static int dp(Activity activity, int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    public AlertDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * An empty message hides the message line.
     */
    public AlertDialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertDialog setConfirmBtn(String text) {
        confirmView.setText(text);
        return this;
    }

    public AlertDialog setCancelBtn(String text) {
        cancelView.setText(text);
        cancelView.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * One confirm button only: the cancel button is hidden.
     */
    public AlertDialog setSingleConfirmBtn(String text) {
        confirmView.setText(text);
        cancelView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        return this;
    }

    /**
     * Aligns the message to the left (true) or centres it.
     */
    public AlertDialog setLeft(boolean left) {
        messageView.setGravity(left ? Gravity.START : Gravity.CENTER_HORIZONTAL);
        return this;
    }

    public AlertDialog setListener(OnClickListener listener) {
        this.listener = listener;
        return this;
    }
}
