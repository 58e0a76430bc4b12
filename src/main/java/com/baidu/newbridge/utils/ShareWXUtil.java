/*
 * Wraps the WeChat SDK to send share cards, open a mini program or WeChat itself, and ask for
 * sign-in or a message subscription. Every call builds an API object through api, which registers
 * the app id first. The share methods fill a WXMediaMessage and go through send, which stops with
 * a toast when WeChat is not installed. Sign-in and subscribe keep their listener in a static
 * field until onAuthResp or onSubscribeResp hands the answer over and clears it, so only one
 * request of each kind waits at a time.
 */
package com.baidu.newbridge.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.newbridge.utils.image.FrescoUtils;
import com.baidu.newbridge.utils.image.LoadBitmapListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Sharing to WeChat and signing in with it, through the WeChat SDK. Shares go to a chat (scene 0)
 * or to the moments (scene 1). Sign-in and subscribe answers come back through WXEntryActivity,
 * which hands them to onAuthResp and onSubscribeResp.
 */
public class ShareWXUtil {

    /** The app's id at the WeChat open platform. */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    /** The template of the service messages the user subscribes to. */
    public static final String WX_SUBSCRIBE_TEMPLATE_ID = "YOUR_WECHAT_TEMPLATE_ID";

    /** The page older WeChat versions open in place of a mini program card. */
    private static final String MINI_PROGRAM_FALLBACK_URL = "https://portal.example/";

    /**
     * Callers pass these two values; wxScene maps them to the SDK's scenes, and any other number
     * goes to a chat.
     */
    public static final int SCENE_SESSION = 0;

    public static final int SCENE_TIMELINE = 1;

    /**
     * Side length in pixels of the square card picture.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * The size, 32 KB, that thumbData compresses the card picture toward.
     */
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    /**
     * The longest card description truncateString lets through, counted in chars.
     */
    private static final int MAX_DESCRIPTION_LENGTH = 100;

    /**
     * Held from loginWeChat until onAuthResp. A second login before the answer replaces it, and
     * the first listener is then never told.
     */
    private static OnWeChatListener authListener;

    private static OnWeSubscribeListener subscribeListener;

    public interface OnWeChatListener {
        void onSuccess(BaseResp resp);

        void onFailure(BaseResp resp);
    }

    public interface OnWeSubscribeListener {
        void onSuccess(BaseResp resp);

        void onFailure(BaseResp resp);
    }

    private static IWXAPI api(Context context) {
        // Built from the application context, so no activity is held; the true argument asks the
        // SDK to check the signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        // Registering on every call makes the app id known to WeChat before any request goes out.
        api.registerApp(WX_APP_ID);
        return api;
    }

    private static Context appContext() {
        return com.baidu.newbridge.application.NewBridgeApplication.context;
    }

    public static boolean checkWXInstalled(Context context) {
        return api(context).isWXAppInstalled();
    }

    public static void handleWXIntent(Activity activity, Intent intent, IWXAPIEventHandler handler) {
        // Lets the SDK read the intent WeChat started the activity with, and call the handler with
        // the request or answer inside it.
        api(activity).handleIntent(intent, handler);
    }

    /**
     * The text cut to what a share card shows, with "..." when it was longer.
     */
    public static String truncateString(String text) {
        if (text == null) {
            return "";
        }
        if (text.length() <= MAX_DESCRIPTION_LENGTH) {
            return text;
        }
        // Ninety-seven characters plus "..." keep the result at exactly 100, so a 150-character
        // text becomes its first 97 characters followed by the dots.
        return text.substring(0, MAX_DESCRIPTION_LENGTH - 3) + "...";
    }

    private static int wxScene(int scene) {
        return scene == SCENE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }

