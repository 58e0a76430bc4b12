/*
 * Shows a dialog as a full-screen Activity, so it can appear from a context that is not an
 * Activity. Builder.show stores the Builder in a static map under a key derived from the launch
 * Intent, puts the key in the Intent and starts the Activity as a new task. onCreate takes the
 * Builder out of that map, registers event-bus actions keyed on the Builder, then runs initViews,
 * applyBuilder and show in that order. A button click posts an EventObject that the registered
 * action hands back to Builder.onEvent, which calls the stored listener. onDestroy unregisters the
 * actions and clears the Builder.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.bdeventbus.Action;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.R;
import com.baidu.swan.apps.SwanAppLibConfig;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.res.ui.SwanAppScrollView;
import com.baidu.swan.apps.util.SwanAppAPIUtils;
import com.baidu.swan.apps.util.SwanAppActivityUtils;
import com.baidu.swan.apps.util.SwanAppUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用于在App外部的Context弹出对话框
 */
public class BaseActivityDialog extends Activity implements DialogInterface {

    /**
     * Gates the error log written when no Builder is found for the launch key.
     */
    private static final boolean DEBUG = SwanAppLibConfig.DEBUG & true;

    /**
     * Set once in onCreate from the pending map and set back to null in release, which is why
     * cancel, onDismiss and applyBuilder check it for null.
     */
    private Builder builder;

