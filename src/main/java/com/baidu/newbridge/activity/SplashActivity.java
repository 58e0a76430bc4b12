/*
 * Launch screen: it checks the app signature, reads deep-link query parameters into model fields,
 * and shows the splash view plus a first-run agreement dialog before deciding where the user goes.
 * init registers the kick-out handler, parses the link, wires the splash callbacks and calls
 * showAgreementDialog. Both agreement acceptance and the end or skip of the splash reach
 * finishSplash, which does nothing until agreementAccepted is true. finishSplash then clears
 * notifications, binds the remote session and calls checkLoginAndRoute. That method calls
 * gotoMainPage, which forwards the launching intent and parsed models to MainTabActivity or to the
 * login flow and then finishes.
 */
package com.baidu.newbridge.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.baidu.blink.msg.ipc.BlkClientBus;
import com.baidu.blink.utils.BlkLogUtil;
import com.baidu.blink.utils.JudgementUtil;
import com.baidu.commonkit.util.ApkUtils;
import com.baidu.crm.splash.OnSplashShowListener;
import com.baidu.crm.splash.SplashView;
import com.baidu.crm.splash.model.ScreenConfigModel;
import com.baidu.hybrid.Pages;
import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.application.SDKUtil;
import com.baidu.newbridge.baidupush.BaiduPush;
import com.baidu.newbridge.baidupush.BaiduPushMessageReceiver;
import com.baidu.newbridge.config.model.OpenConfigData;
import com.baidu.newbridge.config.screen.SplashConfigManger;
import com.baidu.newbridge.config.utils.MarketOpenUtils;
import com.baidu.newbridge.db.UsersDBUtil;
import com.baidu.newbridge.entity.User;
import com.baidu.newbridge.logic.LoginLogic;
import com.baidu.newbridge.login.manger.CheckLoginTokenListener;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.scrumdomain.client.customer.utils.CustomerH5Utils;
import com.baidu.newbridge.scrumdomain.client.customer2c.CustomerAuthManager;
import com.baidu.newbridge.scrumdomain.sale.smartcard.util.ShenCeTrackUtils;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.CheckSign;
import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.LogoutUtils;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.baidu.newbridge.utils.StatUtil;
import com.baidu.newbridge.utils.agreement.AgreementState;
import com.baidu.newbridge.utils.agreement.AgreementUtils;
import com.baidu.newbridge.utils.data.model.AnnualBillModel;
import com.baidu.newbridge.utils.data.model.FengYunListModel;
import com.baidu.newbridge.utils.data.model.FengYunModel;
import com.baidu.newbridge.utils.data.model.MSiteInfoModel;
import com.baidu.newbridge.utils.data.model.SMSDesignatedModel;
import com.baidu.newbridge.utils.deeplink.DeepLinkUtils;
import com.baidu.newbridge.utils.permission.PermissionControler;
import com.baidu.newbridge.welcome.WelcomeView;
import com.baidu.newbridge.welcome.WelcomePagerAdapter;
import com.baidubce.util.StringUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.xiaomi.mipush.sdk.MiPushClient;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseFragActivity {


    /**
     * Public tag built from the class's simple name plus a suffix, so other code can key
     * permission handling to this screen.
     */
    public static final String permissionTag = SplashActivity.class.getSimpleName() + "-permission";
    /**
     * Lower-cased userName query parameter from the launch URI; it is passed to MainTabActivity or
     * to the login screen when not empty.
     */
    private String username;
    private MSiteInfoModel msiteInfoModel;
    private FengYunListModel fengYunListModel;
    private FengYunModel fengYunModel;
    private String wechatData;
    private SMSDesignatedModel smsDesignatedModel;
    private AnnualBillModel annualBillModel;
    private SplashView splashView;
    /**
     * Gate for finishSplash. Splash end or skip callbacks that fire before the user agrees are
     * ignored, so routing happens at most after agreement.
     */
    private boolean agreementAccepted;
    /**
     * Static, so a leads-detail URL set in gotoMainPage outlives the activity that finishes right
     * before Pages.open uses it. It is reset to null after opening.
     */
    private static String targetUrl;

    /**
     * Receives UI events after init registers it with UIEvent; onDestroy removes it, so no message
     * reaches a destroyed activity.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case -16777198:
                    // Both logout variants pass a callback that clears mHasShownKickOut and
                    // dismisses the dialog, so a later kick-out can show its dialog again.
                    LogoutUtils.logout(SplashActivity.this, () -> onKickOutDialogClosed());
                    break;
                case -16777197:
                    LogoutUtils.logoutUser(SplashActivity.this, () -> onLogoutDialogClosed());
                    break;
                case -16777196:
                    LogoutUtils.showProcessingDialog(SplashActivity.this);
                    break;
                case -16777195:
                    LogoutUtils.handleLogoutTimeout(SplashActivity.this);
                    break;
                default:
                    break;
            }
        }

        // Clears the flag and the dialog once the kick-out dialog is closed.
        private void onKickOutDialogClosed() {
            SplashActivity.this.mHasShownKickOut = false;
            SplashActivity.this.dismissDialog();
        }

        private void onLogoutDialogClosed() {
            SplashActivity.this.mHasShownKickOut = false;
            SplashActivity.this.dismissDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the app as not yet started while the launch screen runs.
        NewBridgeApplication.appStarted = false;
        String phoneInfo = "";
        try {
            // Device info goes only into the open-app log line. Any exception leaves it as an
            // empty string, so logging still happens.
            phoneInfo = android.os.Build.MANUFACTURER.toLowerCase() + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        BlkLogUtil.d("userAction", "openApp!!!!" + phoneInfo);
        // Resets the push receiver's counter on every cold launch of this screen.
        BaiduPushMessageReceiver.num = 0;
        // When the signature check returns false the activity asks to finish. onCreate itself does
        // nothing more after that.
        if (!checkAppSign()) {
            // 未通过签名校验
            finish();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // splashView is assigned in init, so it can be null before layout setup or when init
        // failed early; the null checks guard that.
        if (splashView != null) {
            splashView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashView != null) {
            splashView.onPause();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    /**
     * app签名校验
     */
    private boolean checkAppSign() {
        // 校验签名
        CheckSign checkSign = new CheckSign();
        // Delegates entirely to CheckSign; the boolean it returns decides whether onCreate
        // finishes the activity.
        return checkSign.checkSignature(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the permission controller and unregisters the handler so UIEvent keeps no
        // reference to this activity.
        PermissionControler.release();
        UIEvent.getInstance().remove(handler);
    }


    /**
     * 进入下一页面
     */
    private void gotoMainPage(boolean isLogin) {
        // Stops splash video playback before leaving, whichever branch is taken below.
        if (splashView != null) {
            splashView.stopVideo();
        }
        Intent intent;
        if (isLogin) {
            // Reuses the launching intent and only retargets its class, so every original extra
            // and data URI reaches MainTabActivity unchanged, plus the extras added below.
            intent = getIntent();
            intent.setClass(SplashActivity.this, MainTabActivity.class);
            // jump_target defaults to 1 and is read only for the log line here.
            int target = intent.getIntExtra("jump_target", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            LogUtil.i("SplashActivity", "target gotoMainPage " + target + " intent " + intent);
            // 自动登录成功
            if (!StringUtils.isEmpty(username)) {
                intent.putExtra("username", username);
            }
            // The SMS model is forwarded only when parseDeepLink built it from invokeFrom=smsLink.
            if (null != smsDesignatedModel && "smsLink".equals(smsDesignatedModel.getKey())) {
                intent.putExtra("smsLink", smsDesignatedModel);
            }
            if (null != msiteInfoModel) {
                intent.putExtra(MSiteInfoModel.MSITE_KEY, msiteInfoModel);
            }
            if (null != fengYunListModel) {
                intent.putExtra("h5", fengYunListModel);
            }
            if (null != fengYunModel) {
                intent.putExtra("msite", fengYunModel);
            }
            if (null != annualBillModel) {
                intent.putExtra("billKey", annualBillModel);
            }
            // Copies the WeChat payload under a second key MainTabActivity expects; an empty
            // payload is not copied.
            if (isFromWechat()) {
                String data = intent.getStringExtra("INTET_WX_DATA");
                if (!TextUtils.isEmpty(data)) {
                    intent.putExtra("MESSAGE_FROM_WECHAT", data);
                }
            }
            // Maps launcher shortcuts to a tab: shortcut_visitor gives page 1 and shortcut_clues
            // gives page 2. shortcut_customer counts as a shortcut elsewhere but adds no page
            // extra here.
            if (isShortcutIntent()) {
                Uri uri = intent.getData();
                if (uri != null) {
                    switch (uri.toString()) {
                        case "shortcut_visitor":
                            intent.putExtra("INTENT_SHOW_PAGE", 1);
                            break;
                        case "shortcut_clues":
                            intent.putExtra("INTENT_SHOW_PAGE", 2);
                            break;
                    }
                }
            }
            Uri uri = intent.getData();
            Log.d("deeplink", "judge deeplink here!");
            if (uri != null && "crm.baidu.com".equals(uri.getHost()) && "aifanfan".equals(uri.getScheme())) {
                intent.putExtra("jump_to_wechat_notice_setting",
                        DeepLinkUtils.parseDeepLink(uri));
            }

            // Any external entry point (deep link, push, WeChat or shortcut) tells MainTabActivity
            // to suppress its startup dialogs.
            if (isFromDeepLink() || isFromPush() || isFromWechat() || isShortcutIntent()) {
                intent.putExtra("INTENT_HIDE_DIALOG", true);
            }

            //白名单分组
            if (AccountUtils.isWhiteUcUser()) {
                // The white-list group id is stored per UC id under a key suffixed with that id,
                // and it defaults to 0 when absent.
                int whiteGroupId = PreferencesUtil.getInt("pref_key_white_user_key_" + AccountUtils.getNewUcId(), 0);
                intent.putExtra("white_group_", whiteGroupId);
            }

            // Query parameters are read only when the intent has a data URI. An absent or empty
            // parameter stays null.
            String strHfLinkType = null;
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("hfLinkType"))) {
                strHfLinkType = uri.getQueryParameter("hfLinkType");
            }
            String leadsId = null;
            if (uri != null && !TextUtils.isEmpty(uri.getQueryParameter("leadsId"))) {
                leadsId = uri.getQueryParameter("leadsId");
            }
            // hfLinkType "0" just opens page 2. "1" also builds a leads-detail URL; its last
            // argument is "1" only when the user has customer-list auth, is not flagged as a sub
            // user, and leadsId is present. Every other case passes "0". For example, hfLinkType=1
            // with a leadsId but no auth builds the URL with "0". Other values add nothing.
            if (!TextUtils.isEmpty(strHfLinkType)) {
                if ("0".equals(strHfLinkType)) {
                    intent.putExtra("INTENT_SHOW_PAGE", 2);
                } else if ("1".equals(strHfLinkType)) {
                    if (CustomerAuthManager.hasCustomerListAuth()) {
                        if (!AccountUtils.isSubUserIdFlag() && !TextUtils.isEmpty(leadsId)) {
                            intent.putExtra("INTENT_SHOW_PAGE", 2);
                            targetUrl = CustomerH5Utils.buildLeadsDetailUrl("2", leadsId, "1");
                        } else {
                            intent.putExtra("INTENT_SHOW_PAGE", 2);
                            targetUrl = CustomerH5Utils.buildLeadsDetailUrl("2", leadsId, "0");
                        }
                    } else {
                        intent.putExtra("INTENT_SHOW_PAGE", 2);
                        targetUrl = CustomerH5Utils.buildLeadsDetailUrl("2", leadsId, "0");
                    }
                }
            }

            startActivity(intent);

        } else {
            // Without a valid login the stored account is reset before the full login screen
            // opens.
            LoginLogic.resetAccount();

            gotoLogin(null);
        }
        // Ends the page statistic that init started with the same page id.
        StatUtil.onPageEnd(NewBridgeApplication.context, "app_103000");
        overridePendingTransition(R.anim.activity_anim_scale_in, R.anim.activity_anim_keep);
        // The splash always finishes after routing. The static targetUrl lets Pages.open run after
        // finish and still use the page set above.
        finish();
        if (!TextUtils.isEmpty(targetUrl)) {
            Pages.open(context, targetUrl);
            targetUrl = null;
        }

    }


    /**
     * 前往登录页面
     */
    private void gotoLogin(String type) {

        // Hands every parsed deep-link model and the WeChat data to the login flow, so after login
        // the same destinations can be reached. The annual bill model is not passed here.
        AccountUtils.startLoginFull(SplashActivity.this, username, smsDesignatedModel, msiteInfoModel, null, fengYunListModel, fengYunModel, type, null, wechatData);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void prepareContentView() {
        // ignore
    }

    /**
     * Called by the base activity to set up the screen. Any exception is logged and falls back to
     * showAgreementDialog(true), so the user can still reach routing.
     */
    @Override
    protected void init() {
        LogUtil.d("启动", "tag");
        try {
            StatUtil.onPageStart(NewBridgeApplication.context, "app_103000");//统计开屏页面
            // Registration here pairs with the removal in onDestroy.
            UIEvent.getInstance().register(getApplicationContext(), handler);
            if (isFromWechat()) {
                // WeChat data is captured now because gotoLogin needs wechatData; gotoMainPage
                // reads the extra again from the intent itself.
                String data = getIntent().getStringExtra("INTET_WX_DATA");
                if (!TextUtils.isEmpty(data)) {
                    wechatData = data;
                }
            }
            // Must run before any routing, since gotoMainPage and gotoLogin read the model fields
            // it fills.
            parseDeepLink();
            splashView = findViewById(R.id.splash_view);
            splashView.setUseOpenBtn(true);
            splashView.setOnSplashShowListener(new OnSplashShowListener() {
                @Override
                public void onSplashShow(ScreenConfigModel screenConfigModel) {
                    TrackUtil.trackEvent("app_103000","pv");
                    SensorsDataAPI.sharedInstance().track("app_launch_screen", ShenCeTrackUtils.buildLocationModule("开屏展现"));

                }

                @Override
                public boolean onSplashClick(ScreenConfigModel screenConfigModel) {
                    SensorsDataAPI.sharedInstance().track("app_launch_screen", ShenCeTrackUtils.buildButtonName("开屏跳转"));

                    //点击开屏跳转
                    return handleSplashOpenScreen(screenConfigModel);
                }

                @Override
                public void onSplashSkip(ScreenConfigModel screenConfigModel) {
                    //点击跳过
                    finishSplash();
                    SensorsDataAPI.sharedInstance().track("app_launch_screen", ShenCeTrackUtils.buildButtonName("跳过"));

                    TrackUtil.trackEvent("app_103000","open_screen_skip");
                }

                @Override
                public void onSplashEnd(ScreenConfigModel screenConfigModel) {
                    finishSplash();
                }
            });
            final WelcomeView welcomeView = findViewById(R.id.welcome_gv);
            welcomeView.setOnWelcomeListener(new WelcomePagerAdapter.OnWelcomeListener() {
                @Override
                public void onStart() {
                    // Moving past the welcome pages leads into the same agreement check as init.
                    onWelcomeNext();
                }
            });
            // The welcome view stays hidden, so in this flow onWelcomeNext is reached only if
            // other code shows it again.
            welcomeView.setVisibility(View.GONE);

            showAgreementDialog(false);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(SplashActivity.class.getSimpleName(), "init Splash view failed...");
            showAgreementDialog(true);
        }

    }

    private void onWelcomeNext() {
        showAgreementDialog(false);
    }

    /**
     * Entry point for leaving the splash. It may be called from several callbacks, and each call
     * that passes the agreement gate runs the full sequence again.
     */
    private void finishSplash() {
        if (!agreementAccepted) {
            return;
        }
        // Reports a push click from the launch intent before clearing all notifications, both the
        // system ones and those from the Xiaomi push client.
        BaiduPush.trackPushClick(getIntent());
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        MiPushClient.clearNotification(context);
        // app启动统计
        StatUtil.onEvent("BEE_APP_ON");
        // 绑定aidl服务
        BlkClientBus.getInstance().doBindRemoteSession(getApplicationContext());
        checkLoginAndRoute();
    }

    private void checkLoginAndRoute() {
        // A stored logout flag stops auto-login for white-list users even when a UC id is saved.
        boolean clean = PreferencesUtil.getBoolean("pref_key_logout_key", false);
        if (AccountUtils.isWhiteUcUser()) {
            if (AccountUtils.getNewUcId() > 0 && !clean) {
                // Token check is asynchronous, so gotoMainPage runs later from the callback with
                // the check result.
                AccountUtils.checkUcToken(AccountUtils.getNewUcId(), isSuccess -> onAutoLoginResult(isSuccess));
            } else {
                gotoMainPage(false);
            }
        } else { // 多ID登录流程
            // For non-white-list users the latest stored user decides which token counts. An
            // account containing ':' needs the acc token, other accounts need the UC token. If
            // that token is empty, or no user is stored, routing goes to login.
            final User user = UsersDBUtil.getInstance().getLatestLoginUser();
            if (user != null) {
                if (JudgmentUtil.isNotEmpty(user.account) && user.account.contains(":")) {
                    String accToken = AccountUtils.getAccToken();
                    gotoMainPage(!TextUtils.isEmpty(accToken));
                } else {
                    String ucToken = AccountUtils.getUcToken();
                    gotoMainPage(!TextUtils.isEmpty(ucToken));
                }
            } else {
                gotoMainPage(false);
            }
        }
    }

    private void onAutoLoginResult(boolean isSuccess) {
        gotoMainPage(isSuccess);
    }

    /**
     * 解析Deep Link
     */
    public void parseDeepLink() {
        // Without a data URI none of the deep-link fields are set and they stay null.
        Uri uri = getIntent().getData();
        if (null == uri) {
            return;
        }
        LogUtil.e("SplashActivity", "url: " + uri);
        Log.d("SplashActivity", "url: " + uri);
        LogUtil.e("SplashActivity", "query: " + uri.getQuery());
        String invokeFrom = uri.getQueryParameter("invokeFrom");
        if (!JudgementUtil.isEmpty(invokeFrom)) {

            // invokeFrom=dx only records a tracking event. smsLink builds the SMS model from the
            // h5url and content parameters, which may be null.
            if ("dx".equals(invokeFrom)) {
                TrackUtil.trackEvent("app_104000", "outer_invokeFrom_shortMessage");
            }

            if ("smsLink".equals(invokeFrom)) {
                String h5UrlString = uri.getQueryParameter("h5url");
                String contentString = uri.getQueryParameter("content");
                smsDesignatedModel = new SMSDesignatedModel();
                smsDesignatedModel.setKey(invokeFrom);
                smsDesignatedModel.setH5url(h5UrlString);
                smsDesignatedModel.setContent(contentString);
            }
        }
        // Reassigned on every call, so a URI without userName leaves username null.
        username = uri.getQueryParameter("userName");
        if (!TextUtils.isEmpty(username)) {
            username = username.toLowerCase();
        }
        //msite需求解析
        parseMSiteParams(uri);
        //专属页参数
        parseSpecParams(uri);
        // The three parsers fill separate fields. parseMSiteParams steps aside whenever specKey is
        // present, so one URI never yields both the MSite and spec models.
        parseBillParams(uri);
    }

    private void parseBillParams(Uri uri) {
        String billKey = uri.getQueryParameter("billKey");
        // Only a non-empty billKey creates the model; otherwise annualBillModel stays as it was.
        if (TextUtils.isEmpty(billKey)) {
            return;
        }
        annualBillModel = new AnnualBillModel();
        annualBillModel.setBillKey(billKey);
    }

    /**
     * 解析ST参数
     */
    private void parseSpecParams(Uri uri) {
        String specKey = uri.getQueryParameter("specKey");
        String fromFyt = uri.getQueryParameter("specParamFrom");
        // Acts only when specKey is exactly midPhoneBind and specParamFrom is set. An h5 source
        // gets the light model and an msite source gets the full one; other sources produce
        // nothing.
        if (TextUtils.isEmpty(specKey) || TextUtils.isEmpty(fromFyt)) {
            return;
        }
        if (!"midPhoneBind".equals(specKey)) {
            return;
        }

        if ("h5".equals(fromFyt)) {
            fengYunListModel = new FengYunListModel();
            fengYunListModel.setSpecKey(specKey);
            fengYunListModel.setSpecParamFrom(fromFyt);
        }

        if ("msite".equals(fromFyt)) {
            String fromUcId = uri.getQueryParameter("fromUcId");
            String fromName = uri.getQueryParameter("fromName");
            String loginName = uri.getQueryParameter("loginName");
            String relId = uri.getQueryParameter("relId");
            String ownerType = uri.getQueryParameter("ownerType");
            String ownerId = uri.getQueryParameter("ownerUserId");
            String orgId = uri.getQueryParameter("toOrgId");
            // ownerType and ownerUserId are copied but not required; the other five parameters
            // must all be non-empty or no model is made.
            if (!TextUtils.isEmpty(fromUcId) && !TextUtils.isEmpty(fromName)
                    && !TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(relId)
                    && !TextUtils.isEmpty(orgId)) {
                fengYunModel = new FengYunModel();
                fengYunModel.setSpecKey(specKey);
                fengYunModel.setSpecParamFrom(fromFyt);
                fengYunModel.setUcId(fromUcId);
                fengYunModel.setUcName(fromName);
                fengYunModel.setOrgName(loginName);
                fengYunModel.setLeadsId(relId);
                fengYunModel.setOwnerType(ownerType);
                fengYunModel.setOwnerUserId(ownerId);
                fengYunModel.setToOrgId(orgId);
            }
        }
    }

    /**
     * 解析msite需求字段
     */
    private void parseMSiteParams(Uri uri) {
        String msiteKey = uri.getQueryParameter("msiteKey");
        String specKey = uri.getQueryParameter("specKey");
        // A specKey means the link belongs to parseSpecParams, so MSite parsing is skipped even
        // when msiteKey matches.
        if (!TextUtils.isEmpty(specKey)){
            return;
        }
        // msiteKey must equal MSiteInfoModel.MSITE_KEY exactly, which is also the extra key
        // gotoMainPage uses to forward the model.
        if (TextUtils.isEmpty(msiteKey) || !msiteKey.equals(MSiteInfoModel.MSITE_KEY)) {
            return;
        }
        String fromUcId = uri.getQueryParameter("fromUcId");
        String fromName = uri.getQueryParameter("fromName");
        String loginName = uri.getQueryParameter("loginName");
        String relId = uri.getQueryParameter("relId");
        String ownerType = uri.getQueryParameter("ownerType");
        String ownerId = uri.getQueryParameter("ownerUserId");
        String orgId = uri.getQueryParameter("toOrgId");
        if (!TextUtils.isEmpty(fromUcId) && !TextUtils.isEmpty(fromName)
                && !TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(relId)
                && !TextUtils.isEmpty(orgId)) {
            msiteInfoModel = new MSiteInfoModel();
            msiteInfoModel.setMsiteKey(msiteKey);
            msiteInfoModel.setUcId(fromUcId);
            msiteInfoModel.setUcName(fromName);
            msiteInfoModel.setOrgName(loginName);
            msiteInfoModel.setLeadsId(relId);
            msiteInfoModel.setOwnerType(ownerType);
            msiteInfoModel.setOwnerUserId(ownerId);
            msiteInfoModel.setToOrgId(orgId);
        }
    }


    /**
     * 显示协议弹框
     *
     * @param isError 是否是捕获出异常的状态
     */
    private void showAgreementDialog(final boolean isError) {
        // When the user has already agreed, the dialog is skipped. The flag is set before
        // onAgreementHandled so its finishSplash call can proceed, and push settings are applied
        // only after that routing has started.
        if (AgreementState.getInstance().isAgreed()) {
            agreementAccepted = true;
            onAgreementHandled(isError);

            BaiduPush.initPushSettings(getApplicationContext());
            TrackUtil.trackEvent("native_custom_6_11_" + getClass().getName(), "pv");
            return;
        }
        // Page-view tracking stays off until the user confirms, and onConfirm turns it back on.
        setTracePVEnable(false);//关闭pv，需要在点击同意之后再统计
        SpannableString spannableString = new SpannableString(
                "请您务必阅读并充分理解《服务协议》《中间号服务协议》和《隐私声明》（点击查看更多详细内容）各项条款，点击“同意”表示您已阅读并同意全部条款内容，我们将为您提供全新的产品体验和服务。");

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementUtils.openAgreement(SplashActivity.this, "userAgreement", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link color without underline; this override is repeated for each clickable
                // title.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementUtils.openAgreement(SplashActivity.this, "interNumber", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 17, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AgreementUtils.openAgreement(SplashActivity.this, "privateAgreement", true);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, 27, 33, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        AgreementUtils.showAgreementDialog(context, "协议和声明", spannableString, new AgreementUtils.TipDialogCallback() {
            @Override
            public void onConfirm() {

                // The flag must be true before onAgreementHandled, or finishSplash would return
                // without routing.
                agreementAccepted = true;
                setTracePVEnable(true);

                // 初始化百度push
                SDKUtil.initBaiduPush(NewBridgeApplication.getInstance());
                // The SDKs and push are initialized only after the user agrees.
                SDKUtil.initSdk(getApplication(), getApplicationContext());
                BaiduPush.initPushSettings(getApplicationContext());


                AgreementState.getInstance().setAgreed(true);
                // The agreement is persisted together with the current app version name, so
                // AgreementState can tell later launches that it was accepted.
                PreferencesUtil.putString("key_agreement_local_app_version", ApkUtils.getVersionName());

                onAgreementHandled(isError);
            }

            @Override
            public void onCancel() {
                // Declining closes the launch screen without routing anywhere.
                finish();
            }
        });
    }

    /**
     * 用户同意协议后的处理
     */
    private void onAgreementHandled(boolean isError) {
        new SplashConfigManger();
        if (!isFromPush() && !isFromWechat() && !isFromDeepLink()) {
            isShortcutIntent();
        }

        // Routes as soon as the agreement is handled, whether or not the splash has finished
        // showing.
        finishSplash();
    }

    private boolean isFromPush() {
        boolean isFromPush = false;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing intent or extra counts as not from push; isFromWechat below follows the
            // same rule for from_wechat.
            isFromPush = intent.getBooleanExtra("from_push", false);
        }
        return isFromPush;
    }

    /**
     * 是否为deep link触发
     */
    private boolean isFromDeepLink() {
        Uri uri = getIntent().getData();
        // Two URI forms count as deep links: scheme aifanfan with host crm.baidu.com, or https
        // with host aifanfan.baidu.com. The second crm check repeats the first and does not change
        // the result.
        boolean isFromDeepLinkFlag = uri != null && "crm.baidu.com".equals(uri.getHost()) && "aifanfan".equals(uri.getScheme());
        if (uri != null && "aifanfan.baidu.com".equals(uri.getHost()) && "https".equals(uri.getScheme())) {
            isFromDeepLinkFlag = true;
        }
        if (uri != null && "crm.baidu.com".equals(uri.getHost()) && "aifanfan".equals(uri.getScheme())) {
            isFromDeepLinkFlag = true;
        }
        Log.d("SplashActivity", "fromDeepLink = " + isFromDeepLinkFlag);
        return isFromDeepLinkFlag;
    }

    private boolean isFromWechat() {
        boolean isFromWechat = false;
        Intent intent = getIntent();
        if (intent != null) {
            isFromWechat = intent.getBooleanExtra("from_wechat", false);
        }
        return isFromWechat;
    }

    /**
     * 是否为长按桌面图标触发
     */
    private boolean isShortcutIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String dataStr = uri.toString();
            // Matches the whole URI string against the three shortcut names rather than any host
            // or path.
            if ("shortcut_visitor".equals(dataStr) || "shortcut_clues".equals(dataStr)
                    || "shortcut_customer".equals(dataStr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 处理开屏跳转逻辑
     *
     * @param model 配置model数据
     */
    private boolean handleSplashOpenScreen(final ScreenConfigModel model) {
        // With no model or an empty jump URL, the splash is told there is no URL to open, and
        // false is returned so the caller knows the click did nothing.
        if (model == null || TextUtils.isEmpty(model.getJumpUrl())) {
            splashView.setOpenUrl(false);
            return false;
        }

        final MarketOpenUtils marketOpenUtils = new MarketOpenUtils(SplashActivity.this);
        marketOpenUtils.setLoginTokenListener(new CheckLoginTokenListener() {
            @Override
            public void onUnauthorized() {
                // If the target needs a login the user lacks, normal routing takes over.
                finishSplash();
            }
        });
        OpenConfigData openConfigData = new OpenConfigData();
        // Open type 4 always needs login. Any other type needs login only when needLoginForJumpUrl
        // is 1; for example, type 2 with flag 0 opens without login.
        if (model.getJumpUrlOpenType() == 4) {
            openConfigData.setNeedLogin(true);
        } else {
            openConfigData.setNeedLogin(model.getNeedLoginForJumpUrl() == 1);
        }
        openConfigData.setOpenType(model.getJumpUrlOpenType());
        openConfigData.setUrl(model.getJumpUrl());
        // 开启页面
        boolean isOpenSuccess = marketOpenUtils.openByConfig(openConfigData);
        // When opening fails the splash continues to normal routing. True is still returned below,
        // because the click was handled.
        if (!isOpenSuccess) {
            finishSplash();
        }
        //跟踪具体页面跳转
        try {
            // Records the landing URL; a JSON failure is only printed and does not affect the
            // return value.
            if (!TextUtils.isEmpty(openConfigData.getUrl())) {
                JSONObject properties = new JSONObject();
                properties.put("landing_url", openConfigData.getUrl());
                SensorsDataAPI.sharedInstance().track("app_launch_screen", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

}
