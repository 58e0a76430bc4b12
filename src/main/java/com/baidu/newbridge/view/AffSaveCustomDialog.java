/*
 * The constructor builds the whole layout in code: a white rounded vertical panel holding a hidden
 * title, a padded container for the caller's view, the check box, and a row of two equal buttons
 * split by a thin divider. Subclasses fill the container through setContent; the scrolling kind
 * wraps its view in a height-capped ScrollView. Both default buttons only dismiss until
 * setConfirmBtn or setCancelBtn replace their listeners. isCheck reads the box live, and
 * saveStatues writes that value under a key in a private preferences file.
 */
package com.baidu.newbridge.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A confirm dialog around a content view the caller makes: a title, the content, a "don't ask
 * again" check box (not on the scrolling kind) and a cancel and a confirm button. isCheck tells whether the box was ticked;
 * saveStatues keeps that answer for a key (a phone number, say) in the app's preferences.
 */
public class AffSaveCustomDialog extends Dialog {

    /**
     * Package-private, so other classes in the package can open the same preferences file to read
     * the saved flags.
     */
    static final String PREFERENCES_NAME = "aff_save_custom_dialog";

    private final LinearLayout rootView;

    private final TextView titleView;

    private final FrameLayout contentContainer;

    private final CheckBox checkBox;

    private final TextView cancelButton;

    private final TextView confirmButton;

    private final View buttonDivider;

    public AffSaveCustomDialog(Context context) {
        super(context);
        // Must come before setContentView: Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new LinearLayout(context);
        rootView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        rootView.setBackground(background);

        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#1F1F1F"));
        titleView.setPadding(dp(20), dp(20), dp(20), dp(10));
        // Stays hidden until setTitle receives non-empty text.
        titleView.setVisibility(View.GONE);
        rootView.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(context);
        // No top padding, so without a title the content starts at the panel's rounded top edge.
        contentContainer.setPadding(dp(20), 0, dp(20), dp(10));
        rootView.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        checkBox = new CheckBox(context);
        checkBox.setText("不再提示");
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        checkParams.leftMargin = dp(16);
        rootView.addView(checkBox, checkParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = button(context, "取消", Color.parseColor("#666666"));
        confirmButton = button(context, "确定", Color.parseColor("#3C76FF"));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // Width 0 with weight 1 on both buttons splits the row equally around the divider, which
        // is 1 pixel wide, not 1dp. Example: a 841px row gives 420px per button.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(50), 1));
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(1, dp(50)));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, dp(50), 1));
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(rootView);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Screen width less 80dp, so 40dp of margin on each side. Example: 1080px at density 3
            // gives 1080 - 240 = 840px.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels - dp(80),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        return button;
    }

    /**
     * Truncates toward zero, so 10dp at density 2.75 is 27.5, which becomes 27px.
     */
    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }

    void setContent(View content) {
        // Cleared first so the container holds at most one content view; null leaves the area
        // empty.
        contentContainer.removeAllViews();
        if (content != null) {
            // A view can have only one parent, and adding one that already has a parent throws, so
            // the caller's view is detached from its old layout first.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            contentContainer.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // A null or empty title hides the view, so no blank band is left above the content.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setConfirmBtn(String text, View.OnClickListener listener) {
        confirmButton.setText(text);
        // Replaces the default dismissing listener, so the dialog stays open unless the new
        // listener closes it.
        confirmButton.setOnClickListener(listener);
    }

    public void setCancelBtn(String text, View.OnClickListener listener) {
        cancelButton.setText(text);
        cancelButton.setOnClickListener(listener);
    }

    public void setConfirmBtnTextColor(int color) {
        confirmButton.setTextColor(color);
    }

    /**
     * Shows the confirm button alone, across the whole width.
     */
    public void setSingleConfirmBtn() {
        // With cancel and the divider gone, the confirm button's weight lets it fill the row.
        cancelButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
    }

    void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }

    /**
     * Whether "don't ask again" is ticked.
     */
    public boolean isCheck() {
        return checkBox.isChecked();
    }

    /**
     * Keeps whether "don't ask again" is ticked, for the key.
     */
    public void saveStatues(String key) {
        SharedPreferences preferences = getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The stored value is the tick at the moment of the call. String.valueOf makes a null key
        // the text "null", so all null keys share that one entry.
        preferences.edit().putBoolean(String.valueOf(key), isCheck()).apply();
    }

    /**
     * The dialog with a message view of the caller's as its content.
     */
    public static class MessageViewDialog extends AffSaveCustomDialog {

        public MessageViewDialog(Context context, View messageView) {
            super(context);
            setContent(messageView);
        }
    }

    /**
     * The dialog with a long content that scrolls; maxHeight (pixels) caps its height, 0 leaves
     * it at half the screen.
     */
    public static class ScrollViewDialog extends AffSaveCustomDialog {

        public ScrollViewDialog(Context context, View content, int maxHeight) {
            super(context);
            // Example: maxHeight 0 on a 2000px-tall screen gives a 1000px limit.
            final int limit = maxHeight > 0 ? maxHeight : context.getResources().getDisplayMetrics().heightPixels / 2;
            ScrollView scrollView = new ScrollView(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // AT_MOST lets short content keep its own height, while taller content is
                    // capped at the limit and scrolls.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST));
                }
            };
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            // Detached just above, since a ScrollView child must have no other parent.
            scrollView.addView(content);
            setContent(scrollView);
            // This kind never shows the box, so isCheck reports false unless the box is set from
            // code.
            hideCheckBox();
        }
    }
}
