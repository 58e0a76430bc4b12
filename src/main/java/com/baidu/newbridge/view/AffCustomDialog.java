/*
 * Wraps an Android Dialog around an inflated layout with a title, a content container and up to
 * three buttons, and draws its rounded background and button colors from resources. The
 * constructor inflates the layout and finds its views. It sets the dialog to four fifths of the
 * screen width and styles the default confirm and cancel pair. Later calls add content, choose
 * which buttons show and restyle their corners to match. The nested dialogs build on this by
 * placing a message or a caller's view in the container. Most methods assume construction found
 * every view.
 */
package com.baidu.newbridge.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.ScreenUtil;

public class AffCustomDialog {
    /**
     * radius is the corner radius in pixels, shared by the background drawable and the outer
     * button corners.
     */
    private int bgColor, radius;
    private Dialog dialog;
    private LinearLayout containerVG;
    private View rootView, titleDividerV, confirmDividerV, neutralDividerV;
    private TextView titleTV;
    private RoundedRectangleTextView okTV, neutralTV, cancelTv;
    private Context context;
    /**
     * Set by the constructor from the display height: minHeight is a quarter, maxHeight three
     * quarters. titleHeight and buttonHeight come from one dimension and are used by
     * measureContainerDefaultMaxHeight.
     */
    public int maxHeight, minHeight, titleHeight, buttonHeight;

    /**
     * Positions accepted by setButtonText: first is the confirm button, middle the neutral one,
     * last the cancel button.
     */
    public static final int POSITION_FIRST = 0;
    public static final int POSITION_MIDDLE = 1;
    public static final int POSITION_LAST = 2;

    public AffCustomDialog(Context context) {
        this(context, 2131886358);
    }

    /**
     * Uses the given theme and takes the corner radius from a dimension resource.
     */
    public AffCustomDialog(Context context, int theme) {
        this(context, theme, context.getResources().getDimensionPixelSize(2131165433));
    }

