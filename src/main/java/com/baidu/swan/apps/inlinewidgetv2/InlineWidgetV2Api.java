/*
 * Bridges a page's inline input to native keyboards. showInlineInput records the input's geometry
 * and options and hands them to the shared InlineInputV2Controller. It then does one of three
 * things: simulates a tap on the input, opens a custom keyboard, or reports a system keyboard that
 * is already open. hideInlineInput scrolls the page back and closes the custom keyboard. Keyboard
 * events return through three listener fields and go to the page as JSON results on the callback
 * name held in mCallback, so each new showInlineInput redirects all later events.
 */
package com.baidu.swan.apps.inlinewidgetv2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.searchbox.unitedscheme.SchemeConfig;
import com.baidu.searchbox.unitedscheme.core.R;
import com.baidu.swan.apps.api.base.ISwanApiContext;
import com.baidu.swan.apps.api.base.SwanBaseApi;
import com.baidu.swan.apps.api.result.SwanApiResult;
import com.baidu.swan.apps.console.SwanAppLog;
import com.baidu.swan.apps.core.fragment.SwanAppFragment;
import com.baidu.swan.apps.inlinewidget.input.keyboard.InlineKeyboardPopupWindow;
import com.baidu.swan.apps.inlinewidgetv2.input.InlineInputV2Controller;
import com.baidu.swan.apps.inlinewidgetv2.textarea.InlineTextareaV2Controller;
import com.baidu.swan.apps.ioc.SwanAppRuntime;
import com.baidu.swan.apps.lifecycle.SwanAppController;
import com.baidu.swan.apps.publisher.utils.SoftInputUtil;
import com.baidu.swan.apps.runtime.Swan;
import com.baidu.swan.apps.runtime.SwanApp;
import com.baidu.swan.apps.util.SwanAppUIUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * inline widget v2 api类，提供showKeyboard和hideKeyboard的逻辑
 */
public class InlineWidgetV2Api extends SwanBaseApi {

    /**
     * Success message attached to every event result, read once from the app context's resources
     * when the class loads.
     */
    private static final String resultSource = SchemeConfig.getAppContext().getString(R.string.scheme_result_ok_message);

    /**
     * Application context, assigned in showInlineInput; simulateTap relies on it being set first
     * to build its main-thread handler.
     */
    private Context mContext;
    /**
     * 插屏键盘的位置信息
     */
    private int inputHeight;
    /**
     * Pixel gap to keep between the input and the keyboard, converted from the page's dp value and
     * passed on to the controller's scroll logic.
     */
    private int cursorSpacing;


    /**
     * 绑定的input输入框的componentId
     */
    private String componentId;

    /**
     * 唯一标识当前input绑定的页面
     */
    private String pageId;

    /**
     * 是否展示conform bar
     */
    private boolean showConfirmBar;

    /**
     * Set by hideInlineInput when it closes a visible custom keyboard, so the dismiss handler
     * swallows that one hideKeyboard event; the handler clears it on every dismiss, whichever
     * branch runs.
     */
    private boolean ignoreKeyboardHide;

    /**
     * Fragment of the current page, looked up on each showInlineInput; package-visible because
     * SoftInputShowTask reads it, and null when no fragment matches the current page id.
     */
    SwanAppFragment fragment;

    /**
     * Keyboard offset in pixels used when scrolling a non-text input up, taken from the
     * keyboard_default_height dimension.
     */
    private int keyboardOffset;

    /**
     * Callback name from the cb parameter; every listener below reports through whichever value
     * the latest showInlineInput stored.
     */
    private String mCallback;


