/*
 * Builds and shows an Android alert dialog with a title, a message, an optional custom view and up
 * to three buttons. The Builder constructor creates the dialog through createDialog, which sets
 * the content layout. It then wraps the window's decor view in a DialogElement that caches the
 * child views and seeds default colors. Builder setters either change those views at once or
 * record values in the DialogElement. create() copies the cancel flag and listeners onto the
 * dialog, runs applyColors and then the optional decorator, so settings must be made before
 * create() or show() to take effect. show() posts a "show" event on BdEventBus and dismiss() posts
 * "hide".
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.res.ui.SwanAppScrollView;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.util.SwanAppAPIUtils;
import com.baidu.swan.apps.util.SwanAppActivityUtils;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.baidu.swan.utils.SwanAppFoldScreenAdaptUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * Alert dialog with a title, a message, an optional custom view
 * and up to three buttons (positive, negative and neutral).
 */
public class SwanAppAlertDialog extends BaseDialog {
    /**
     * Only controls whether swallowed exceptions (bad color strings, BadTokenException on show)
     * print their stack traces.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG;
    /**
     * The builder that produced this dialog. It is set in the Builder constructor and again in
     * create().
     */
    private SwanAppAlertDialog.Builder mBuilder;

    /**
     * init runs inside the constructor, so the content view exists before the Builder wraps the
     * decor view in a DialogElement.
     */
    protected SwanAppAlertDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    /**
     * The window is stretched to match its parent in both directions, so the visible card is sized
     * through the inner root layout's params. A subclass overriding init must keep the view ids
     * DialogElement looks up, because many builder methods use those views without null checks.
     */
    protected void init() {
        setContentView(R.layout.cKk);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public SwanAppAlertDialog.Builder getBuilder(){
        return  mBuilder;
    }

    void setBuilder(SwanAppAlertDialog.Builder builder){
        this.mBuilder=builder;
    }

    /**
     * Posts "hide" after every dismissal. Each button click also calls dismiss, so "hide" follows
     * every button press.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        BdEventBus.Companion.getDefault().post(new AlertDialogEvent("hide"));
    }

    /**
     * Holds the dialog's child views, looked up once from the root, plus pending settings (cancel
     * flag, listeners, colors, resource ids) that Builder.create and applyColors apply later.
     */
    public static class DialogElement {
        public ViewGroup mRoot;
        public LinearLayout mTitleContainer;
        public TextView mTitle;
        public TextView mMessage;
        public LinearLayout mMessageContainer;
        public TextView mPositiveButton;
        public TextView mNegativeButton;
        public TextView mNeutralButton;
        public View mButtonDivider1;
        public View mButtonDivider2;

        public FrameLayout mCustomViewContainer;

        public ImageView mIcon;

        /**
         * Boxed flag, default true; create() unboxes it into Dialog.setCancelable.
         */
        public Boolean mCancelable = true;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnShowListener mOnShowListener;
        public DialogInterface.OnKeyListener mOnKeyListener;

        public RelativeLayout mRootLayout;
        public IDecorate mDecorate;
        public View mDivider;

        public SwanAppScrollView mScrollView;
        /**
         * These four are seeded in the constructor with the same resource colors that applyColors
         * later compares against. An unchanged value therefore means the default is still in
         * effect.
         */
        public int mTitleColor;
        public int mMessageColor;
        public int mPositiveColor;
        public int mNegativeColor;

        public LinearLayout mContentLayout;
        public View mTitleSpacer;
        public FrameLayout mContentFrame;
        public View mFooter;
        public View mButtonsLayout;
        public View mBottomButtonLayout;
        public View mBottomMenu;
        public View mCloseView;
        /**
         * A value of -1 means no resource was chosen; applyColors checks for -1 before resolving
         * these ids.
         */
        public int mNegativeColorStateRes = -1;
        public int mBackgroundRes = -1;
        public int mDividerColorRes = -1;
        /**
         * When exactly one button is visible, applyColors gives it the cAY drawable if this is
         * true, or no background if it is false.
         */
        public boolean mSingleButtonBackground = true;

        /**
         * A missing id leaves its field null. Only mButtonsLayout and mCloseView are null-checked
         * by the builder methods that use them.
         */
        public DialogElement(final ViewGroup root) {
            mRoot = root;
            mTitleContainer = (LinearLayout) root.findViewById(R.id.cJD);
            mTitle = (TextView) root.findViewById(R.id.cGq);
            mMessage = (TextView) root.findViewById(R.id.cGn);
            mMessageContainer = (LinearLayout) root.findViewById(R.id.cGo);
            mPositiveButton = (TextView) root.findViewById(R.id.cIp);
            mNegativeButton = (TextView) root.findViewById(R.id.cHZ);
            mNeutralButton = (TextView) root.findViewById(R.id.cIa);
            mButtonDivider1 = root.findViewById(R.id.cGs);
            mButtonDivider2 = root.findViewById(R.id.cGt);
            mCustomViewContainer = (FrameLayout) root.findViewById(R.id.cGl);
            mIcon = (ImageView) root.findViewById(R.id.cGm);
            mRootLayout = (RelativeLayout) root.findViewById(R.id.cJa);
            mDivider = root.findViewById(R.id.cGr);
            mScrollView = (SwanAppScrollView) root.findViewById(R.id.cHT);
            mContentLayout = (LinearLayout) root.findViewById(R.id.cFV);
            mTitleSpacer = root.findViewById(R.id.cGk);
            mContentFrame = (FrameLayout) root.findViewById(R.id.cGp);
            mFooter = root.findViewById(R.id.cIc);
            mButtonsLayout = root.findViewById(R.id.dialog_button_layout);
            mBottomButtonLayout = root.findViewById(R.id.button_bar);
            mBottomMenu = root.findViewById(R.id.bottom_menu);
            mCloseView = root.findViewById(R.id.dialog_close);

            // Only on these two API levels does the message get horizontal padding of cAi pixels
            // on both sides.
            if (SwanAppAPIUtils.isGingerbread() || SwanAppAPIUtils.isGingerbreadmr1()) {
                Resources res = mMessage.getResources();
                int padding = res.getDimensionPixelSize(R.dimen.cAi);
                mMessage.setPadding(padding, 0, padding, 0);
            }
            // Fold width adapt for mateX: the dialog takes about 80% of the screen width.
            Activity curActivity = Swan.getInstance().getActivity();
            // Requires all three conditions. Example: an unfolded width of 2201 px gives
            // (int)(2201 * 0.8f) = 1760 px, because the cast truncates; the root is then centered
            // with wrap-content height.
            if (SwanAppFoldScreenAdaptUtils.isMateX()
                    && SwanAppActivityUtils.isActivityValid(curActivity)
                    && SwanAppFoldScreenAdaptUtils.isScreenUnfolded(curActivity)) {
                int width = SwanAppFoldScreenAdaptUtils.getScreenWidth(curActivity);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (width * 0.8f)
                        , ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                mRootLayout.setLayoutParams(lp);
            }

            // Positive and negative start with the same resource color, so applyColors sees both
            // as unchanged until a setter records another value.
            mNegativeColor = mPositiveColor = mRoot.getResources().getColor(R.color.cyL);
            mTitleColor = mRoot.getResources().getColor(R.color.cyO);
            mMessageColor = mRoot.getResources().getColor(R.color.cyK);
        }

        /**
         * Caps the height of the scroll view looked up as cHT; adjustForLandscape and
         * setContentMaxHeight route through here.
         */
        public void setScrollMaxHeight(int maxHeight) {
            mScrollView.setMaxHeight(maxHeight);
        }
    }

    /**
     * Called at the end of create(), after applyColors, so view changes made here override the
     * colors and backgrounds applyColors sets.
     */
    public interface IDecorate {
        void decorate(SwanAppAlertDialog dialog, DialogElement dialogElement);
    }

    /**
     * Builds a SwanAppAlertDialog fluently.
     */
    public static class Builder {
        /**
         * Both are final: one builder owns exactly one dialog, and calling create() again
         * reconfigures and returns that same instance.
         */
        protected final DialogElement mElement;
        protected final SwanAppAlertDialog mDialog;
        /**
         * Initialised from cAd. It is used as the content layout's height whenever setMessage or
         * setCustomView rebuilds its layout params.
         */
        protected int mContainerHeight;
        /** Height of the bottom menu an action sheet sets before it creates the dialog. */
        protected int mBottomMenuHeight;
        private boolean mUseSystemWindow = false;
        private Context mContext;

        public static final int DEFAULT_TEXT_1 = R.string.cMi;
        public static final int DEFAULT_TEXT_2 = R.string.cMp;

        /**
         * The steps run in this order: the dialog is made (its layout is set in init), the builder
         * is registered on it, then the decor view is wrapped. mContext is assigned only
         * afterwards, so an overriding createDialog must use its parameter, not mContext.
         */
        public Builder(Context context) {
            mDialog = createDialog(context);
            mDialog.setBuilder(this);
            mElement = new DialogElement((ViewGroup) mDialog.getWindow().getDecorView());
            mContext = context;
            Resources res = mContext.getResources();
            mContainerHeight = res.getDimensionPixelSize(R.dimen.cAd);
        }

        /**
         * Does nothing in portrait. In landscape it fixes the root width to cAg and caps the
         * scroll height to cAf.
         */
        public Builder adjustForLandscape() {
            if (!SwanAppUIUtils.isScreenLand()) {
                return this;
            }
            Resources res = mContext.getResources();
            int width = res.getDimensionPixelSize(R.dimen.cAg);
            setRootWidth(width);

            int maxHeight = res.getDimensionPixelSize(R.dimen.cAf);
            setContentMaxHeight(maxHeight);

            return this;
        }

        /**
         * The single factory the constructor uses. A subclass overrides it to return its own
         * dialog type or another theme than cQW.
         */
        protected SwanAppAlertDialog createDialog(Context context) {
            return new SwanAppAlertDialog(context, R.style.cQW);
        }

        /**
         * Hooks a subclass may route its dialog creation through; both make the dialog with
         * createDialog.
         */
        protected SwanAppAlertDialog onCreateDialog(Context context) {
            return createDialog(context);
        }

        protected SwanAppAlertDialog newDialog(Context context) {
            return createDialog(context);
        }

        /**
         * Unlike the CharSequence overload, an empty string resource does not hide the title
         * container.
         */
        public SwanAppAlertDialog.Builder setTitle(int titleId) {
            mElement.mTitle.setText(mContext.getText(titleId));
            return this;
        }

        /**
         * Empty or null text hides the whole title container. Non-empty text does not re-show a
         * container that was hidden earlier.
         */
        public SwanAppAlertDialog.Builder setTitle(CharSequence title) {
            if (!TextUtils.isEmpty(title)) {
                mElement.mTitle.setText(title);
            } else {
                hideTitle(true);
            }
            return this;
        }

        /**
         * Tries the string first, for example "#FF0000" gives 0xFFFF0000 and returns at once. On
         * an empty string or one Color.parseColor rejects, it falls back to the resource if the id
         * is positive; otherwise nothing changes.
         */
        public SwanAppAlertDialog.Builder setTitleColor(String detailColor, int defaultDetaiColorId) {
            if (!TextUtils.isEmpty(detailColor)) {
                try {
                    setTitleColor(Color.parseColor(detailColor));
                    return this;
                } catch (IllegalArgumentException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (defaultDetaiColorId > 0) {
                setTitleColorRes(defaultDetaiColorId);
            }
            return this;
        }

        /**
         * Resolves the resource through the theme-less Resources.getColor(int) and records it like
         * any other title color.
         */
        public SwanAppAlertDialog.Builder setTitleColorRes(int titleColorId) {
            int titleColor = mContext.getResources().getColor(titleColorId);
            return setTitleColor(titleColor);
        }

        /**
         * Applies immediately and records the value, so applyColors reapplies the same color in
         * create().
         */
        public SwanAppAlertDialog.Builder setTitleColor(int titleColor) {
            mElement.mTitleColor = titleColor;
            mElement.mTitle.setTextColor(titleColor);
            return this;
        }

        /**
         * With true the dialog spans the whole window width.
         */
        public SwanAppAlertDialog.Builder setFullWidthLayout(boolean fullWidth) {
            // False is a no-op; it does not restore a width set earlier.
            if (fullWidth) {
                setRootWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return this;
        }

        /**
         * Same as setFullWidthLayout.
         */
        public SwanAppAlertDialog.Builder setFullWidth(boolean fullWidth) {
            return setFullWidthLayout(fullWidth);
        }

        /**
         * Shows or hides the row of dialog buttons.
         */
        public SwanAppAlertDialog.Builder setButtonsVisible(boolean visible) {
            // The null check allows layouts that lack this view.
            if (mElement.mButtonsLayout != null) {
                mElement.mButtonsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        /**
         * Shows or hides the close button in the dialog's corner.
         */
        public SwanAppAlertDialog.Builder setShowClose(boolean show) {
            if (mElement.mCloseView != null) {
                mElement.mCloseView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        /**
         * Besides visibility, this feeds applyColors: with the title hidden, the message takes the
         * title color, a 21dp size and extra line spacing.
         */
        public SwanAppAlertDialog.Builder hideTitle(boolean hide) {
            mElement.mTitleContainer.setVisibility(hide ? View.GONE : View.VISIBLE);
            return this;
        }

        public SwanAppAlertDialog.Builder setMessage(int messageId) {
            return setMessage(mContext.getText(messageId));
        }

        public SwanAppAlertDialog.Builder setMessage(CharSequence message) {
            // The container is hidden first, so only non-empty text leaves it visible.
            mElement.mMessageContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message)) {
                mElement.mMessageContainer.setVisibility(View.VISIBLE);
                // Spanned text gets LinkMovementMethod so clickable spans inside it react to taps.
                if (message instanceof Spanned) {
                    mElement.mMessage.setMovementMethod(LinkMovementMethod.getInstance());
                }
                mElement.mMessage.setText(message);
            } else {
                // For an empty message the title container becomes cAk tall with no top margin,
                // and the title text is set to cAl pixels. A later non-empty call does not undo
                // these changes. The cast requires the container's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mElement.mTitleContainer
                        .getLayoutParams();
                lp.height = mContext.getResources().getDimensionPixelSize(R.dimen.cAk);
                lp.topMargin = 0;
                mElement.mTitleContainer.setLayoutParams(lp);
                mElement.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimensionPixelSize(R.dimen.cAl));
            }
            // Re-anchors the content layout below the message container each time a message is
            // set.
            updateContentLayoutParams();
            return this;
        }

        public SwanAppAlertDialog.Builder setMessage(String message) {
            // Maps null to "" so it follows the empty-message path rather than reaching setText
            // with null.
            return setMessage((CharSequence) (message == null ? "" : message));
        }

        public SwanAppAlertDialog.Builder setMessage(Spanned message) {
            // A null Spanned goes through the String overload, which turns it into the
            // empty-message path.
            if (message == null) {
                return setMessage("");
            }
            return setMessage((CharSequence)message);
        }

        public SwanAppAlertDialog.Builder setMessageColorRes(int messageColorId) {
            int messageColor = mContext.getResources().getColor(messageColorId);
            return setMessageColor(messageColor);
        }

        /**
         * Same fallback order as setTitleColor(String, int): parsed string first, then the
         * resource if its id is positive.
         */
        public SwanAppAlertDialog.Builder setMessageColor(String messageColor, int defaultColorId) {
            if (!TextUtils.isEmpty(messageColor)) {
                try {
                    setMessageColor(Color.parseColor(messageColor));
                    return this;
                } catch (IllegalArgumentException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (defaultColorId > 0) {
                setMessageColorRes(defaultColorId);
            }
            return this;
        }

        public SwanAppAlertDialog.Builder setMessageColor(int messageColor) {
            mElement.mMessageColor = messageColor;
            mElement.mMessage.setTextColor(messageColor);
            return this;
        }

        public Builder setMessageGravityLeft() {
            // setGravity replaces the whole gravity; with no vertical bits given, TextView uses
            // top alignment, so any vertical centering from the layout is lost.
            mElement.mMessage.setGravity(Gravity.LEFT);
            return this;
        }

        private void updateContentLayoutParams() {
            // Fresh params drop any other rules on the content layout. setCustomView anchors it
            // below cGk instead, so whichever of the two runs last decides the anchor.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mContainerHeight);
            lp.addRule(RelativeLayout.BELOW, R.id.cGo);
            mElement.mContentLayout.setLayoutParams(lp);
        }

        public SwanAppAlertDialog.Builder setContentMaxHeight(int maxHeight) {
            mElement.setScrollMaxHeight(maxHeight);
            return this;
        }

        /**
         * Set the positive button
         */
        public SwanAppAlertDialog.Builder setPositiveButton(
                int textId, final DialogInterface.OnClickListener listener) {
            // The text resource is resolved eagerly, so an empty string hides the button just like
            // the CharSequence overload.
            return setPositiveButton(mContext.getText(textId), listener);
        }

        /**
         * Set the positive button
         */
        public SwanAppAlertDialog.Builder setPositiveButton(
                CharSequence text, final DialogInterface.OnClickListener listener) {
            // Divider 1 only appears when both positive and negative are visible. Trace: positive
            // set while negative is hidden leaves the divider alone; setting negative later sees
            // positive visible and shows it.
            if (TextUtils.isEmpty(text)) {
                mElement.mPositiveButton.setVisibility(View.GONE);
                if (mElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                    mElement.mButtonDivider1.setVisibility(View.GONE);
                }
            } else {
                mElement.mPositiveButton.setVisibility(View.VISIBLE);
                if (mElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                    mElement.mButtonDivider1.setVisibility(View.VISIBLE);
                }
                mElement.mPositiveButton.setText(text);
                // Click order: the onButtonClicked hook, then dismiss (the dismiss listener and
                // the "hide" event), then the caller's listener, then tracking. A null listener
                // still dismisses.
                mElement.mPositiveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.onButtonClicked(DialogInterface.BUTTON_POSITIVE);
                        mDialog.dismiss();
                        if (listener != null) {
                            listener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return this;
        }

        /**
         * Gives any view the same click sequence as the buttons, reporting dialogButton. A null
         * view or a null listener does nothing, so no dismiss-only click is installed.
         */
        public void setViewClickListener(View v, final int dialogButton, final DialogInterface.OnClickListener listener) {
            if (v == null || listener == null) {
                return;
            }
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.onButtonClicked(dialogButton);
                    mDialog.dismiss();

                    listener.onClick(mDialog, dialogButton);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        /**
         * Counts visible buttons and keeps the last one seen. It returns that button only when the
         * count is 1; for example, positive plus neutral visible gives a count of 2 and null. Null
         * views are skipped.
         */
        public TextView getSingleVisibleButton() {
            TextView button = null;
            int count = 0;
            if (mElement.mPositiveButton != null
                    && mElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                count++;
                button = mElement.mPositiveButton;
            }

            if (mElement.mNegativeButton != null
                    && mElement.mNegativeButton.getVisibility() == View.VISIBLE) {
                count++;
                button = mElement.mNegativeButton;
            }

            if (mElement.mNeutralButton != null
                    && mElement.mNeutralButton.getVisibility() == View.VISIBLE) {
                count++;
                button = mElement.mNeutralButton;
            }

            return count == 1 ? button : null;
        }

        /**
         * Set the negative button
         */
        public SwanAppAlertDialog.Builder setNegativeButton(
                int textId, final DialogInterface.OnClickListener listener) {
            return setNegativeButton(mContext.getText(textId), listener);
        }

        /**
         * Set the negative button
         */
        public SwanAppAlertDialog.Builder setNegativeButton(
                CharSequence text, final DialogInterface.OnClickListener listener) {
            // Mirrors setPositiveButton, including the shared divider 1 rule and the click
            // sequence.
            if (TextUtils.isEmpty(text)) {
                mElement.mNegativeButton.setVisibility(View.GONE);
                if (mElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                    mElement.mButtonDivider1.setVisibility(View.GONE);
                }
            } else {
                mElement.mNegativeButton.setVisibility(View.VISIBLE);
                if (mElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                    mElement.mButtonDivider1.setVisibility(View.VISIBLE);
                }
                mElement.mNegativeButton.setText(text);
                mElement.mNegativeButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.onButtonClicked(DialogInterface.BUTTON_NEGATIVE);
                        mDialog.dismiss();

                        if (listener != null) {
                            listener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            return this;
        }

        public SwanAppAlertDialog.Builder setDividerVisible(boolean visible) {
            if (visible) {
                mElement.mDivider.setVisibility(View.VISIBLE);
            } else {
                mElement.mDivider.setVisibility(View.GONE);
            }

            return this;
        }

        public SwanAppAlertDialog.Builder setDividerHeight(int height) {
            // Replaces the divider's params wholesale. It is placed above the content layout (cFV)
            // and loses any other rules it had.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height);
            lp.addRule(RelativeLayout.ABOVE, R.id.cFV);
            mElement.mDivider.setLayoutParams(lp);

            return this;
        }

        /**
         * @param height the height of the dialog root, in px
         */
        public void setRootHeight(int height) {
            // Mutates the existing params object, which must be non-null. requestLayout is needed
            // because editing params in place does not trigger a relayout by itself.
            ViewGroup.LayoutParams params = mElement.mRootLayout.getLayoutParams();
            params.height = height;
            mElement.mRootLayout.requestLayout();
        }

        /**
         * @param width the width of the dialog root, in px
         */
        public void setRootWidth(int width) {
            // Same pattern as setRootHeight; adjustForLandscape and setFullWidthLayout both end up
            // here.
            ViewGroup.LayoutParams params = mElement.mRootLayout.getLayoutParams();
            params.width = width;
            mElement.mRootLayout.requestLayout();
        }

        /**
         * Set the Neutral button
         */
        public SwanAppAlertDialog.Builder setNeutralButton(
                int textId, final DialogInterface.OnClickListener listener) {
            return setNeutralButton(mContext.getText(textId), listener);
        }

        /**
         * Set the Neutral button
         */
        public SwanAppAlertDialog.Builder setNeutralButton(
                CharSequence text, final DialogInterface.OnClickListener listener) {
            // Unlike the positive and negative setters, this always shows the button, even for
            // empty or null text. Divider 2 only depends on whether positive is visible at call
            // time.
            mElement.mNeutralButton.setVisibility(View.VISIBLE);
            if (mElement.mPositiveButton.getVisibility() == View.VISIBLE) {
                mElement.mButtonDivider2.setVisibility(View.VISIBLE);
            }

            mElement.mNeutralButton.setText(text);
            mElement.mNeutralButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.onButtonClicked(DialogInterface.BUTTON_NEUTRAL);
                    mDialog.dismiss();

                    if (listener != null) {
                        listener.onClick(mDialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return this;
        }

        public SwanAppAlertDialog.Builder setIcon(int resourceId) {
            mElement.mIcon.setImageResource(resourceId);
            return this;
        }


        public SwanAppAlertDialog.Builder setCustomView(final View customView) {
            // Clearing first keeps only one custom view. Adding a view that already has a parent
            // throws IllegalStateException.
            mElement.mCustomViewContainer.removeAllViews();
            mElement.mCustomViewContainer.addView(customView);


            // Anchors the content layout below cGk at mContainerHeight, overriding the anchor set
            // by setMessage.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, mContainerHeight);
            lp.addRule(RelativeLayout.BELOW, R.id.cGk);
            mElement.mContentLayout.setLayoutParams(lp);
            return this;
        }

        public SwanAppAlertDialog.Builder clearContentPadding() {
            mElement.mContentFrame.setPadding(0,0,0,0);
            return this;
        }

        /**
         * Sets whether the dialog is cancelable
         *
         * @param cancelable The flag for this
         * @return This builder
         */
        public SwanAppAlertDialog.Builder setCancelable(boolean cancelable) {
            // Only recorded here; create() passes it to the dialog.
            mElement.mCancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called when the dialog is cancelled.
         *
         * @param listener The {@link DialogInterface.OnCancelListener} to invoke
         * @return This builder
         */
        public SwanAppAlertDialog.Builder setOnCancelListener(final DialogInterface.OnCancelListener listener) {
            // Only recorded; create() installs it even when it is null.
            mElement.mOnCancelListener = listener;
            return this;
        }

        /**
         * Same as setOnCancelListener; a subclass that overrides one may call the other through
         * super.
         */
        public SwanAppAlertDialog.Builder setDialogOnCancelListener(final DialogInterface.OnCancelListener listener) {
            mElement.mOnCancelListener = listener;
            return this;
        }

        /**
         * Same as setCancelable; a subclass that overrides one may call the other through super.
         */
        public SwanAppAlertDialog.Builder setDialogCancelable(boolean cancelable) {
            mElement.mCancelable = cancelable;
            return this;
        }

        /**
         * Sets the callback that will be called when the dialog is dismissed for any reason
         *
         * @param listener The {@link DialogInterface.OnDismissListener} to invoke
         * @return This builder
         */
        public SwanAppAlertDialog.Builder setOnDismissListener(final DialogInterface.OnDismissListener listener) {
            // Installed in create(); it runs after each dismiss, including those triggered by
            // button clicks.
            mElement.mOnDismissListener = listener;
            return this;
        }

        /**
         * Sets the callback that will be called when the dialog is shown
         *
         * @param listener The {@link DialogInterface.OnShowListener} to invoke
         * @return This builder
         */
        public SwanAppAlertDialog.Builder setOnShowListener(final DialogInterface.OnShowListener listener) {
            mElement.mOnShowListener = listener;
            return this;
        }

        /**
         * Sets the key listener of the dialog.
         *
         * @param onKeyListener The {@link DialogInterface.OnKeyListener} to invoke
         * @return This builder
         */
        public SwanAppAlertDialog.Builder setOnKeyListener(final DialogInterface.OnKeyListener onKeyListener) {
            mElement.mOnKeyListener = onKeyListener;
            return this;
        }

        public SwanAppAlertDialog.Builder setDecorate(IDecorate decorate) {
            // Only one decorator is kept; a later call replaces the earlier one.
            mElement.mDecorate = decorate;
            return this;
        }


        public SwanAppAlertDialog.Builder setFooterVisible(boolean visible) {
            mElement.mFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public SwanAppAlertDialog create() {
            // A cancelable dialog is still never cancelled by an outside touch. Cancelling then
            // comes from the back key or cancel().
            mDialog.setCancelable(mElement.mCancelable);
            if (mElement.mCancelable) {
                mDialog.setCanceledOnTouchOutside(false);
            }
            // These three are set even when null, replacing listeners attached to the dialog
            // directly. The key listener is only set when non-null.
            mDialog.setOnCancelListener(mElement.mOnCancelListener);
            mDialog.setOnDismissListener(mElement.mOnDismissListener);
            mDialog.setOnShowListener(mElement.mOnShowListener);
            if (mElement.mOnKeyListener != null) {
                mDialog.setOnKeyListener(mElement.mOnKeyListener);
            }

            // Colors run before the decorator so that the decorator's changes win.
            applyColors();

            if (mElement.mDecorate != null) {
                mElement.mDecorate.decorate(mDialog, mElement);
            }
            mDialog.setBuilder(this);
            return mDialog;
        }

        @Deprecated
        public SwanAppAlertDialog show(boolean cancelable) {
            return show();
        }

        public SwanAppAlertDialog show() {
            SwanAppAlertDialog dialog = create();
            if (mUseSystemWindow) {
                dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            // A BadTokenException, thrown when the window token is no longer usable, is swallowed.
            // The dialog is returned and the "show" event is posted after the try block either
            // way.
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
            BdEventBus.Companion.getDefault().post(new AlertDialogEvent("show"));
            return dialog;
        }

        /**
         * Every resource lookup in applyColors and setPositiveButtonColorRes goes through here, so
         * a subclass can supply different resources.
         */
        protected Resources getContextResources() {
            return mContext.getResources();
        }

        /**
         * Applied at create(): it resets the background, text colors, divider colors and button
         * backgrounds, keeping caller-recorded values wherever they differ from the defaults.
         */
        private void applyColors() {
            int titleColor = getContextResources().getColor(R.color.cyO);
            int normalColor = getContextResources().getColor(R.color.cyL);
            int positiveColor = getContextResources().getColor(R.color.cyL);
            int messageColor = getContextResources().getColor(R.color.cyK);
            int lineColor = getContextResources().getColor(R.color.cyM);

            // Uses mBackgroundRes when it is set, otherwise cBA, replacing any background from the
            // layout.
            mElement.mRootLayout.setBackground(getContextResources()
                    .getDrawable(mElement.mBackgroundRes != -1 ? mElement.mBackgroundRes : R.drawable.cBA));

            // With the title hidden, the message acts as the title: title color, 21dp text and 5dp
            // extra spacing with a multiplier of 1.0.
            if (mElement.mTitleContainer.getVisibility() == View.VISIBLE) {
                mElement.mMessage.setTextColor(messageColor);
            } else {
                mElement.mMessage.setTextColor(titleColor);
                mElement.mMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
                mElement.mMessage.setLineSpacing(SwanAppUIUtils.dp2px(5), 1.0f);
            }
            // Both branches yield mTitleColor, so the title always ends with the recorded color,
            // default or not.
            mElement.mTitle.setTextColor(mElement.mTitleColor != titleColor ? mElement.mTitleColor : titleColor);
            // A recorded message color only applies when it differs from the default. Setting it
            // equal to the cyK color while the title is hidden leaves the message in the title
            // color.
            if (mElement.mMessageColor != messageColor) {
                mElement.mMessage.setTextColor(mElement.mMessageColor);
            }
            // Both branches yield mPositiveColor.
            mElement.mPositiveButton.setTextColor(mElement.mPositiveColor != positiveColor ? mElement.mPositiveColor : positiveColor);
            // Precedence is: a custom int color, then the color state list resource, then the
            // default. The state list only takes effect while the negative color still equals the
            // default.
            if (mElement.mNegativeColor != normalColor) {
                mElement.mNegativeButton.setTextColor(mElement.mNegativeColor);
            } else {
                if (mElement.mNegativeColorStateRes != -1) {
                    ColorStateList colorList = AppCompatResources.getColorStateList(mContext, mElement.mNegativeColorStateRes);
                    mElement.mNegativeButton.setTextColor(colorList);
                } else {
                    mElement.mNegativeButton.setTextColor(normalColor);
                }
            }
            // The neutral button always gets the default color; no setter records another value.
            mElement.mNeutralButton.setTextColor(normalColor);

            // A single color is used for the content divider and both button dividers.
            int dividerColor = mElement.mDividerColorRes != -1
                    ? getContextResources().getColor(mElement.mDividerColorRes)
                    : lineColor;
            mElement.mDivider.setBackgroundColor(dividerColor);
            mElement.mButtonDivider1.setBackgroundColor(dividerColor);
            mElement.mButtonDivider2.setBackgroundColor(dividerColor);

            // Each button gets its fixed drawable, overriding earlier backgrounds. A lone visible
            // button is then given cAY or none, depending on mSingleButtonBackground.
            mElement.mPositiveButton.setBackground(getContextResources().getDrawable(R.drawable.cBa));
            mElement.mNegativeButton.setBackground(getContextResources().getDrawable(R.drawable.cAZ));
            mElement.mNeutralButton.setBackground(getContextResources().getDrawable(R.drawable.cAY));
            TextView btn = getSingleVisibleButton();
            if (btn != null) {
                btn.setBackground(mElement.mSingleButtonBackground
                        ? getContextResources().getDrawable(R.drawable.cAY) : null);
            }
        }

        public Builder setContentVisible(boolean visible) {
            mElement.mContentLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setSingleButtonBackground(boolean isVisible) {
            mElement.mSingleButtonBackground = isVisible;
            return this;
        }

        /**
         * True sets the top margin to 0, false to cAe; it only acts when the spacer's params
         * support margins.
         */
        public Builder setTitleSpacerMarginTop(boolean zero) {
            ViewGroup.LayoutParams lp = mElement.mTitleSpacer.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                int margin = zero ? 0 : mContext.getResources().getDimensionPixelSize(R.dimen.cAe);
                ((ViewGroup.MarginLayoutParams) lp).setMargins(0, margin, 0, 0);
            }
            return this;
        }

        public Builder setPositiveButtonColorRes(int detailColorId) {
            int detailColor = getContextResources().getColor(detailColorId);
            return setPositiveButtonColor(detailColor);
        }

        /**
         * Same parse-then-resource fallback as the title and message color setters.
         */
        public Builder setPositiveButtonColor(String detailColor, int defaultDetaiColorId) {
            if (!TextUtils.isEmpty(detailColor)) {
                try {
                    setPositiveButtonColor(Color.parseColor(detailColor));
                    return this;
                } catch (IllegalArgumentException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (defaultDetaiColorId > 0) {
                setPositiveButtonColorRes(defaultDetaiColorId);
            }
            return this;
        }

        /**
         * Applied now and recorded, so applyColors keeps it at create().
         */
        public Builder setPositiveButtonColor(int detailColor) {
            mElement.mPositiveColor = detailColor;
            mElement.mPositiveButton.setTextColor(detailColor);
            return this;
        }

        public Builder setNegativeButtonColorRes(int detailColorId) {
            return setNegativeButtonColor(mContext.getResources().getColor(detailColorId));
        }

        /**
         * Resolved only in applyColors, and only while no custom int color is recorded for the
         * negative button.
         */
        public Builder setNegativeButtonColorStateRes(int detailColorStateId) {
            mElement.mNegativeColorStateRes = detailColorStateId;
            return this;
        }

        /**
         * Despite its name, this parses a color string first and falls back to the resource id
         * only if that id is positive.
         */
        public Builder setNegativeButtonColorRes(String detailColor, int defaultDetaiColorId) {
            if (!TextUtils.isEmpty(detailColor)) {
                try {
                    setNegativeButtonColor(Color.parseColor(detailColor));
                    return this;
                } catch (IllegalArgumentException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
            if (defaultDetaiColorId > 0) {
                setNegativeButtonColorRes(defaultDetaiColorId);
            }
            return this;
        }

        /**
         * Only records the color; the button's text changes when create() runs applyColors.
         */
        public Builder setNegativeButtonColor(int detailColor) {
            mElement.mNegativeColor = detailColor;
            return this;
        }

        /**
         * Views added directly here are removed by a later setCustomView call.
         */
        public ViewGroup getCustomViewContainer() {
            return mElement.mCustomViewContainer;
        }

        /**
         * Applies now and records the id, so applyColors reuses it instead of cBA.
         */
        public Builder setBackgroundRes(int resId) {
            mElement.mBackgroundRes = resId;
            mElement.mRootLayout.setBackgroundResource(resId);
            return this;
        }

        /**
         * The resource is resolved in applyColors and shared by all three dividers.
         */
        public Builder setDividerColorRes(int resId) {
            mElement.mDividerColorRes = resId;
            return this;
        }
    }

    /**
     * Empty hook called on every button click before dismiss, so an override sees the button
     * before the dismiss listener and the caller's listener run.
     */
    public void onButtonClicked(int button) {
    }
}