    /**
     * With a null context every view field stays null, and later calls that touch views throw. A
     * missing resource is caught and logged, which leaves only the fields set before it.
     */
    public AffCustomDialog(Context context, int theme, int radius) {
        this.context = context;
        if (context == null) return;
        try {
            dialog = new Dialog(context, theme);
            bgColor = context.getResources().getColor(2131100750);
            this.radius = radius;
            rootView = LayoutInflater.from(context).inflate(2131493236, null);
            initViews(rootView);

            int w = ScreenUtil.getDisplayWidth(context);
            int h = ScreenUtil.getDisplayHeight(context);
            // Dialog width is four fifths of the display width, e.g. 1080 px gives 864 px; the
            // height wraps the content.
            int wait = w * 4 / 5;
            minHeight = h / 4;
            maxHeight = h * 3 / 4;
            titleHeight = context.getResources().getDimensionPixelSize(2131165710);
            buttonHeight = titleHeight;
            setBackgroundColor(bgColor);
            // Styles confirm and cancel as a pair up front, so a dialog that never changes its
            // buttons still shows them styled.
            updateButton(okTV, null, cancelTv);
            if (dialog != null) {
                dialog.setContentView(rootView, new LinearLayout.LayoutParams(wait, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            Log.e(AffCustomDialog.class.getSimpleName(), "CustomDialog's construction crashed...");
        }
    }

    /**
     * The height becomes 58% of the display height, e.g. 2000 px gives 1160 px, and the width
     * fills the parent. Layout params exist only after setContentView in the constructor has
     * attached rootView.
     */
    public void setRootViewForCase() {
        if (rootView != null) {

            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();

            layoutParams.height = (int) (ScreenUtil.getDisplayHeight(context) * 0.58);

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

            rootView.setLayoutParams(layoutParams); //使设置好的布局参数应用到控件
        }
    }

    /**
     * Looks up every part of the layout once. Any id the layout lacks leaves its field null.
     */
    private void initViews(View rootView) {
        titleTV = (TextView) rootView.findViewById(R.id.title);

        titleDividerV = rootView.findViewById(2131299321);
        containerVG = (LinearLayout) rootView.findViewById(com.google.android.material.R.id.container);
        okTV = (RoundedRectangleTextView) rootView.findViewById(2131298399);
        confirmDividerV = rootView.findViewById(2131297179);
        neutralDividerV = rootView.findViewById(2131298349);
        neutralTV = (RoundedRectangleTextView) rootView.findViewById(2131298348);
        cancelTv = (RoundedRectangleTextView) rootView.findViewById(2131296880);
    }

    public View getRootView() {
        return rootView;
    }

    public void setBackgroundColor(int resColor) {
        setBackgroundColor(resColor, 255);
    }

    /**
     * alpha runs from 0 (transparent) to 255 (opaque). Each call builds a new rounded drawable and
     * replaces the background.
     */
    public void setBackgroundColor(int resColor, int alpha) {
        GradientDrawable gradientDrawable = DrawableProvider.createGradientDrawable(resColor, radius);
        gradientDrawable.setAlpha(alpha);
        rootView.setBackgroundDrawable(gradientDrawable);
    }

    /**
     * Each radii array holds eight values, read as four pairs. When confirm and cancel are both
     * present, confirm rounds only the third pair and cancel only the fourth, and the neutral
     * button gets none. A lone button rounds both pairs, so it takes both corners that a pair
     * splits.
     */
    private void updateButton(RoundedRectangleTextView okTV, RoundedRectangleTextView neutralTV, RoundedRectangleTextView cancelTv) {

        Resources r = context.getResources();
        int normalColor = r.getColor(2131100750);
        int pressedColor = r.getColor(2131100348);
        int textColorNormal = r.getColor(2131099897);
        int textColorPressed = r.getColor(2131099897);

        if (okTV != null && cancelTv != null) {
            okTV.normalDrawable(normalColor, normalColor).pressedDrawable(pressedColor, pressedColor).textColor(textColorNormal, textColorPressed, textColorPressed)
                .radii(new float[]{0, 0, 0, 0, radius, radius, 0, 0}).update();
            cancelTv.normalDrawable(normalColor, normalColor).pressedDrawable(pressedColor, pressedColor).textColor(textColorNormal, textColorPressed, textColorPressed)
                .radii(new float[]{0, 0, 0, 0, 0, 0, radius, radius}).update();
            if (neutralTV != null) {
                neutralTV.normalDrawable(normalColor, normalColor).pressedDrawable(pressedColor, pressedColor).textColor(textColorNormal, textColorPressed, textColorPressed)
                    .radii(new float[]{0, 0, 0, 0, 0, 0, 0, 0}).update();
            }
        } else {
            if (okTV != null) {
                okTV.normalDrawable(normalColor, normalColor).pressedDrawable(pressedColor, pressedColor).textColor(textColorNormal, textColorPressed, textColorPressed)
                    .radii(new float[]{0, 0, 0, 0, radius, radius, radius, radius}).update();
            }
            if (cancelTv != null) {
                cancelTv.normalDrawable(normalColor, normalColor).pressedDrawable(pressedColor, pressedColor).textColor(textColorNormal, textColorPressed, textColorPressed)
                    .radii(new float[]{0, 0, 0, 0, radius, radius, radius, radius}).update();
            }
        }
    }

    /**
     * Hides the title and its divider. setTitle shows the title again but leaves the divider
     * hidden.
     */
    public void setNoTitle() {
        if (titleTV != null && titleDividerV != null) {
            titleTV.setVisibility(View.GONE);
            titleDividerV.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        if (titleTV != null && titleDividerV != null) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
        }
    }

    /**
     * setTextSize with one argument reads sizeSp as scaled sp units.
     */
    public void setTitle(String title, float sizeSp) {
        if (titleTV != null && titleDividerV != null) {
            titleTV.setVisibility(View.VISIBLE);
            titleTV.setText(title);
            titleTV.setTextSize(sizeSp);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (dialog != null) {
            dialog.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * State saving goes through the inner dialog; with no dialog, saving returns null and
     * restoring does nothing.
     */
    public Bundle onSaveInstanceState() {
        return dialog != null ? dialog.onSaveInstanceState() : null;
    }

    /**
     * Hides the title and two more parts of the layout by id, leaving only the content container
     * visible.
     */
    public void onlyKeepContainerView() {
        setNoTitle();
        rootView.findViewById(2131297186).setVisibility(View.GONE);
        rootView.findViewById(2131296841).setVisibility(View.GONE);
    }

    public void measureContainerMinHeight(int minHeight) {
        containerVG.setMinimumHeight(minHeight);
    }

    /**
     * Writes the height straight into the container's current layout params without requesting a
     * layout, so it takes effect on the next layout pass, for example at show.
     */
    public void measureContainerMaxHeight(int maxHeight) {
        containerVG.getLayoutParams().height = maxHeight;
    }

    /**
     * Sizes the container to fill the space between title and buttons at maximum height. A 2000 px
     * display and a 100 px title dimension give 1500 - 100 - 100 = 1300 px. Both heights are
     * subtracted even when the title or buttons are hidden.
     */
    public void measureContainerDefaultMaxHeight() {
        containerVG.getLayoutParams().height = this.maxHeight - titleHeight - buttonHeight;
    }

    /**
     * Inflating with a null root drops the layout root's own params, so lp alone sets the
     * content's size.
     */
    public void setContainerResId(int contentResId, LinearLayout.LayoutParams lp) {
        View containerView = LayoutInflater.from(context).inflate(contentResId, null);
        setContainerView(containerView, lp);
    }

    /**
     * addView appends after existing children, so repeated calls stack content vertically.
     */
    public void setContainerView(View view, LinearLayout.LayoutParams lp) {
        containerVG.addView(view, lp);
    }

    /**
     * Hides the other buttons and dividers, then restyles confirm alone so it takes both rounded
     * corners.
     */
    public void setSingleConfirmBtn() {
        confirmDividerV.setVisibility(View.GONE);
        neutralDividerV.setVisibility(View.GONE);
        neutralTV.setVisibility(View.GONE);
        cancelTv.setVisibility(View.GONE);
        updateButton(okTV, null, null);
    }

    /**
     * Mirror of setSingleConfirmBtn, keeping only cancel and giving it both rounded corners.
     */
    public void setSingleCancelBtn() {
        okTV.setVisibility(View.GONE);
        confirmDividerV.setVisibility(View.GONE);
        neutralDividerV.setVisibility(View.GONE);
        neutralTV.setVisibility(View.GONE);
        updateButton(null, null, cancelTv);
    }

    /**
     * Shows all three buttons and dividers and restyles them as a set, with neutral square in the
     * middle.
     */
    private void needThreeBtn() {
        okTV.setVisibility(View.VISIBLE);
        confirmDividerV.setVisibility(View.VISIBLE);
        neutralDividerV.setVisibility(View.VISIBLE);
        neutralTV.setVisibility(View.VISIBLE);
        cancelTv.setVisibility(View.VISIBLE);
        updateButton(okTV, neutralTV, cancelTv);
    }

    public void setCanceledOnTouchOutside(boolean bool) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(bool);
        }
    }

    /**
     * Also resets the confirm text to a fixed color resource, replacing any earlier
     * setConfirmBtnTextColor. Call that method afterwards to override it.
     */
    public void setConfirmBtn(String text, View.OnClickListener listener) {
        okTV.setText(text);
        okTV.setOnClickListener(listener);
        okTV.setTextColor(getContext().getResources().getColor(2131100070));
    }

    /**
     * Setting a neutral button turns all three buttons back on, undoing an earlier
     * setSingleConfirmBtn or setSingleCancelBtn.
     */
    public void setNeutralBtn(String text, View.OnClickListener listener) {
        neutralTV.setText(text);
        neutralTV.setOnClickListener(listener);
        needThreeBtn();
    }

    public void setCancelBtn(String text, View.OnClickListener listener) {
        cancelTv.setText(text);
        cancelTv.setOnClickListener(listener);
    }

    /**
     * resColor is passed to setTextColor, which takes a color value rather than a resource id.
     */
    public void setConfirmBtnTextColor(int resColor) {
        okTV.setTextColor(resColor);
    }

    public void setCancelBtnTextColor(int resColor) {
        cancelTv.setTextColor(resColor);
    }

    /**
     * Any exception while showing is printed and not rethrown.
     */
    public void show() {
        try {
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the constructor's width with full screen in both directions when the dialog has a
     * window.
     */
    public void setFullScreen() {
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public Context getContext() {
        return context;
    }

    public void setCancelable(boolean bool) {
        if (dialog != null) {
            dialog.setCancelable(bool);
        }
    }

    /**
     * Adapts the platform callback to the argument-free interface. The listener is first used at
     * dismissal, so a null one fails only then.
     */
    public void setOnDismissListener(final OnDismissListener listener) {
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    listener.onDismiss();
                }
            });
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Positions other than the three constants are ignored. The last case falls into default,
     * which only breaks.
     */
    public void setButtonText(int whichButton, CharSequence text) {
        switch (whichButton) {
            case POSITION_FIRST:
                if (okTV != null) {
                    okTV.setText(text);
                }
                break;
            case POSITION_MIDDLE:
                if (neutralTV != null) {
                    neutralTV.setText(text);
                }
                break;
            case POSITION_LAST:
                if (cancelTv != null) {
                    cancelTv.setText(text);
                }
            default:
                break;
        }
    }

    public enum DialogItemStyle {
        SINGLE_LINE, MAXLINES_2
    }

    /**
     * Shows a gray 16sp message under a default title, with 24dp side margins, and disables
     * closing on outside taps. setMsg fills in the text after construction.
     */
    public static final class MessageDialog extends AffCustomDialog {
        private TextView msgTV;

        public MessageDialog(Context context) {
            super(context);

            setTitle("提示");
            measureContainerMinHeight(context.getResources().getDimensionPixelSize(2131165635));

            msgTV = new TextView(getContext());
            msgTV.setGravity(Gravity.CENTER_VERTICAL);
            float padding = getContext().getResources().getDimension(2131165966);
            msgTV.setTextColor(Color.parseColor("#999999"));
            msgTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DisplayUtil.dp2px(context, 24);
            lp.rightMargin = DisplayUtil.dp2px(context, 24);
            setContainerView(msgTV, lp);

            setCanceledOnTouchOutside(false);
        }

        public void setMsg(String msg) {
            msgTV.setText(msg);
        }

        public TextView getMsgTV() {
            return msgTV;
        }
    }

    /**
     * Places the caller's view in the container with 23.4dp side margins under a default title and
     * keeps a reference for getContentView.
     */
    public static final class MessageViewDialog extends AffCustomDialog {
        private View content;

        public MessageViewDialog(Context context, View contentView) {
            super(context);

            content = contentView;
            setTitle("提示");
            measureContainerMinHeight(context.getResources().getDimensionPixelSize(2131165635));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DisplayUtil.dp2px(context, 23.4f);
            lp.rightMargin = DisplayUtil.dp2px(context, 23.4f);

            setContainerView(contentView, lp);

            setCanceledOnTouchOutside(false);
        }

        public View getContentView() {
            return content;
        }

    }

    /**
     * All four margin arguments are dp values that dp2px converts to pixels. With isShowTitle
     * false the title and two other parts are hidden before the content is added.
     */
    public static final class SpecMessageViewDialog extends AffCustomDialog {
        private View content;

        public SpecMessageViewDialog(Context context, View contentView, boolean isShowTitle, int layoutMarginStartDimen, float layoutMarginTopDimen, float layoutMarginEndDimen, float layoutMarginBottomDimen) {
            super(context);

            content = contentView;
            measureContainerMinHeight(context.getResources().getDimensionPixelSize(2131165635));
            // The view found here is one of the two that onlyKeepContainerView hides. It is reset
            // to full width, 1 px high and no margins, so this only shows when the title is kept.
            View lineView = getRootView().findViewById(2131297186);
            LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineLayoutParams.setMargins(0, 0, 0, 0);
            lineView.setLayoutParams(lineLayoutParams);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = DisplayUtil.dp2px(context, layoutMarginStartDimen);
            lp.rightMargin = DisplayUtil.dp2px(context, layoutMarginEndDimen);
            lp.bottomMargin = DisplayUtil.dp2px(context, layoutMarginBottomDimen);
            lp.topMargin = DisplayUtil.dp2px(context, layoutMarginTopDimen);
            if (!isShowTitle) {
                onlyKeepContainerView();
            }
            setContainerView(contentView, lp);

            setCanceledOnTouchOutside(false);
        }

        public View getContentView() {
            return content;
        }

    }
}