    private static boolean send(Context context, String type, WXMediaMessage message, int scene) {
        IWXAPI api = api(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您的手机未安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Type plus the time in milliseconds makes each transaction string distinct, for example
        // "webpage" followed by the milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // True when the request was handed to WeChat, not when the user finished sharing.
        return api.sendReq(req);
    }

    /**
     * A small JPEG of the bitmap, as WeChat wants for a card's picture.
     */
    static byte[] thumbData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Scaled to 150 by 150 without keeping the aspect ratio.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            // Quality drops by 10 each round (90, 80 and so on) and is 20 on the last round. The
            // data is returned even if it is still above 32 KB.
            quality -= 10;
        } while (data.length > MAX_THUMB_BYTES && quality > 10);
        return data;
    }

    /**
     * Shares a web page; its picture is loaded from imageUrl first (the card has none when that
     * fails).
     */
    public static void shareWebpage(final Context context, final String url, final String title,
                                    final String description, String imageUrl, final int scene) {
        if (TextUtils.isEmpty(imageUrl)) {
            // With no picture URL, the card is sent at once, without a picture.
            sendWebpage(context, url, title, description, null, scene);
            return;
        }
        // The card is sent from the load callback, so sharing waits until the picture loads or
        // fails.
        FrescoUtils.loadBitmap(context, imageUrl, new LoadBitmapListener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                sendWebpage(context, url, title, description, bitmap, scene);
            }
        });
    }

    public static void shareWebPage(Context context, String url, String title, String description,
                                    String imageUrl, int scene) {
        shareWebpage(context, url, title, description, imageUrl, scene);
    }

    private static void sendWebpage(Context context, String url, String title, String description,
                                    Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        // Only the web page description is cut to 100 characters; shareImage passes its
        // description unchanged.
        message.description = truncateString(description);
        // thumbData returns null for a null bitmap, which leaves the card without a picture.
        message.thumbData = thumbData(thumb);
        send(context, "webpage", message, wxScene(scene));
    }

    public static void shareImage(Context context, String title, String description, Bitmap bitmap, int scene) {
        // The full bitmap goes as the image, and a compressed copy as its preview.
        WXMediaMessage message = new WXMediaMessage(new WXImageObject(bitmap));
        message.title = title;
        message.description = description;
        message.thumbData = thumbData(bitmap);
        send(context, "img", message, wxScene(scene));
    }

    public static void shareBitmap(Context context, String title, String description, Bitmap bitmap, int scene) {
        shareImage(context, title, description, bitmap, scene);
    }

    /**
     * Shares a mini program card to a chat; businessInfo goes with it as the card's extra data.
     */
    public static void shareMiniProgram(Context context, String path, Bitmap thumb, String userName,
                                        Map<String, String> businessInfo, String title, String description) {
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = MINI_PROGRAM_FALLBACK_URL;
        // Opens the released mini program, not a test or preview build.
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = userName;
        miniProgram.path = path;
        if (businessInfo != null) {
            for (Map.Entry<String, String> entry : businessInfo.entrySet()) {
                // Each pair is added to the card as extra data.
                miniProgram.putExtra(entry.getKey(), entry.getValue());
            }
        }
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = title;
        message.description = description;
        message.thumbData = thumbData(thumb);
        // Always sent to a chat; this method takes no scene parameter.
        send(context, "miniProgram", message, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares a mini program card whose page gets the parameters as its query.
     */
    public static void shareMiniProgramWithParams(String userName, Context context, String path, Bitmap thumb,
                                                  Map<String, String> params, String title, String description) {
        // The parameters become the path's query, and no extra data is added.
        shareMiniProgram(context, withQuery(path, params), thumb, userName, null, title, description);
    }

    public static void shareMiniProgramToQq(String userName, Context context, String path, Bitmap thumb,
                                            Map<String, String> params, String title, String description) {
        // Sends the same WeChat mini program card as shareMiniProgramWithParams.
        shareMiniProgramWithParams(userName, context, path, thumb, params, title, description);
    }

    /**
     * Opens the mini program at the page, with the parameters as its query.
     */
    public static void launchMiniProgram(Context context, String userName, String path, Map<String, String> params) {
        IWXAPI api = api(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您的手机未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        // Uses the same query building as the share methods, so a page reads the same parameters
        // either way.
        req.path = withQuery(path, params);
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    static String withQuery(String path, Map<String, String> params) {
        // With no parameters, the path is returned untouched, even when it is null.
        if (params == null || params.isEmpty()) {
            return path;
        }
        StringBuilder builder = new StringBuilder(path == null ? "" : path);
        // Uses & when the path already has a query: pages/a?x=1 with id=5 gives pages/a?x=1&id=5,
        // while pages/a gives pages/a?id=5.
        char separator = builder.indexOf("?") >= 0 ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(separator).append(entry.getKey()).append('=')
                    .append(entry.getValue() == null ? "" : android.net.Uri.encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    /**
     * Asks WeChat to sign the user in; the answer goes to the listener.
     */
    public static void loginWeChat(OnWeChatListener listener) {
        authListener = listener;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state includes the time, so each request is distinct; WeChat returns the state with
        // the answer.
        req.state = "newbridge_login_" + System.currentTimeMillis();
        api(appContext()).sendReq(req);
    }

    /**
     * Asks the user to subscribe to the service messages; the answer goes to the listener.
     */
    public static void subscribeWeChatMessage(OnWeSubscribeListener listener) {
        subscribeListener = listener;
        SubscribeMessage.Req req = new SubscribeMessage.Req();
        req.scene = 1000;
        req.templateID = WX_SUBSCRIBE_TEMPLATE_ID;
        api(appContext()).sendReq(req);
    }

    public static void onAuthResp(BaseResp resp) {
        // An answer of another type, or one with no login waiting, is ignored.
        if (!(resp instanceof SendAuth.Resp) || authListener == null) {
            return;
        }
        OnWeChatListener listener = authListener;
        // The field is cleared before the call, so each listener is told at most once, and a
        // listener that starts a new login keeps its new listener in place.
        authListener = null;
        // Only ERR_OK counts as success; a cancel or a denial goes to onFailure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(resp);
        } else {
            listener.onFailure(resp);
        }
    }

    public static void onSubscribeResp(BaseResp resp) {
        if (!(resp instanceof SubscribeMessage.Resp) || subscribeListener == null) {
            return;
        }
        OnWeSubscribeListener listener = subscribeListener;
        // Cleared before the call, for the same reason as in onAuthResp.
        subscribeListener = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(resp);
        } else {
            listener.onFailure(resp);
        }
    }

    /**
     * Opens WeChat with the account name on the clipboard, for the user to search it.
     */
    public static void openWeChatWithName(Context context, String name) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The name is copied even when WeChat is not installed.
            clipboard.setPrimaryClip(ClipData.newPlainText("name", name));
        }
        IWXAPI api = api(context);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您的手机未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(context, "已复制“" + name + "”，请在微信中搜索", Toast.LENGTH_LONG).show();
        // Opens WeChat's start screen; the search is left to the user.
        api.openWXApp();
    }
}
