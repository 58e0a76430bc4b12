/*
 * Builds a themed dialog whose text area and button row are filled in once, by Builder.create,
 * after the constructor has inflated the fixed layout. create lays out the title and message
 * first, then checks the button combination and applies each mode that was set: a single button on
 * the right-hand view, a left/right pair split by a divider, or a vertical stack of three or more
 * generated rows. Every button passes the dialog to its entity's listener and then reports the
 * click to the Sensors Data tracker. No code here dismisses the dialog on a click, so listeners
 * get the dialog to close it themselves.
 */
package com.baidu.poly.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.poly.R;
import com.baidu.poly.util.DensityUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CommonDialog extends Dialog {

    /**
     * Receives the dialog that owns the tapped button, so the handler decides whether to dismiss
     * it.
     */
    public interface OnButtonClinckListener {
        void onButtonClick(Dialog dialog);
    }

    private TextView mTvTitle;
    private TextView messageText;
    private TextView leftButton;
    private TextView rightButton;
    private View     divider;
    private LinearLayout buttonContainer;

    public CommonDialog(Context context) {
        this(context, R.style.PolyDialogTheme);
    }

    /**
     * The public constructor always supplies the theme. The layout is inflated here, so every view
     * field is assigned before any Builder step runs.
     */
    private CommonDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.common_dialog);
        mTvTitle = (TextView) findViewById(R.id.common_dialog_title);
        messageText = (TextView) findViewById(R.id.common_dialog_message);
        leftButton = (TextView) findViewById(R.id.common_dialog_left_button);
        rightButton = (TextView) findViewById(R.id.common_dialog_right_button);
        divider = findViewById(R.id.common_dialog_divider);
        buttonContainer = (LinearLayout)findViewById(R.id.common_dialog_button_container);
    }

    /**
     * Two-button mode shows the divider and the right view and binds each side to its own entity.
     * Both entities must be non-null, which create checks before calling this. The left view keeps
     * whatever visibility the layout gives it.
     */
    private void setDoubleButtons(final ButtonViewEntity left, final ButtonViewEntity right) {
        divider.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        leftButton.setText(left.getText());
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves only the tracking call, so the tap has no other effect.
                if (left.getListener() != null) {
                    left.getListener().onButtonClick(CommonDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        rightButton.setText(right.getText());
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (right.getListener() != null) {
                    right.getListener().onButtonClick(CommonDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Single-button mode puts the entity on the right-hand view and hides the left view and the
     * divider. A null entity returns before any view is touched.
     */
    private void setSingleButton(final ButtonViewEntity singleButton) {
        if (singleButton == null) {
            return;
        }
        divider.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);

        rightButton.setText(singleButton.getText());
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singleButton.getListener() != null) {
                    singleButton.getListener().onButtonClick(CommonDialog.this);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Arrays that are null or have fewer than three entries, or a layout without the container,
     * return without changing anything.
     */
    private void setMultipleButtons(final ButtonViewEntity[] buttonViewEntities) {
        if (buttonViewEntities == null || buttonViewEntities.length < 3 || buttonContainer == null) {
            return;
        }

        // Discards every child the container holds, so the generated rows become its only content.
        buttonContainer.removeAllViews();
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams containerParams = buttonContainer.getLayoutParams();
        // WRAP_CONTENT lets the container grow with the number of 42dp rows instead of keeping the
        // height set in the layout.
        containerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        buttonContainer.setLayoutParams(containerParams);
        for (int index = 0; index < buttonViewEntities.length; index++) {
            final ButtonViewEntity buttonViewEntity = buttonViewEntities[index];
            if (buttonViewEntity == null) {
                continue;
            }

            TextView textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            textView.setGravity(Gravity.CENTER);
            textView.setClickable(true);

            // The first entry gets its own text colour and no divider, and each later entry is
            // preceded by a 0.29dp line. With three entries the container holds button, line,
            // button, line, button.
            if (index == 0) {
                textView.setTextColor(getContext().getResources().getColor(R.color.common_dialog_first_button_text));
            } else {
                View divider = new View(getContext());
                divider.setBackgroundColor(getContext().getResources().getColor(R.color.common_dialog_divider));
                // The view is added before its params are read because addView gives it default
                // layout params. Before that, getLayoutParams returns null.
                buttonContainer.addView(divider);
                ViewGroup.LayoutParams dividerParams = divider.getLayoutParams();
                dividerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                dividerParams.height = (int) DensityUtils.dip2px(getContext(), 0.29f);
                divider.setLayoutParams(dividerParams);
                textView.setTextColor(getContext().getResources().getColor(R.color.common_dialog_button_text));

            }

            textView.setText(buttonViewEntity.getText());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonViewEntity.getListener() != null) {
                        buttonViewEntity.getListener().onButtonClick(CommonDialog.this);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            buttonContainer.addView(textView);
            ViewGroup.LayoutParams buttonParams = textView.getLayoutParams();
            buttonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            buttonParams.height = (int) DensityUtils.dip2px(getContext(), 42f);
            textView.setLayoutParams(buttonParams);
        }
    }

    /**
     * Picks one of three layouts, with TextUtils.isEmpty treating null and "" alike. Both present:
     * the title has 26dp above and 17dp below, and the message has 34dp below. Both empty: both
     * views are visible with blank text. Only one present: that text goes into the title view with
     * 31dp above and below, and the message view is hidden. For example, a null title with message
     * "Done" shows "Done" as the title.
     */
    private void setTitleAndMessage(String titleText, String message) {

        if (!TextUtils.isEmpty(titleText) && !TextUtils.isEmpty(message)) {
            if (mTvTitle != null) {
                mTvTitle.setVisibility(View.VISIBLE);

                // The cast needs the parent to supply margin-capable layout params, otherwise it
                // throws ClassCastException.
                ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams();
                int marginTop = (int) DensityUtils.dip2px(getContext(), 26f);
                int marginBottom    = (int) DensityUtils.dip2px(getContext(), 17f);
                mLayoutParams.topMargin = marginTop;
                mLayoutParams.bottomMargin = marginBottom;
                mTvTitle.setLayoutParams(mLayoutParams);
                mTvTitle.setText(titleText);
            }

            if (messageText != null) {
                messageText.setVisibility(View.VISIBLE);

                ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) messageText.getLayoutParams();
                int bottom    = (int) DensityUtils.dip2px(getContext(), 34f);
                // The top margin is zeroed because the title's 17dp bottom margin already
                // separates the two views.
                mLayoutParams.topMargin = 0;
                mLayoutParams.bottomMargin = bottom;
                messageText.setLayoutParams(mLayoutParams);
                messageText.setText(message);
            }
        } else if(TextUtils.isEmpty(message) && TextUtils.isEmpty(titleText)) {
            if (mTvTitle != null) {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText("");
            }

            if (messageText != null) {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText("");
            }
        } else {
            if (mTvTitle != null) {
                mTvTitle.setVisibility(View.VISIBLE);

                ViewGroup.MarginLayoutParams mLayoutParams = (ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams();
                int topMargin = (int) DensityUtils.dip2px(getContext(), 31f);
                int bottomMargin    = (int) DensityUtils.dip2px(getContext(), 31f);
                mLayoutParams.topMargin = topMargin;
                mLayoutParams.bottomMargin = bottomMargin;
                mTvTitle.setLayoutParams(mLayoutParams);
                mTvTitle.setText(TextUtils.isEmpty(titleText) ? message : titleText);
            }

            if (messageText != null) {
                messageText.setVisibility(View.GONE);
            }
        }
    }

    public static class Builder {
        private ButtonViewEntity[] multipleButtons;
        private ButtonViewEntity leftButton;
        private ButtonViewEntity rightButton;
        private ButtonViewEntity singleButton;
        private String message;
        private String mTitleText;

        public Builder() {
        }

        public Builder setTitleText(String title) {
            this.mTitleText = title;
            return this;
        }

        public Builder setDoubleButtons(ButtonViewEntity left, ButtonViewEntity right) {
            this.leftButton = left;
            this.rightButton = right;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 设置底部单按钮，此处请勿与双按钮同时使用
         */
        public Builder setSingleButton(ButtonViewEntity singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        /**
         * Text is applied before the button checks, so a throwing call has already built a dialog.
         * It throws when a single button and a full pair are both set. It also throws when there
         * is no single button, the pair is incomplete and the multiple array is null or empty.
         * Valid modes are applied in the order single, double, multiple.
         */
        public CommonDialog create(Context context) {
            CommonDialog dialog = new CommonDialog(context);
            dialog.setTitleAndMessage(mTitleText, message);
            if(singleButton != null && leftButton != null && rightButton != null) {
                throw new IllegalArgumentException(this.getClass().getSimpleName() + "CommonDialog button " +
                        "can't support both single & double");
            }

            if(singleButton == null && (leftButton == null || rightButton == null) &&
                    (multipleButtons == null || multipleButtons.length == 0)) {
                throw new IllegalArgumentException(this.getClass().getSimpleName() + "CommonDialog button double " +
                        "mode should set left & right, if you want to use a single button, you can setSingleButtonEntity()");
            }

            if(singleButton != null) {
                dialog.setSingleButton(singleButton);
            }

            if((leftButton != null && rightButton != null)) {
                dialog.setDoubleButtons(leftButton, rightButton);
            }

            // Only three or more entries switch to the vertical list, the same threshold
            // setMultipleButtons checks.
            if (multipleButtons != null && multipleButtons.length>=3) {
                dialog.setMultipleButtons(multipleButtons);
            }

            return dialog;
        }
    }

    /**
     * The text is read once, when the dialog is built. The listener is fetched again on every
     * click.
     */
    public static abstract class ButtonViewEntity {

        public abstract String getText();

        public abstract OnButtonClinckListener getListener();
    }
}
