/*
 * Shows a bottom-anchored reply editor dialog with text, emoji and an optional single image, and
 * hands the reply or a draft to a PublishListener as JSON. The constructor sets up the window and
 * picks the starting content from a draft Bundle. onCreate then builds the views, applies the
 * params, wires the keyboard and emoji panels, fills the content and asks for the keyboard, in
 * that order. A TextWatcher keeps mContent in step with the editor through updateWordCount, which
 * also drives the send button and the counter. The back key, a touch outside and close() all go
 * through saveDraftAndDismiss, which stores the state in SwanAppReplyEditorManager before
 * dismissing.
 */
package com.baidu.swan.apps.publisher;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppImage;
import com.baidu.swan.apps.framework.DefaultActivityCallback;
import com.baidu.swan.apps.framework.ISwanAppActivityCallback;
import com.baidu.swan.apps.framework.ISwanFrameContainer;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.media.chooser.listener.OnChooseResultCallback;
import com.baidu.swan.apps.media.chooser.model.MediaModel;
import com.baidu.swan.apps.network.SwanAppNetworkUtils;
import com.baidu.swan.apps.publisher.emoji.EmojiEditText;
import com.baidu.swan.apps.publisher.emoji.EmojiInfoManager;
import com.baidu.swan.apps.publisher.emoji.EmojiPanelManager;
import com.baidu.swan.apps.publisher.utils.EmojiInputSwitchUtil;
import com.baidu.swan.apps.publisher.utils.ReplyEditorUbcUtils;
import com.baidu.swan.apps.publisher.utils.SoftInputUtil;
import com.baidu.swan.apps.publisher.utils.SpanStringUtils;
import com.baidu.swan.apps.publisher.utils.ViewUtil;
import com.baidu.swan.apps.publisher.view.SPSwitchPanelLinearLayout;
import com.baidu.swan.apps.res.ui.BdBaseImageView;
import com.baidu.swan.apps.res.widget.dialog.BaseDialog;
import com.baidu.swan.apps.res.widget.toast.UniversalToast;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.util.SwanAppImageUtils;
import com.baidu.swan.apps.util.SwanAppTouchStateListener;
import com.baidu.swan.apps.util.SwanAppUIUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwanAppReplyEditorDialog extends BaseDialog implements DialogInterface.OnDismissListener,
        View.OnClickListener, OnChooseResultCallback<MediaModel> {

    public static String TAG = "SwanAppReplyEditorFragment";

    /**
     * Static, so it is shared by every dialog instance. Each constructor sets it to true and only
     * close() sets it to false, which makes saveDraftAndDismiss clear an empty draft instead of
     * saving it.
     */
    private static boolean draftAllowed;
    private PublishListener publishListener;
    private ReplyEditorParams params;
    private Context mContext;
    private LinearLayout mRootView;

    private LinearLayout editorContainer;
    private EmojiEditText contentEditText;
    private ImageView emojiSwitchButton;
    private ImageView imagePickButton;
    private TextView sendButton;
    private TextView wordCountView;

    private FrameLayout imageContainer;
    private SimpleDraweeView imagePreview;
    private BdBaseImageView imageDeleteButton;

    private View outsideView;

    private SPSwitchPanelLinearLayout switchPanel;

    private int minLength;
    private int maxLength;

    /**
     * Plain-string mirror of the editor text. updateWordCount overwrites it on each text change,
     * so publish and saveDraftAndDismiss read this field rather than the EditText.
     */
    private String mContent;
    /**
     * Whether the restored draft counts as user input. When it is false, the constructor starts
     * from params.content and ignores the draft text.
     */
    private boolean userInput;
    /**
     * Content supplied in params. saveDraftAndDismiss compares mContent against it to tell whether
     * the user changed anything.
     */
    private String originalContent;
    /**
     * Image picked for the reply, or restored from a draft. clearImage resets it.
     */
    private MediaModel selectedImage;
    private ISwanAppActivityCallback activityCallback;

    /**
     * 是否已经发布了
     */
    private boolean published = false;

    /**
     * 表情面板是否处于展开状态
     */
    private boolean emojiPanelShown = false;
    /**
     * 是否正在展示系统输入键盘
     */
    private boolean softInputShowing = false;

    /**
     * Constructor.
     */
    public SwanAppReplyEditorDialog(
            Activity activity, ReplyEditorParams params, Bundle draft) {
        super(activity);
        this.mContext = activity;
        this.params = params;

        // The manager passes an empty Bundle when no draft matches, so didUserInput reads false
        // and the editor starts with params.content. Only a draft marked as user input restores
        // its own text and image.
        originalContent = this.params.content;
        draftAllowed = true;
        if (draft != null) { // possessing draft data
            userInput = draft.getBoolean("didUserInput");
            if (userInput) {
                if (draft.getBoolean("draft")) { // restore draft data
                    mContent = draft.getString("content");
                    selectedImage = draft.getParcelable("image");
                }
            } else {
                mContent = originalContent; // restore params
            }
        }
        setOwnerActivity(activity);
        // The window is configured here, before onCreate sets the content view, because
        // Window.requestFeature must be called before any content is added.
        setupWindow();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before applyParams, initPanels and fillContent touch them.
        // initPanels hides the root, and showInputPanel runs last to request the keyboard and
        // reveal the root again.
        initViews();
        applyParams();
        initPanels();
        fillContent();
        setOnDismissListener(this);
        ReplyEditorUbcUtils.onEvent("show");

        showInputPanel();
    }

    /**
     * inits views and add them to the dialog content view.
     */
    private void initViews() {
        final LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = (LinearLayout) inflater.inflate(R.layout.swanapp_reply_editor_layout, null, false);
        // The root is focusable in touch mode so that it can receive the back key through the
        // listener below.
        mRootView.setFocusableInTouchMode(true);
        mRootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // 键监听返回操作，执行dismiss
                        saveDraftAndDismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        bindViews(mRootView);

        sendButton.setOnClickListener(this);
        if (params.supportImage()) {
            imagePickButton.setVisibility(View.VISIBLE);
            imagePickButton.setOnClickListener(this);
            imagePickButton.setOnTouchListener(new SwanAppTouchStateListener());
        } else {
            imagePickButton.setVisibility(View.GONE);
        }
        if (params.supportEmoji()) {
            emojiSwitchButton.setVisibility(View.VISIBLE);
            emojiSwitchButton.setOnTouchListener(new SwanAppTouchStateListener());
        } else {
            emojiSwitchButton.setVisibility(View.GONE);
        }
        // Touching the area outside the editor saves a draft and dismisses. Returning false leaves
        // the event unconsumed.
        outsideView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                saveDraftAndDismiss();
                return false;
            }
        });

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit passes through updateWordCount, which copies the text into mContent
                // and refreshes the send button and the counter.
                updateWordCount(s);
            }
        });

        // The editor's own back callback also saves the draft and dismisses, which matches the
        // root key listener.
        contentEditText.setListener(new EmojiEditText.TextNumbersChangedListener() {
            @Override
            public void onBack() {
                saveDraftAndDismiss();
            }

            @Override
            public void onTextNumbersChanged(int number) {

            }

            @Override
            public void onEmojiNumbersChanged(int number) {

            }
        });

        contentEditText.setListener(new EmojiEditText.TextNumbersChangedListener() {
            @Override
            public void onBack() {
                saveDraftAndDismiss();
            }

            @Override
            public void onTextNumbersChanged(int number) {

            }

            @Override
            public void onEmojiNumbersChanged(int number) {

            }
        });
        // initImageView leaves the new container visible. clearImage then hides it unless a draft
        // image was restored, so hasImage is false for a text-only editor.
        initImageView();
        if (selectedImage == null) {
            clearImage();
        }

        contentEditText.requestFocus();
        setContentView(mRootView);
    }

    /**
     * 设置window属性
     */
    private void setupWindow() {
        // Makes the window full-screen, transparent, anchored to the bottom and undimmed.
        // SOFT_INPUT_ADJUST_RESIZE shrinks the layout so the editor sits above the keyboard.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wmlp = window.getAttributes();
            wmlp.gravity = Gravity.BOTTOM;
            wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wmlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
            wmlp.dimAmount = 0f;
            window.setAttributes(wmlp);
            setImmersionEnabled(false);
        }
    }

    /**
     * bind views from the main layout
     */
    private void bindViews(View rootView) {
        editorContainer = rootView.findViewById(R.id.reply_editor_container);
        contentEditText = rootView.findViewById(R.id.content);
        wordCountView = rootView.findViewById(R.id.reply_editor_word_count);
        sendButton = rootView.findViewById(R.id.reply_editor_send);
        imagePickButton = rootView.findViewById(R.id.reply_editor_image_pick);
        emojiSwitchButton = rootView.findViewById(R.id.reply_editor_emoji_switch);
        switchPanel = rootView.findViewById(R.id.reply_editor_switch_panel);
        outsideView = rootView.findViewById(R.id.reply_editor_outside);
    }

    /**
     * apply parameters to views
     */
    private void applyParams() {
        // parse params
        maxLength = params.maxLength;
        minLength = params.minLength;

        contentEditText.setHint(params.placeholder);
        sendButton.setText(params.sendText);
        sendButton.setTextColor(params.sendTextColor);
        // The send button colours come from params. createSendButtonBackground derives the pressed
        // and disabled shade from the background colour.
        sendButton.setBackground(createSendButtonBackground(params.sendBackgroundColor));

        if (params.hideToolbar()) {
            mRootView.findViewById(R.id.reply_editor_toolbar).setVisibility(View.GONE);
        }
    }

    /**
     * fills content to the editor, including restored content and image
     */
    private void fillContent() {
        if (mContent != null) {
            // Emoji codes in the stored text are turned into spans before display, and the cursor
            // is placed at the end of the restored text.
            SpannableString spanString = EmojiInfoManager.getInstance()
                    .parseEmotion(mContext, mContent, contentEditText);
            contentEditText.setText(spanString);
            contentEditText.setSelection(spanString.length());
            updateWordCount(spanString);
        }

        // Right padding is dropped while an image preview sits in the editor row and set back to
        // 8dp otherwise.
        if (selectedImage != null) {
            updateEditTextPadding(true);
            showImage(selectedImage);
        } else {
            updateEditTextPadding(false);
        }
    }

    /**
     * Init switch panel and emoji panel
     */
    private void initPanels() {
        // Without a window or an owner activity the panels are not wired, and the root is not
        // hidden here.
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        final Activity activity = getOwnerActivity();
        if (activity == null) {
            return;
        }
        final ViewGroup contentRoot =
                window.getDecorView().findViewById(android.R.id.content);

        // SoftInputUtil reports keyboard visibility and stores it in softInputShowing, which
        // showInputPanel reads. When the keyboard opens, the emoji button goes back to the emoji
        // icon and the hidden root is revealed through a posted task.
        SoftInputUtil.attach(activity, contentRoot, switchPanel, new SoftInputUtil.OnSoftInputShowingListener() {
            @Override
            public void onSoftInputShowing(boolean isSoftInputShowing) {
                softInputShowing = isSoftInputShowing;
                if (isSoftInputShowing) {
                    emojiSwitchButton.setImageResource(R.drawable.swanapp_reply_editor_emoji);

                    final View activeView = mRootView;
                    // 延迟显示布局，等待系统输入布局出现
                    contentRoot.post(new Runnable() {
                        @Override
                        public void run() {
                            activeView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        // Switch clicks toggle between the emoji panel and the keyboard. emojiPanelShown records
        // the choice so that showInputPanel does not pull the keyboard back over an open emoji
        // panel.
        EmojiInputSwitchUtil.attach(switchPanel, emojiSwitchButton, contentEditText, new EmojiInputSwitchUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean togglePanel) {
                emojiPanelShown = togglePanel;
                if (togglePanel) {
                    emojiSwitchButton.setImageResource(R.drawable.swanapp_reply_editor_keyboard);
                } else {
                    emojiSwitchButton.setImageResource(R.drawable.swanapp_reply_editor_emoji);
                }
                ReplyEditorUbcUtils.onEvent("emoji_clk");
            }
        });

        // Loads the emoji panel into switchPanel from params.emojiPath, using the current app id
        // and version.
        EmojiPanelManager.getInstance()
                .loadEmojiPanel(activity, switchPanel, contentEditText, params.emojiPath,
                        SwanApp.getSwanAppId(), SwanApp.get().getVersion());

        // 输入布局先隐藏，等键盘弹出后再显示
        mRootView.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示输入布局
     */
    private void showInputPanel() {
        // 表情面板展开且键盘未弹出时，不主动请求键盘
        if (!emojiPanelShown || softInputShowing) {
            // The keyboard is requested after 160 ms and the root is made visible after 280 ms, so
            // the root appears after the keyboard request. This also runs from onActivityResumed.
            SoftInputUtil.showSoftInputDelayed(contentEditText, 160L);
            if (mRootView != null) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRootView.setVisibility(View.VISIBLE);
                    }
                }, 280L);
            }
        }
    }

    /**
     * Register activity callbacks to monitor the activity lifecycle
     */
    private void registerActivityCallback() {
        // Guards against registering a second callback when show() is called again.
        if (activityCallback != null) {
            return;
        }
        final ISwanFrameContainer container = Swan.getInstance().getFrameContainer();
        if (container != null) {
            // Returning to the activity requests the keyboard again, and destroying the activity
            // cancels the dialog.
            activityCallback = new DefaultActivityCallback() {
                @Override
                public void onActivityResumed() {
                    showInputPanel();
                }

                @Override
                public void onActivityDestroyed() {
                    cancel();
                }
            };
            container.registerCallback(activityCallback);
        }
    }

    /**
     * Unregister the activity callbacks
     */
    private void unregisterActivityCallback() {
        if (activityCallback == null) {
            return;
        }
        // When no container is available, activityCallback is kept so that a later call can still
        // unregister it.
        final ISwanFrameContainer container = Swan.getInstance().getFrameContainer();
        if (container != null) {
            container.unregisterCallback(activityCallback);
            activityCallback = null;
        }
    }

    @Override
    public void show() {
        // The callback is registered before the dialog is shown so that lifecycle events arriving
        // while it is visible are handled.
        registerActivityCallback();
        super.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        unregisterActivityCallback();

        Editable text = contentEditText != null ?
                contentEditText.getText() : null;
        // 未发布且仍有文字或图片时，不收起系统键盘
        if ((!published) && text != null && !TextUtils.isEmpty(text.toString())
                || (!published) && contentEditText != null && hasImage()) {
            return;
        }

        if (contentEditText != null) {
            // The keyboard is hidden after 400 ms, using the editor's window token.
            contentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final InputMethodManager inputMethodManager =
                            (InputMethodManager) contentEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                }
            }, 400);
        }
    }

    /**
     * inits the image preview views including image preview, a delete button.
     */
    private void initImageView() {
        // Removes the children other than the EmojiEditText so that rebuilding does not stack
        // image containers.
        removeNonEditorViews();
        imageContainer = new FrameLayout(mContext);
        // Builds a 60dp square preview with 8dp vertical margins, 19dp on the left and 9dp on the
        // right, added as the last child of editorContainer.
        final LinearLayout.LayoutParams containerParams =
                new LinearLayout.LayoutParams(SwanAppUIUtils.dp2px(60.0f), SwanAppUIUtils.dp2px(60.0f));
        containerParams.topMargin = SwanAppUIUtils.dp2px(8.0f);
        containerParams.bottomMargin = SwanAppUIUtils.dp2px(8.0f);
        containerParams.leftMargin = SwanAppUIUtils.dp2px(19.0f);
        containerParams.rightMargin = SwanAppUIUtils.dp2px(9.0f);
        editorContainer.addView(imageContainer, containerParams);

        // add frame for image preview
        FrameLayout previewFrame = new FrameLayout(mContext);
        previewFrame.setBackgroundResource(R.drawable.swanapp_reply_editor_image_frame);
        // The 1px padding leaves room for the frame drawable to show around the preview.
        previewFrame.setPadding(1, 1, 1, 1);
        FrameLayout.LayoutParams previewLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);
        imagePreview = new SimpleDraweeView(mContext);
        imagePreview.setScaleType(ImageView.ScaleType.CENTER);
        previewFrame.addView(imagePreview, previewLayoutParam);
        imageContainer.addView(previewFrame, previewLayoutParam);

        final RoundingParams roundingParams = new RoundingParams();
        // A faint 1px border, 3dp corners, and white overlay corners over the white panel.
        roundingParams.setBorderColor(0x10000000);
        roundingParams.setBorderWidth(1f);
        roundingParams.setCornersRadius(SwanAppUIUtils.dp2px(3f));
        roundingParams.setOverlayColor(Color.WHITE);
        final GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
                mContext.getResources());
        final GenericDraweeHierarchy hierarchy = builder.build();
        hierarchy.setRoundingParams(roundingParams);
        imagePreview.setHierarchy(hierarchy);

        // A 20dp delete button is pinned to the top end corner of the preview container.
        imageDeleteButton = new BdBaseImageView(mContext);
        FrameLayout.LayoutParams deleteLayoutParam = new FrameLayout.LayoutParams(SwanAppUIUtils.dp2px(20.0f),
                SwanAppUIUtils.dp2px(20.0f));
        deleteLayoutParam.gravity = Gravity.END;
        imageContainer.addView(imageDeleteButton, deleteLayoutParam);
        imageDeleteButton.setImageResource(R.drawable.swanapp_reply_editor_image_delete);

        // Clicks on the preview and on the delete button go to onClick, which tells them apart by
        // view identity.
        imagePreview.setOnClickListener(this);
        imageDeleteButton.setOnTouchListener(new SwanAppTouchStateListener());
        imageDeleteButton.setOnClickListener(this);
    }

    /**
     * removes views from editor container except EmojiEditText.
     */
    private void removeNonEditorViews() {
        int childCount = editorContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = editorContainer.getChildAt(i);
            if (!(child instanceof EmojiEditText)) {
                editorContainer.removeView(child);
            }
        }
    }

    /**
     * Does nothing without a listener, and only shows a toast when offline, so published stays
     * false in both cases. The payload holds tempFile, content and status. tempFile is present
     * only when images are supported and is an empty object when none is picked, and content is
     * trimmed. Example: "  hi " with a picked image gives tempFile {path, size}, content "hi",
     * status "reply".
     */
    private void publish(String status) {
        if (publishListener == null) {
            return;
        }
        if (!SwanAppNetworkUtils.isNetworkConnected(getContext())) {
            ViewUtil.showToast(getContext(), R.string.swanapp_reply_editor_network_error);
            return;
        }
        try {
            JSONObject json = new JSONObject();
            if (params.supportImage()) {
                JSONObject tempFileJson = new JSONObject();
                if (selectedImage != null) {
                    tempFileJson.put("path",
                            SwanAppController.getInstance().getFileSystem().toSchemePath(selectedImage.getTempPath()));
                    tempFileJson.put("size", selectedImage.getSize());
                }
                json.put("tempFile", tempFileJson);
            }

            // mContent stays null when the editor was never filled or edited.
            if (mContent == null) {
                mContent = "";
            }

            json.put("content", mContent.trim());

            json.put("status", status);
            publishListener.onPublish(json);
            // Set only after the listener returns. onDismiss reads it to decide whether to hide
            // the keyboard.
            published = true;
            // A sent reply discards the image and the stored draft, while a draft publish keeps
            // both.
            if (TextUtils.equals("reply", status)) {
                clearImage();
                SwanAppReplyEditorManager.getInstance().clear();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Judged by the container's visibility rather than by selectedImage, so an image with an empty
     * temp path counts as absent.
     */
    private boolean hasImage() {
        return imageContainer != null && imageContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            // Text that is too short only shows a toast. updateWordCount keeps the button enabled
            // for 1 to minLength-1 words so that this check is reached. Example: minLength 5 and
            // "hi" give 2 < 5, so a toast is shown and nothing is published.
            int wordCount = SpanStringUtils.getTextLength(mContent.trim());
            if (wordCount < minLength) {
                Resources res = mContext.getResources();
                UniversalToast.makeText(getContext(),
                        String.format(res.getString(R.string.swanapp_reply_editor_text_too_short), minLength)).showToast();
                // Tracked here as well because the early return skips the call at the end.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            publish("reply");
            ReplyEditorUbcUtils.onEvent("pub_clk");
        } else if (v == imageDeleteButton) {
            clearImage();
            // Recomputed after the image is gone, so empty text now disables the send button.
            updateWordCount(contentEditText.getText());
            ReplyEditorUbcUtils.onEvent("pic_clk_del");
        } else if (v == imagePickButton) {
            // The chooser reports back to this dialog through onChooseSuccess or onChooseFailed.
            ViewUtil.chooseImage(1, true, this);
            ReplyEditorUbcUtils.onEvent("pic_clk_bar");
        } else if (v == imagePreview) {
            ISwanAppImage image = SwanAppRuntime.getImage();
            if (image != null) {
                // Previews the picked image's path, while the thumbnail loads its temp path.
                image.previewImages(getContext(),
                        new String[]{selectedImage.getPath()}, 0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void updateEditTextPadding(boolean withImage) {
        if (contentEditText == null) {
            return;
        }
        if (withImage) {
            contentEditText.setPadding(SwanAppUIUtils.dp2px(8.0f), contentEditText.getPaddingTop(),
                    0, contentEditText.getPaddingBottom());
        } else {
            contentEditText.setPadding(SwanAppUIUtils.dp2px(8.0f), contentEditText.getPaddingTop(),
                    SwanAppUIUtils.dp2px(8.0f), contentEditText.getPaddingBottom());
        }
    }

    /**
     * Shows the specified image in the image preview.
     *
     * @param model MediaModel of the image to show
     */
    private void showImage(MediaModel model) {
        // An empty temp path hides the preview and leaves selectedImage unchanged.
        final String imageUrl = model.getTempPath();
        if (TextUtils.isEmpty(imageUrl)) {
            if (imageContainer != null) {
                imageContainer.setVisibility(View.GONE);
            }
            return;
        }
        if (imageContainer != null) {
            imageContainer.setVisibility(View.VISIBLE);
        }
        final int screenWidth = SwanAppUIUtils.getDisplayWidth(mContext);
        final int screenHeight = SwanAppUIUtils.getDisplayHeight(mContext);

        // Decoding is capped at the screen size, and setOldController lets Fresco reuse the
        // previous controller when the image is swapped.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(SwanAppImageUtils.getUri(imageUrl))
                .setResizeOptions(new ResizeOptions(screenWidth, screenHeight))
                .build();
        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(true).setOldController(imagePreview.getController())
                .setImageRequest(request)
                .build();
        imagePreview.setController(controller);
        // Now that the container is visible, recomputing the count enables the send button even
        // when the text is empty.
        updateWordCount(mContent == null ? "" : mContent);
    }

    private void clearImage() {
        // selectedImage is reset only once initImageView has created the container.
        if (imageContainer != null) {
            selectedImage = null;
            imageContainer.setVisibility(View.GONE);
            updateEditTextPadding(false);
        }
    }

    /**
     * updates the string showing current word counts, including send button state
     */
    private void updateWordCount(CharSequence charSequence) {
        // Length is measured on the trimmed text, and a negative length leaves the UI untouched.
        // With maxLength 100: 0 words disables send unless an image is shown; 79 hides the
        // counter; 85 shows 15 remaining; 130 disables send and shows 30 over; 1100 or more shows
        // the large-overflow message.
        mContent = charSequence.toString();
        int wordCount = SpanStringUtils.getTextLength(mContent.trim());
        if (wordCount < 0) {
            return;
        }
        if (wordCount == 0) {
            if (hasImage()) {
                sendButton.setEnabled(true);
                wordCountView.setVisibility(View.GONE);
            } else {
                sendButton.setEnabled(false);
                wordCountView.setVisibility(View.GONE);
            }
        } else if (wordCount < minLength) {
            sendButton.setEnabled(true);
            wordCountView.setVisibility(View.GONE);
        } else if (wordCount <= maxLength) {
            sendButton.setEnabled(true);
            if (wordCount < (maxLength - 20)) {
                wordCountView.setVisibility(View.GONE);
            } else {
                wordCountView.setVisibility(View.VISIBLE);
                Resources res = mContext.getResources();
                wordCountView.setText(String.format(res.getString(R.string.swanapp_reply_editor_text_remain), maxLength - wordCount));
                wordCountView.setTextColor(ContextCompat.getColor(mContext, R.color.swanapp_reply_editor_text_remain_color));
            }
        } else {
            sendButton.setEnabled(false);
            wordCountView.setVisibility(View.VISIBLE);
            wordCountView.setTextColor(ContextCompat.getColor(mContext, R.color.swanapp_reply_editor_text_overflow_color));
            Resources res = mContext.getResources();
            if (wordCount < (maxLength + 1000)) {
                wordCountView.setText(String.format(res.getString(R.string.swanapp_reply_editor_text_overflow), wordCount - maxLength));
            } else {
                wordCountView.setText(res.getString(R.string.swanapp_reply_editor_text_overflow_large));
            }
        }
    }

    /**
     * 保存编辑器现场并且dismiss
     */
    void saveDraftAndDismiss() {
        // Three cases decide the draft. A picked image is always saved. Non-empty text is saved
        // and marked as input only if it differs from params.content. Empty text is cleared after
        // close() and otherwise saved, marked as input when params.content was non-empty, so
        // reopening shows the emptied editor instead of refilling it. Example: params.content "hi"
        // erased to "" saves "" with didUserInput true.
        if (selectedImage != null) {
            // 有图片必须保存现场
            SwanAppReplyEditorManager.getInstance().saveEditorInfo(mContent, selectedImage, true);
        } else {
            if (!TextUtils.isEmpty(mContent)) {
                boolean didUserInput = !mContent.equals(originalContent);
                SwanAppReplyEditorManager.getInstance().saveEditorInfo(mContent, selectedImage, didUserInput);
            } else {
                // clear draft only when closed by close()
                if (!draftAllowed) {
                    SwanAppReplyEditorManager.getInstance().clear();
                } else {
                    boolean didUserInput = !originalContent.isEmpty();
                    SwanAppReplyEditorManager.getInstance().saveEditorInfo(mContent, selectedImage, didUserInput);
                }
            }
        }
        // Sends the current state to the listener as a draft before dismissing. When this succeeds
        // it sets published, so onDismiss hides the keyboard.
        publish("draft");
        dismiss();
    }

    /**
     * 代码关闭Dialog，需要干一些清理工作
     */
    public void close() {
        // Clearing the text runs the TextWatcher, which leaves mContent empty. saveDraftAndDismiss
        // then reaches the empty-text branch, and with draftAllowed false it clears the stored
        // draft unless an image is selected.
        contentEditText.setText("");
        draftAllowed = false;
        saveDraftAndDismiss();
    }

    @Override
    public void dismiss() {
        if (mRootView != null) {
            // The key listener is detached so that back keys arriving after dismissal no longer
            // trigger saveDraftAndDismiss.
            mRootView.setOnKeyListener(null);
        }
        super.dismiss();
    }

    /**
     * publish does nothing until this is set. The manager sets it right after constructing the
     * dialog.
     */
    void setPublishListener(PublishListener listener) {
        this.publishListener = listener;
    }

    /**
     * Creates a selector drawable with rounded corners for the send button background.
     *
     * @param color 背景色
     * @return 背景色的状态选择器drawable
     */
    private StateListDrawable createSendButtonBackground(int color) {
        final float radius = SwanAppUIUtils.dp2px(4.0f);
        // 按下和禁用状态使用20%不透明度的背景色
        final int syntheticColor = 0x33000000;
        final GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColor(color);

        final GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        // The pressed and disabled states share one drawable. Its colour keeps the RGB of the
        // given colour and replaces the alpha with 0x33, so 0xFF3388FF becomes 0x333388FF.
        pressedDrawable.setColor((color & 0x00FFFFFF) + syntheticColor);

        // StateListDrawable uses the first state that matches, so pressed is listed before enabled
        // in order to win while the button is held down.
        final StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, pressedDrawable);

        return stateDrawable;
    }

    @Override
    public void onChooseSuccess(List<MediaModel> selectedList) {
        // Only the first chosen item is used. A null or empty list leaves the current image in
        // place.
        if (selectedList != null && selectedList.size() != 0) {
            // show image preview
            final MediaModel model = selectedList.get(0);
            selectedImage = model;
            showImage(selectedImage);
        }
    }

    /**
     * A failed choice is ignored, and any existing image stays.
     */
    @Override
    public void onChooseFailed(String source) {

    }
}