    /**
     * Receives events from the custom keyboard popup and forwards each one as a customInput,
     * showKeyboard or hideKeyboard event.
     */
    private final InlineKeyboardPopupWindow.IKeyboardListener keyboardListener =
            new InlineKeyboardPopupWindow.IKeyboardListener() {

                @Override
                public void onKeyInput(String inputText) {
                    logEvent("onInput", "inputText: " + inputText);
                    JSONObject data = new JSONObject();
                    try {
                        data.put("eventName", "customInput");
                        data.put("type", "input");
                        data.put("value", inputText);
                    } catch (JSONException ignore) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0, resultSource, data));
                }

                @Override
                public void onDelete() {
                    logEvent("onDeletePressed", null);
                    JSONObject data = new JSONObject();
                    try {
                        data.put("eventName", "customInput");
                        data.put("type", "delete");
                        // Putting null removes the key in org.json, so the delete event carries
                        // only eventName and type.
                        data.put("value", null);
                    } catch (JSONException ignore) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0, resultSource, data));
                }

                @Override
                public void onShow(int keyboardHeight) {
                    logEvent("onKeyboardShow", "height: " + keyboardHeight);
                    JSONObject data = new JSONObject();
                    try {
                        data.put("eventName", "showKeyboard");
                        // The popup reports pixels; the page receives dp, the same unit as the
                        // system keyboard event.
                        data.put("keyboardHeight", SwanAppUIUtils.px2dp(keyboardHeight));
                    } catch (JSONException ignore) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0, resultSource, data));

                }

                @Override
                public void onDismiss() {
                    logEvent("onKeyboardHide", null);
                    if (ignoreKeyboardHide) {
                        // 调用了hideKeyboard api，键盘隐藏时不需要回调参数
                        ignoreKeyboardHide = false;
                        return;
                    } else {
                        ignoreKeyboardHide = false;
                    }

                    JSONObject data = new JSONObject();
                    try {
                        data.put("eventName", "hideKeyboard");
                    } catch (JSONException ignore) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0, resultSource, data));
                }


                private void logEvent(String event, String msg) {
                }
            };


    // 绑定 swanapp主键盘事件
    private final InlineInputV2Controller.ISystemKeyboardListener systemKeyboardListener =
            new InlineInputV2Controller.ISystemKeyboardListener() {
                @Override
                public void onKeyboardShow(int keyboardHeight) {
                    // The controller calls this only while the input type is text; when a confirm
                    // bar is wanted it is shown at the reported pixel height before the event is
                    // sent.
                    if (showConfirmBar) {
                        // The listener is attached before each show so confirm clicks reach this
                        // API's current callback.
                        InlineTextareaV2Controller.getInstance().setConfirmBarListener(confirmBarListener);
                        InlineTextareaV2Controller.getInstance().showConfirmBar(keyboardHeight);
                    }
                    JSONObject data = new JSONObject();
                    try {
                        data.put("eventName", "showKeyboard");
                        data.put("keyboardHeight", SwanAppUIUtils.px2dp(keyboardHeight));
                    } catch (JSONException ignore) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0, resultSource, data));
                }

                @Override
                public void onKeyboardHide() {
                    // The confirm bar is hidden together with the system keyboard so it does not
                    // stay on screen alone.
                    if (showConfirmBar) {
                        InlineTextareaV2Controller.getInstance().hideConfirmBar();
                    }
                    JSONObject data2 = new JSONObject();
                    try {
                        data2.put("eventName", "hideKeyboard");
                    } catch (JSONException ignore) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0, resultSource, data2));
                }
            };

    /**
     * Reports a press on the confirm bar's button as a confirm event.
     */
    private final InlineTextareaV2Controller.IConfirmBarCallbackListener confirmBarListener =
            new InlineTextareaV2Controller.IConfirmBarCallbackListener() {
                @Override
                public void onConfirmBtnClick() {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("eventName", "confirm");
                    } catch (JSONException ignore) {
                    }
                    invokeCallback(mCallback, new SwanApiResult(0, resultSource, data));
                }
            };

    /**
     * Construct everything about this API.
     *
     * @param context SwanApiContext
     */
    public InlineWidgetV2Api(ISwanApiContext context) {
        super(context);
    }

    /**
     * Returns 0 once the parameters are accepted; keyboard events arrive later on the callback.
     * Error results are 1001 when the app, the activity or (with autofocus) the fragment is
     * missing, and 202 when cb or position is absent.
     */
    public SwanApiResult showInlineInput(final JSONObject params) {
        if (SwanApp.get() == null) {
            return new SwanApiResult(1001, "swan app is null");
        }

        final Activity activity = Swan.getInstance().getActivity();
        if (activity == null) {
            return new SwanApiResult(1001, "swan app activity is null");
        }
        // optString yields an empty string for a missing cb, which the next check rejects.
        mCallback = params.optString("cb");

        if (TextUtils.isEmpty(mCallback)) {
            SwanAppLog.e("InlineWidgetV2Api", "callback is null");
            return new SwanApiResult(202, "callback is null");
        }

        JSONObject position = params.optJSONObject("position");
        if (position == null) {
            return new SwanApiResult(202, "position is null");
        }
        // Position values arrive in dp and are converted to pixels; optDouble gives NaN for a
        // missing key, which is passed straight to dp2px.
        int top = SwanAppUIUtils.dp2px((float) position.optDouble("top"));
        int left = SwanAppUIUtils.dp2px((float) position.optDouble("left"));
        int width = SwanAppUIUtils.dp2px((float) position.optDouble("width"));
        inputHeight = SwanAppUIUtils.dp2px((float) position.optDouble("height"));
        cursorSpacing = SwanAppUIUtils.dp2px(params.optInt("cursorSpacing"));
        componentId = params.optString("componentId");
        // Defaults to text, which uses the system keyboard; any other value selects the custom
        // keyboard.
        String type = params.optString("type", "text");
        boolean adjustPosition = params.optBoolean("adjustPosition");
        final boolean autofocus = params.optBoolean("autofocus");
        showConfirmBar = params.optBoolean("showConfirmBar");
        pageId = SwanAppController.getInstance().getCurrentPageId();


        mContext = SwanAppRuntime.getApplication();
        fragment = InlineInputV2Controller.getInstance().getCurrentFragment();


        // The controller must hold these values before any keyboard appears, because its layout
        // listener reads them when the system keyboard shows.
        InlineInputV2Controller.getInstance().setParams(top, inputHeight, cursorSpacing, type,
                systemKeyboardListener, adjustPosition, showConfirmBar);
        // With autofocus, a tap is simulated at the input's center so the web input gains focus
        // and raises the system keyboard itself.
        if (autofocus) {
            if (fragment == null) {
                return new SwanApiResult(1001, "fragment is null");
            }
            int statusBarHeight = SoftInputUtil.getStatusBarHeight(mContext);
            int bdsheetHeaderHeight =
                    activity.getResources().getDimensionPixelOffset(com.baidu.swan.apps.R.dimen.bdsheet_header_height);
            // Uses integer halves: left 100 and width 301 give tapX 250; top 300 and height 81
            // give tapY 340.
            float tapX = (left + width / 2);
            float tapY = (top + inputHeight /2 );
            // Without immersive mode, the status bar and sheet header heights are added; with
            // status 60 and header 100, a tapY of 340 becomes 500.
            if (!fragment.isImmersive()) {
                tapY += statusBarHeight + bdsheetHeaderHeight;
            }
            // When top lies at or beyond the container's height, the tap is computed from
            // position.offsetTop instead of top.
            if (top < fragment.getWebViewContainer().getHeight()) {
                simulateTap(tapX, tapY);
            } else {
                float offsetTop = SwanAppUIUtils.dp2px((float) position.optDouble("offsetTop"));
                tapY = offsetTop + inputHeight / 2;
                if (!fragment.isImmersive()) {
                    tapY += statusBarHeight + bdsheetHeaderHeight;
                }
                simulateTap(tapX, tapY);
            }
        } else if (!TextUtils.equals(type, "text")) {
            // Shows the custom keyboard on the main thread, then hides the system keyboard;
            // keyboardListener receives the popup's events.
            InlineInputV2Controller.getInstance().showKeyboardForType(type, keyboardListener);
            if (adjustPosition) {
                Resources resource = activity.getResources();
                int keyboardDefaultHeight =
                        resource.getDimensionPixelOffset(com.baidu.swan.apps.R.dimen.keyboard_default_height);
                // The keyboard_default_height dimension serves as the keyboard offset for the
                // scroll calculation.
                keyboardOffset = keyboardDefaultHeight;
                // 当键盘弹出后，调整输入框的位置，防止它被遮罩
                InlineInputV2Controller.getInstance().scheduleScrollUp(top, inputHeight, keyboardOffset, cursorSpacing);
            }
        } else if (InlineInputV2Controller.getInstance().isKeyboardShown()) {
            // 系统键盘已弹起时，直接回调当前键盘高度
            JSONObject data = new JSONObject();
            // With the system keyboard already open no new show event fires, so the stored height
            // is sent at once, converted to dp like other events.
            try {
                data.put("eventName", "showKeyboard");
                data.put("keyboardHeight",
                        SwanAppUIUtils.px2dp(InlineInputV2Controller.getInstance().getKeyboardHeight()));
            } catch (JSONException e) {
            }
            invokeCallback(mCallback, new SwanApiResult(0, resultSource, data));
        }


        return new SwanApiResult(0);
    }

    /**
     * Always returns 0 once the app exists. type has no default here, so a missing type counts as
     * non-text and takes the custom keyboard path.
     */
    public SwanApiResult hideInlineInput(final JSONObject params) {
        if (SwanApp.get() == null) {
            return new SwanApiResult(1001, "swan app is null");
        }

        String type = params.optString("type");
        boolean isTextType = TextUtils.equals(type, "text");

        // 键盘已经隐藏，逻辑上需要重置键盘的渲染高度
        InlineInputV2Controller.getInstance().scheduleScrollBack();

        if (!isTextType) {
            // The flag is set only when the popup is visible, since otherwise no dismiss event
            // would arrive to clear it.
            if (InlineInputV2Controller.getInstance().isCustomKeyboardShowing()) {
                ignoreKeyboardHide = true;
            }
            InlineInputV2Controller.getInstance().hideCustomKeyboard();
        }

        // showConfirmBar keeps the value from the latest showInlineInput.
        if (showConfirmBar) {
            InlineTextareaV2Controller.getInstance().hideConfirmBar();
        }

        return new SwanApiResult(0);
    }


    private Handler mainHandler;

    /**
     * Posts a shell input tap at screen coordinates (x, y) to the main looper; a failing exec is
     * only printed. It needs mContext, so it must follow showInlineInput's assignment.
     */
    private void simulateTap(final float x, final float y) {
        if (mainHandler == null) {
            mainHandler = new Handler(mContext.getMainLooper());
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Float coordinates print with a decimal part, as in "input tap 250.0 500.0".
                String execStr = "input tap " + x + " " + y;
                try {
                    Runtime.getRuntime().exec(execStr);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        mainHandler.post(runnable);
    }

    @Override
    protected String getModuleName() {
        return "NewInlineWidget";
    }

    @Override
    protected String getLogTag() {
        return "InlineWidgetV2Api";
    }
}
