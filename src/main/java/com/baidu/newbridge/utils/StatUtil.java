/*
 * Routes the app's analytics calls through one gate, isStatEnabled, which lets them pass only
 * after AgreementState reports that the user agreed. The higher-level helpers turn raw inputs into
 * event labels (message type and network, URL check status, push mode) and pass them to onEvent.
 * Visit, click, exposure and action reports all funnel into reportEvent. Aliases such as
 * statEvent, onEventDuration and onPagePause forward to their counterparts. The lifecycle, page
 * and event sinks have empty bodies here, so calls end there. Separately, readAssetFile loads a
 * text asset into one string.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.utils.agreement.AgreementState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 埋点工具类.
 */

public class StatUtil {

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    /**
     * The page went out of sight: the same as onPageEnd.
     */
    public static void onPagePause(Context context, String pageName) {
        // Delegates, so a paused page is recorded the same way as a page end, and any change to
        // onPageEnd applies to both.
        onPageEnd(context, pageName);
    }

    public static void onEvent(String eventCode, String msg) {
    }

    /** An event with a count; same as {@link #reportIntEvent(String, int)}. */
    public static void statEvent(String tag, int count) {
        reportIntEvent(tag, count);
    }

    /** Events are reported as they happen, so nothing is held back to flush. */
    public static void flush() {
    }

    /** An event without a message. */
    public static void onEvent(String eventCode) {
        onEvent(eventCode, null);
    }

    /** A timed event; same as {@link #reportTimedEvent(String, String, long)}. */
    public static void onEventDuration(String eventCode, String label, long duration) {
        reportTimedEvent(eventCode, label, duration);
    }

    /**
     * Clears the persisted stat_online_flag only while the app is in the foreground; in the
     * background, or when the flag is already false, no preference write happens.
     */
    public static void resetOnlineFlag() {
        if (!isStatEnabled()) {
            return;
        }
        boolean isOnline = PreferencesUtil.getBoolean("stat_online_flag", false);
        if (!AppUtils.isBackground(NewBridgeApplication.context)) {
            if (isOnline) {
                PreferencesUtil.putBoolean("stat_online_flag", false);
            }
        }
    }

    /**
     * Maps the message type to a label (1 is TEXT, 3 is IMG, 7 is VOICE) and adds WIFI or OTHER
     * from the current connection; e.g. an image sent over mobile data reports EYE_SEND_MSG with
     * IMG_OTHER, and any other type reports nothing.
     */
    public static void statSendMessage(int type) {
        if (!isStatEnabled()) {
            return;
        }
        String key = "EYE_SEND_MSG";
        if (NetworkUtil.isWifiConnected()) {
            if (type == 1) {
                onEvent(key, "TEXT_WIFI");
            } else if (type == 3) {
                onEvent(key, "IMG_WIFI");
            } else if (type == 7) {
                onEvent(key, "VOICE_WIFI");
            }
        } else {
            if (type == 1) {
                onEvent(key, "TEXT_OTHER");
            } else if (type == 3) {
                onEvent(key, "IMG_OTHER");
            } else if (type == 7) {
                onEvent(key, "VOICE_OTHER");
            }
        }
    }

    /**
     * Same mapping as statSendMessage with FAILED inserted, e.g. type 7 on Wi-Fi reports
     * VOICE_FAILED_WIFI; unmatched types report nothing.
     */
    public static void statSendMessageFailed(int type) {
        if (!isStatEnabled()) {
            return;
        }
        String key = "EYE_SEND_MSG";
        if (NetworkUtil.isWifiConnected()) {
            if (type == 1) {
                onEvent(key, "TEXT_FAILED_WIFI");
            } else if (type == 3) {
                onEvent(key, "IMG_FAILED_WIFI");
            } else if (type == 7) {
                onEvent(key, "VOICE_FAILED_WIFI");
            }
        } else {
            if (type == 1) {
                onEvent(key, "TEXT_FAILED_OTHER");
            } else if (type == 3) {
                onEvent(key, "IMG_FAILED_OTHER");
            } else if (type == 7) {
                onEvent(key, "VOICE_FAILED_OTHER");
            }
        }
    }

