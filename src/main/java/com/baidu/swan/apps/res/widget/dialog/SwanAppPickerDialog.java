/*
 * Builds a bottom-anchored picker dialog from the picker_dialog layout, configured through a
 * Builder. The Builder creates its dialog at once in its constructor, and PickerElement holds
 * references to the layout's views inside the dialog's window. Setters write straight into those
 * views, or into element fields that build later copies onto the dialog. The dialog and builder
 * point at each other, and subclasses swap in their own dialog type through createDialog.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.swan.apps.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SwanAppPickerDialog extends BaseDialog {

    private Builder builder;

    public SwanAppPickerDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * Setting the content view in the constructor is what lets the Builder look up the layout's
     * views right after createDialog returns.
     */
    protected void init() {
        setContentView(R.layout.picker_dialog);
        Window mWindow = getWindow();
        mWindow.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mWindow.setGravity(Gravity.BOTTOM);
        setImmersionEnabled(false);
    }

    public Builder getBuilder() {
        return builder;
    }

    void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Each field is found by id in the dialog's decor view, and the three listener fields start
     * empty until a builder setter fills them.
     */
    public static class PickerElement {
        public ViewGroup decorView;

        /**
         * frame and containerFrame both look up dialog_root, so they refer to the same view, just
         * as buttonBar and buttonBarView both look up dialog_button_layout.
         */
        public FrameLayout frame;
        public View contentView;
        public TextView mTitle;
        public FrameLayout customViewContainer;
        public RelativeLayout relativeLayout;
        public LinearLayout linearLayout;
        public View buttonBarView;
        public FrameLayout containerFrame;
        public TextView positiveButton;
        public TextView negativeButton;

        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnShowListener showListener;

        public View buttonBar;

        public PickerElement(ViewGroup decorView) {
            this.decorView = decorView;
            frame = (FrameLayout) decorView.findViewById(R.id.dialog_root);
            mTitle = (TextView) decorView.findViewById(R.id.dialog_title);
            positiveButton = (TextView) decorView.findViewById(R.id.positive_button);
            negativeButton = (TextView) decorView.findViewById(R.id.negative_button);
            buttonBar = decorView.findViewById(R.id.dialog_button_layout);
            customViewContainer = (FrameLayout) decorView.findViewById(R.id.dialog_custom_content);
            relativeLayout = (RelativeLayout) decorView.findViewById(R.id.dialog_header);
            linearLayout = (LinearLayout) decorView.findViewById(R.id.dialog_main);
            buttonBarView = decorView.findViewById(R.id.dialog_button_layout);
            containerFrame = (FrameLayout) decorView.findViewById(R.id.dialog_root);
            contentView = decorView.findViewById(R.id.dialog_content);
        }
    }

    public static class Builder {
        protected final PickerElement element;
        protected final SwanAppPickerDialog dialog;
        private Context mContext;
        private boolean showAsOverlay = false;

        /**
         * createDialog runs inside this constructor, before a subclass builder's own field
         * initializers, so an override must not depend on subclass fields.
         */
        public Builder(Context context) {
            dialog = createDialog(context);
            dialog.setBuilder(this);
            element = new PickerElement((ViewGroup) dialog.getWindow().getDecorView());
            this.mContext = context;
        }

        protected SwanAppPickerDialog createDialog(Context context) {
            return new SwanAppPickerDialog(context, R.style.BottomDialogTheme);
        }

        /**
         * Clearing the container first means only one custom view is held, and a second call
         * replaces the first.
         */
        public Builder setCustomView(View customView) {
            element.customViewContainer.removeAllViews();
            element.customViewContainer.addView(customView);
            return this;
        }

        /**
         * @return the created dialog
         */
        public SwanAppPickerDialog build() {
            // set all the listeners
            dialog.setOnCancelListener(element.mOnCancelListener);
            // Listeners are read from the element at build time, so a listener set after build is
            // not applied until build runs again; a null value clears the dialog's listener.
            dialog.setOnDismissListener(element.mOnDismissListener);
            dialog.setOnShowListener(element.showListener);
            dialog.setBuilder(this);
            return dialog;
        }

        /**
         * Returns the same dialog instance on every call, because build reuses the dialog made in
         * the constructor.
         */
        public SwanAppPickerDialog show2() {
            SwanAppPickerDialog dialog = build();

            if (showAsOverlay) {
                // TYPE_SYSTEM_ALERT lets the window appear above other apps instead of being tied
                // to an activity window.
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            try {
                // show throws BadTokenException when the window token is no longer valid, for
                // example once an activity is finishing; the dialog is still returned, possibly
                // not shown.
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                // ignored
            }
            return dialog;
        }

        public Builder setTitle(String title) {
            element.mTitle.setText(title);
            return this;
        }

    /* dialog buttons */

        /**
         * set the positive button in the dialog
         *
         * @param textId
         *          the string res id
         * @param onClickListener
         *          the listener for callback
         */
        public Builder setPositiveButton(int textId,
                                         DialogInterface.OnClickListener onClickListener) {
            // Resolves the resource to text through the builder's context, then reuses the text
            // overload.
            CharSequence positiveText = mContext.getText(textId);
            return setPositiveButton(positiveText, onClickListener);
        }

        public Builder setPositiveButton(final CharSequence text,
                                         final DialogInterface.OnClickListener clickListener) {
            element.positiveButton.setText(text);
            element.positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click always dismisses first; the caller's listener, if any, then receives
                    // BUTTON_POSITIVE.
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return this;
        }

        /**
         * set the negative button in the dialog
         *
         * @param textId
         *          the string res id
         * @param onClickListener
         *          the listener for callback
         */
        public Builder setNegativeButton(int textId,
                                         DialogInterface.OnClickListener onClickListener) {
            CharSequence negativeText = mContext.getText(textId);
            return setNegativeButton(negativeText, onClickListener);
        }

        public Builder setNegativeButton(final CharSequence text,
                                         final DialogInterface.OnClickListener clickListener) {
            element.negativeButton.setText(text);
            element.negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same order as the positive button, but the callback receives
                    // BUTTON_NEGATIVE.
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            element.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            // Applied to the dialog immediately, unlike the cancel listener, which waits for
            // build.
            dialog.setCanceledOnTouchOutside(cancel);
            return this;
        }
    }
}