    private TextView mTitle;
    private TextView mMessage;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView neutralButton;
    private ImageView mIcon;
    private View buttonBarDivider;
    private View positiveDivider;
    private View negativeDivider;
    private LinearLayout buttonBar;
    private RelativeLayout dialogRoot;
    private LinearLayout messageContainer;
    private FrameLayout customContainer;
    private SwanAppScrollView scrollView;
    /**
     * Pixel height read in initViews; setMessage and setView rebuild the button bar's layout
     * params with it each time they re-anchor the bar.
     */
    private int buttonBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dialog);

        // Activity始终接管全屏
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // 提取Builder
        String builderKey = getIntent().getStringExtra(
                Builder.BOX_ACTIVITY_DIALOG_FOR_BUILDER);
        // takeBuilder removes the entry, so each stored Builder serves one onCreate; a second
        // onCreate for the same Intent finds nothing and finishes.
        builder = Builder.takeBuilder(builderKey);
        // Without a Builder there is nothing to show, so the Activity closes before any view is
        // looked up or any action is registered.
        if (builder == null) {
            if (DEBUG) {
                Log.e("BaseActivityDialog", "The builder for dialog activity can NOT be null.");
            }
            finish();
            return;
        }

        // The Builder is the subscriber key, so the single unregister(builder) in release removes
        // both actions; the source check drops clicks posted by other dialog Activities that share
        // the bus.
        BdEventBus.Companion.getDefault().register(builder, Builder.EventObject.class,
                new Action<Builder.EventObject>() {
                    @Override
                    public void call(Builder.EventObject events) {
                        if (events.source == BaseActivityDialog.this) {
                            builder.onEvent(events);
                        }
                    }
                });
        // Lets other code close this dialog by posting a DismissEventObject whose tag is the same
        // object (compared by reference) as the Builder's mTag.
        BdEventBus.Companion.getDefault().register(builder, Builder.DismissEventObject.class,
                new Action<Builder.DismissEventObject>() {
                    @Override
                    public void call(Builder.DismissEventObject events) {
                        if (events.tag == builder.mTag) {
                            dismiss();
                        }
                    }
                });

        // initViews must run first because it fills the view fields the setters use and reads
        // builder.scrollHeight; show runs last so its single-button check sees the visibilities
        // that applyBuilder set.
        initViews();
        applyBuilder();

        show();
    }

    @Override
    protected void onDestroy() {
        // Releases before the platform teardown so the bus stops reaching this instance and the
        // Builder's listeners and views are dropped.
        release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back reports a dismissal, not a cancel, to the Builder's listener; the default back
        // handling then finishes the Activity.
        onDismiss();
        super.onBackPressed();
    }

    @Override
    public void cancel() {
        // Only the cancel listener is told here; unlike dismiss, cancel does not call the dismiss
        // listener.
        if (builder != null && builder.cancelListener != null) {
            builder.cancelListener.onCancel(this);
        }
        finish();
    }

    @Override
    public void dismiss() {
        // Notifies the dismiss listener first, then finishes the Activity; the Builder is released
        // later, in onDestroy.
        onDismiss();
        finish();
    }

    protected void onDismiss() {
        if (builder != null && builder.dismissListener != null) {
            builder.dismissListener.onDismiss(this);
        }
    }

    /**
     * 初始化相关视图
     */
    protected void initViews() {
        // The casts rely on activity_dialog declaring these ids with these view types.
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        messageContainer = (LinearLayout) findViewById(R.id.dialog_message_content);
        positiveButton = (TextView) findViewById(R.id.positive_button);
        negativeButton = (TextView) findViewById(R.id.negative_button);
        neutralButton = (TextView) findViewById(R.id.neutral_button);
        positiveDivider = findViewById(R.id.positive_divider);
        negativeDivider = findViewById(R.id.negative_divider);
        customContainer = (FrameLayout) findViewById(R.id.dialog_custom_content);
        mIcon = (ImageView) findViewById(R.id.dialog_icon);
        dialogRoot = (RelativeLayout) findViewById(R.id.dialog_root);
        buttonBarDivider = findViewById(R.id.button_bar_divider);
        scrollView = (SwanAppScrollView) findViewById(R.id.message_scrollview);
        buttonBar = (LinearLayout) findViewById(R.id.button_bar);

        buttonBarHeight = getResources().getDimensionPixelSize(R.dimen.dialog_button_bar_height);

        // scrollHeight starts at -1 in the Builder, so the layout's own height is kept unless a
        // positive pixel value was set; the params are changed in place before the first layout
        // pass.
        if (builder.scrollHeight > 0) {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = builder.scrollHeight;
        }

        // On these two older API levels the message text gets horizontal padding from a dimension
        // resource and no vertical padding.
        if (SwanAppAPIUtils.isGingerbread() || SwanAppAPIUtils.isGingerbreadmr1()) {
            int padding = mMessage.getResources().getDimensionPixelSize(
                    R.dimen.dialog_message_padding);
            mMessage.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * 应用Builder提供的属性
     */
    protected void applyBuilder() {
        // Order matters: setView follows setMessage so a custom view hides the message and
        // re-anchors the button bar, and setNegativeButton follows setPositiveButton so the
        // divider ends in the state matching both buttons.
        if (builder == null) {
            return;
        }
        setTitle(builder.title);
        setIcon(builder.icon);
        setMessage(builder.message);
        setView(builder.contentView);
        setPositiveEnabled(builder.positiveEnabled);
        setPositiveTextColor(builder.positiveTextColor);
        setPositiveButton(builder.positiveText);
        setNegativeButton(builder.negativeText);
        setButtonBarHidden(builder.buttonBarHidden);
    }

    /**
     * Counts the visible buttons and returns the last visible one only when the count is exactly
     * one. For example, positive visible, negative gone and neutral visible gives a count of 2, so
     * the result is null; a count of 0 also gives null.
     */
    public TextView findSingleVisibleButton() {
        int visibleCount = 0;
        TextView buttonSingle = null;

        if (positiveButton != null) {
            if (positiveButton.getVisibility() == View.VISIBLE) {
                visibleCount++;
                buttonSingle = positiveButton;
            }
        }
        if (negativeButton != null) {
            if (negativeButton.getVisibility() == View.VISIBLE) {
                visibleCount++;
                buttonSingle = negativeButton;
            }
        }

        if (neutralButton != null) {
            if (neutralButton.getVisibility() == View.VISIBLE) {
                visibleCount++;
                buttonSingle = neutralButton;
            }
        }

        if (visibleCount == 1) {
            return buttonSingle;
        } else {
            return null;
        }
    }

    /**
     * Applies colors and backgrounds through this Activity's getResources, so night-mode resources
     * take effect. A lone visible button gets the single-button background in place of its
     * positive, negative or neutral one.
     */
    protected void show() {
        Resources res = getResources();
        int colorText = res.getColor(R.color.dialog_title_text_color);
        int messageText = res.getColor(R.color.dialog_message_text_color);
        int colorDivider = res.getColor(R.color.dialog_divider_color);

        dialogRoot.setBackground(res.getDrawable(R.drawable.dialog_background));

        mTitle.setTextColor(colorText);
        mMessage.setTextColor(messageText);
        positiveButton.setTextColor(colorText);
        negativeButton.setTextColor(colorText);
        neutralButton.setTextColor(colorText);

        buttonBarDivider.setBackgroundColor(colorDivider);
        positiveDivider.setBackgroundColor(colorDivider);
        negativeDivider.setBackgroundColor(colorDivider);

        positiveButton.setBackground(res.getDrawable(R.drawable.dialog_positive_button_background));
        negativeButton.setBackground(res.getDrawable(R.drawable.dialog_negative_button_background));
        neutralButton.setBackground(res.getDrawable(R.drawable.dialog_neutral_button_background));
        TextView btn = findSingleVisibleButton();
        if (btn != null) {
            btn.setBackground(res.getDrawable(R.drawable.dialog_single_button_background));
        }
    }

    /**
     * This overload takes a String, so String titles reach the TextView through this method.
     */
    protected void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * A null drawable hides the icon with GONE, so it takes no space in the layout.
     */
    protected void setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        mIcon.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty message hides the whole message container. The button bar is always
     * re-anchored below the message content with the fixed bar height, replacing any anchor set
     * earlier.
     */
    protected void setMessage(CharSequence message) {
        mMessage.setText(message);
        messageContainer.setVisibility(
                !TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        buttonBarHeight);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_message_content);
        buttonBar.setLayoutParams(layoutParams);
    }

    /**
     * Any custom view already present is removed first. A null view only clears the container,
     * which is how release uses it; a non-null view hides the message and anchors the button bar
     * below the custom panel, so it overrides the layout setMessage chose.
     */
    protected void setView(View view) {
        if (customContainer == null) {
            return;
        }
        customContainer.removeAllViews();
        if (view != null) {
            customContainer.addView(view);
            messageContainer.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            buttonBarHeight);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.dialog_custom_panel);
            buttonBar.setLayoutParams(layoutParams);
        }
    }

    protected void setPositiveEnabled(boolean enabled) {
        positiveButton.setEnabled(enabled);
    }

    protected void setPositiveTextColor(int color) {
        positiveButton.setTextColor(color);
    }

    /**
     * The click runs the subclass hook, posts the event that reaches the Builder's positive
     * listener through the action registered in onCreate, then dismisses. The divider between the
     * buttons is shown only while both positive and negative buttons are visible.
     */
    protected void setPositiveButton(String text) {
        positiveButton.setText(text);
        positiveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivityDialog.this.onButtonClick(BUTTON_POSITIVE);
                BdEventBus.Companion.getDefault().post(
                        new Builder.EventObject(BaseActivityDialog.this, BUTTON_POSITIVE));
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A null or empty label hides the button; the click listener set above stays attached but
        // cannot be clicked while the button is GONE.
        if (TextUtils.isEmpty(text)) {
            // 隐藏正面按钮
            positiveButton.setVisibility(View.GONE);
            if (negativeButton.getVisibility() == View.VISIBLE) {
                positiveDivider.setVisibility(View.GONE);
            }
        } else {
            positiveButton.setVisibility(View.VISIBLE);
            if (negativeButton.getVisibility() == View.VISIBLE) {
                positiveDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same visibility and divider rules as setPositiveButton, but the click dismisses before
     * posting the event that reaches the negative listener.
     */
    protected void setNegativeButton(String text) {
        negativeButton.setText(text);
        negativeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseActivityDialog.this.onButtonClick(BUTTON_NEGATIVE);
                dismiss();
                BdEventBus.Companion.getDefault().post(new Builder.EventObject(BaseActivityDialog.this,
                        BUTTON_NEGATIVE));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        if (TextUtils.isEmpty(text)) {
            // 隐藏负面按钮
            negativeButton.setVisibility(View.GONE);
            if (positiveButton.getVisibility() == View.VISIBLE) {
                positiveDivider.setVisibility(View.GONE);
            }
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            if (positiveButton.getVisibility() == View.VISIBLE) {
                positiveDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only hides; passing false leaves the bar and its divider as the layout made them.
     */
    protected void setButtonBarHidden(boolean hidden) {
        if (hidden) {
            buttonBar.setVisibility(View.GONE);
            buttonBarDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Safe to run more than once: the Builder is set to null after its first release, so later
     * calls only clear the custom container again.
     */
    private void release() {
        if (builder != null) {
            // Removes both actions registered in onCreate, since both used the Builder as the key.
            BdEventBus.Companion.getDefault().unregister(builder);
            builder.release();
            builder = null;
        }
        setView(null);
    }

    @Override
    public Resources getResources() {
        // Prefers the night-mode Resources when the runtime supplies them and falls back to the
        // Activity's own; every color, drawable and dimension in this class is looked up through
        // this method.
        Resources res = SwanAppRuntime.getNightMode().getNightModeResources();
        if (res == null) {
            res = super.getResources();
        }
        return res;
    }

    /**
     * 按钮点击回调，子类可覆写
     */
    protected void onButtonClick(int which) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new Intent to the push auto-track helper after the default handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    /**
     * Holds the dialog's settings until the Activity reads them; the Activity reads the private
     * fields directly, since a nested class's private members are visible to its outer class.
     */
    public static class Builder {

        private static final String BOX_ACTIVITY_DIALOG_FOR_BUILDER =
                "BOX_ACTIVITY_DIALOG_FOR_BUILDER";

        private static final String BOX_ACTIVITY_DIALOG_FROM = "BOX_ACTIVITY_DIALOG_FROM";

        private static final String BOX_ACTIVITY_DIALOG_NIGHT_MODE =
                "BOX_ACTIVITY_DIALOG_NIGHT_MODE";

        /**
         * The launch Intent cannot carry the Builder object, so it carries a key into this map
         * instead; every access is synchronized on the map.
         */
        private static volatile HashMap<String, Builder> pendingBuilders = new HashMap<String,
                Builder>();

        private static ArrayList tags = new ArrayList();

        /**
         * Public string resource ids for default button labels, for callers to pass to the Res
         * setters.
         */
        public static final int defaultPositiveRes = R.string.dialog_default_positive_text;
        public static final int defaultNegativeRes = R.string.dialog_default_negative_text;

        /**
         * Application context taken at construction, used only to turn the string resource ids
         * passed to the Res setters into text.
         */
        private Context mContext;

        private Class<? extends Activity> activityClass;

        private String title;
        private CharSequence message;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;
        private DialogInterface.OnCancelListener cancelListener;
        private OnDismissListener dismissListener;
        private Drawable icon;
        private View contentView;

        private String from;

        private Object mTag;

        private boolean buttonBarHidden;

        private boolean positiveEnabled = true;

        private int positiveTextColor;

        /*界面跳转时可以传递额外的数据*/
        private Bundle extras;

        /**
         * -1 means the scroll view keeps its layout height; initViews applies only values above 0.
         */
        private int scrollHeight = -1;

        public Builder() {
            this(BaseActivityDialog.class);
        }

        public Builder(Class<? extends Activity> cls) {
            // Uses the application context whatever the caller's context is, so the Builder does
            // not hold on to an Activity.
            mContext = AppRuntime.getAppContext();
            activityClass = cls;
        }

        public Builder setTitleRes(int titleRes) {
            return setTitleText(mContext.getString(titleRes));
        }

        public Builder setTitleText(String titleText) {
            title = titleText;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            return setMessageText(mContext.getString(messageRes));
        }

        public Builder setMessageText(String messageText) {
            message = messageText;
            return this;
        }

        public Builder setPositiveButtonRes(int positiveTextRes,
                                            OnClickListener listener) {
            return setPositiveButtonText(
                    mContext.getString(positiveTextRes), listener);
        }

        public Builder setPositiveButtonText(String positiveText,
                                             OnClickListener listener) {
            this.positiveText = positiveText;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButtonRes(int negativeTextRes,
                                            OnClickListener listener) {
            return setNegativeButtonText(
                    mContext.getString(negativeTextRes), listener);
        }

        public Builder setNegativeButtonText(String negativeText,
                                             OnClickListener listener) {
            this.negativeText = negativeText;
            negativeListener = listener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            dismissListener = onDismissListener;
            return this;
        }

        void release() {
            tags.remove(mTag);

            positiveListener = null;
            negativeListener = null;
            cancelListener = null;
            dismissListener = null;
            contentView = null;
            icon = null;
        }

        /**
         * Shows with the night-mode flag set to false.
         */
        public void show() {
            show(false);
        }

        /**
         * Runs on the UI thread. The Builder is stored before the start request so onCreate can
         * find it; NEW_TASK is added because the Activity is started from the application context,
         * not from an Activity.
         */
        public void show(final boolean nightMode) {
            SwanAppUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = AppRuntime.getAppContext();

                    if (activityClass == null) {
                        activityClass = BaseActivityDialog.class;
                    }

                    Intent intent = new Intent(context, activityClass);
                    intent.putExtra(BOX_ACTIVITY_DIALOG_NIGHT_MODE, nightMode);
                    // The key is the Intent's hash code as a string; storeBuilder replaces any
                    // entry already stored under an equal key.
                    String builderKey = String.valueOf(intent.hashCode());
                    intent.putExtra(BOX_ACTIVITY_DIALOG_FOR_BUILDER, builderKey);
                    if (!TextUtils.isEmpty(from)) {
                        intent.putExtra(BOX_ACTIVITY_DIALOG_FROM, from);
                    }
                    if (extras != null) {
                        // Caller extras are merged after the dialog's own extras, so an extra with
                        // the same name replaces them.
                        intent.putExtras(extras);
                    }
                    storeBuilder(builderKey, Builder.this);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SwanAppActivityUtils.startActivitySafely(context, intent);
                }
            });
        }

        /**
         * Returns null for a null or empty key and for an unknown key; a key already taken also
         * returns null the second time, because the entry is removed.
         */
        static Builder takeBuilder(String builderKey) {
            if (!TextUtils.isEmpty(builderKey)) {
                synchronized (pendingBuilders) {
                    return pendingBuilders.remove(builderKey);
                }
            }
            return null;
        }

        /**
         * Ignores an empty key or a null Builder, so nothing is stored and takeBuilder later
         * returns null.
         */
        static void storeBuilder(String builderKey, Builder builder) {
            if (!TextUtils.isEmpty(builderKey) && builder != null) {
                synchronized (pendingBuilders) {
                    pendingBuilders.put(builderKey, builder);
                }
            }
        }

        /**
         * Maps the button constant to its listener: negative and positive have listeners, while
         * neutral and any other value are ignored. The listener receives the posting Activity as
         * the DialogInterface.
         */
        public void onEvent(EventObject eventObject) {
            if (eventObject == null) {
                return;
            }

            OnClickListener listener = null;
            switch (eventObject.which) {
                case BUTTON_NEGATIVE:
                    listener = negativeListener;
                    break;
                case BUTTON_POSITIVE:
                    listener = positiveListener;
                    break;
                default:
                    // do nothing
            }
            if (listener != null) {
                listener.onClick(eventObject.source, eventObject.which);
            }
        }

        /**
         * Posted on a button click; source lets the Activity's bus action ignore events from other
         * dialog instances.
         */
        static class EventObject {
            private DialogInterface source;
            private int which;

            public EventObject(DialogInterface source, int which) {
                this.source = source;
                this.which = which;
            }
        }

        /**
         * Carries the tag the Activity compares with the Builder's mTag, by reference, to decide
         * whether to dismiss.
         */
        static class DismissEventObject {
            private Object tag;
        }
    }
}