    public static void statPush(String mode) {
        if (!isStatEnabled()) {
            return;
        }
        onEvent("PUSH_STAT", mode);
    }


    /**
     * 页面访问
     *
     * @param pageTag 页面标识
     */
    public static void reportVisitEvent(String pageTag) {
        // Each of the four report*Event wrappers checks the gate and then hands its tag to
        // reportEvent, which repeats the same check.
        if (!isStatEnabled()) {
            return;
        }
        reportEvent(pageTag);
    }

    /**
     * 元素点击
     *
     * @param clickTag 点击元素标识
     */
    public static void reportClickEvent(String clickTag) {
        if (!isStatEnabled()) {
            return;
        }
        reportEvent(clickTag);
    }

    /**
     * 元素曝光
     *
     * @param exposureTag 曝光元素标识
     */
    public static void reportExposureEvent(String exposureTag) {
        if (!isStatEnabled()) {
            return;
        }
        reportEvent(exposureTag);
    }

    /**
     * 元素操作
     *
     * @param actionTag 操作元素标识
     */
    public static void reportActionEvent(String actionTag) {
        if (!isStatEnabled()) {
            return;
        }
        reportEvent(actionTag);
    }

    /**
     * Shared sink for visit, click, exposure and action tags; past the agreement gate the body
     * takes no further step.
     */
    public static void reportEvent(String tag) {
        if (!isStatEnabled()) {
            return;
        }

    }

    /**
     * Target of statEvent; like reportEvent, it only checks the gate.
     */
    public static void reportIntEvent(String tag, int state) {
        if (!isStatEnabled()) {
            return;
        }
    }

    public static void statVisitorList(String from) {
        if (!isStatEnabled()) {
            return;
        }
        onEvent("visitor_list", from);
    }

    /**
     * Translates a URL check status from 0 to 6 into a label, e.g. 3 becomes cheat; any value
     * outside that range, including negatives, is reported as check_error.
     */
    public static void statUrlCheck(int status) {
        if (!isStatEnabled()) {
            return;
        }
        String content;
        switch (status) {
            case 0:
                content = "unknown";
                break;
            case 1:
                content = "safe";
                break;
            case 2:
                content = "gray";
                break;
            case 3:
                content = "cheat";
                break;
            case 4:
                content = "dangerous";
                break;
            case 5:
                content = "illegal";
                break;
            case 6:
                content = "regular_expression";
                break;
            default:
                content = "check_error";
                break;
        }
        onEvent("URL_CHECK", content);
    }

    /**
     * Consent gate for the helpers that call it: until AgreementState says the user agreed, they
     * return before recording anything.
     */
    private static boolean isStatEnabled() {
        return AgreementState.getInstance().isAgreed();
    }

    /**
     * Target of onEventDuration; only the agreement gate runs.
     */
    public static void reportTimedEvent(String tag, String msg, long timeDuration) {
        if (!isStatEnabled()) {
            return;
        }
    }

    /**
     * 读取assets目录下文件
     */
    public static String readAssetFile(Context context, String fileName) {
        // Returns an empty string when the asset cannot be opened; the stack trace is printed and
        // no exception reaches the caller.
        AssetManager assetManager = context.getAssets();
        String content = "";
        try {
            content = readStreamToString(assetManager.open(fileName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Joins lines without their terminators, since readLine strips them, so an asset holding a, a
     * newline, then b reads as ab. Bytes are decoded with the platform default charset. A read
     * error ends the loop quietly and returns what was gathered so far, and the finally block
     * closes the reader, which also closes the underlying stream.
     */
    private static String readStreamToString(InputStream is) {
        StringBuilder builder = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return builder.toString();
    }

}
