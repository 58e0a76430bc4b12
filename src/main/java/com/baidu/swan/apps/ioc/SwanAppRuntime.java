/*
 * Hands each runtime capability of the mini-app framework to callers through one static getter per
 * interface, so callers depend only on the interface type and never on a concrete class. Each
 * getter gets its result in one of four ways. It constructs a new object with new, calls a static
 * getter on a matching _Factory class, calls getInstance on an implementation or on a class nested
 * in the interface, or returns a static DEFAULT constant declared on the interface. The class
 * keeps no fields and shares no state between getters, so there is no required call order. The
 * lifetime and sharing of each returned object follow from whichever of those four paths its
 * getter uses.
 */
package com.baidu.swan.apps.ioc;

import android.app.Application;

import com.baidu.newbridge.swan.empty.SwanAppLocation_Factory;
import com.baidu.newbridge.swan.empty.SwanAppMap_Factory;
import com.baidu.newbridge.swan.empty.SwanAppPayment_Factory;
import com.baidu.newbridge.swan.empty.SwanAppScanCode_Factory;
import com.baidu.newbridge.swan.empty.SwanAppSocialShare_Factory;
import com.baidu.newbridge.swan.empty.SwanAppZidManager_Factory;
import com.baidu.newbridge.swan.empty.UbcStat_Factory;
import com.baidu.newbridge.swan.extension.adapters.DefaultInnerSkipChecker_Factory;
import com.baidu.newbridge.swan.extension.adapters.DefaultSwanPkgLoadStatusImpl_Factory;
import com.baidu.newbridge.swan.extension.adapters.SwanInnerSkipDispatcher_Factory;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.swan.apps.adaptation.implementation.DefaultExceptionUploadManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultFontSizeConfig;
import com.baidu.swan.apps.adaptation.implementation.DefaultISwanAppBlinkImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultOpenUrlDecoratorImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSmartLaunchTracer;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppAdQuickAppShortcut;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppBgMusicPlayer;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppBrotliDecrypt;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppChooseMediaCompressImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppCloudRequestImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppCommonParamImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppDocumentImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppFavor;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppFeedbackImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppGuideImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHistoryImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHostConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHostDownloadManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppHostEvent;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLifecycleImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLogManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppLogSystem;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppMessenger;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppNightModeImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPageInfo;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPerformanceImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPrefetchImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPreloadImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppPushIdImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppResourceRelease;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppRuntimeConfigImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppSettingsPageExt;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppShortCutImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppSoManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppTeenModeImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppUBC;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanAppVrVideoPlayerImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanDisplayImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanGameCenterImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanOpenAppConfig;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanRealNameVerifyImpl;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanTTSEventManager;
import com.baidu.swan.apps.adaptation.implementation.DefaultSwanWebViewInspect;
import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppNightMode;
import com.baidu.swan.apps.adaptation.interfaces.AbsSwanAppTeenMode;
import com.baidu.swan.apps.adaptation.interfaces.IBdtls;
import com.baidu.swan.apps.adaptation.interfaces.IContentHelper;
import com.baidu.swan.apps.adaptation.interfaces.IFontSizeConfig;
import com.baidu.swan.apps.adaptation.interfaces.IHostRelatedConfig;
import com.baidu.swan.apps.adaptation.interfaces.IInnerSkipChecker;
import com.baidu.swan.apps.adaptation.interfaces.IInnerSkipDispatcher;
import com.baidu.swan.apps.adaptation.interfaces.IOpenUrlDecorator;
import com.baidu.swan.apps.adaptation.interfaces.ISmartLaunchTracer;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAbTest;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAccount;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdDownload;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAdQuickAppShortcut;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppAuthDialogBuilder;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBgMusicPlayer;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBlink;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBoxPrivateBehavior;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppBrotliDecrypt;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseAddress;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppChooseMediaCompress;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCloudRequest;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCommonParam;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppCookie;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppDocument;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFavor;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppFeedback;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppGuide;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHistory;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostDownloadManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppHostEvent;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppImage;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppInlineWidget;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLaunchState;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLifecycle;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppLogSystem;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppMessenger;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppMyApplet;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppNotifyStatus;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppOpenStat;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageHistory;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPageInfo;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPrefetch;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPreload;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppPushId;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppReadContacts;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRebateInfo;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppResourceRelease;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppRuntimeConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSettingsPageExt;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppShortCut;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppSoManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppUBC;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppVrVideoPlayer;
import com.baidu.swan.apps.adaptation.interfaces.ISwanAppWebViewExt;
import com.baidu.swan.apps.adaptation.interfaces.ISwanDevicePerformance;
import com.baidu.swan.apps.adaptation.interfaces.ISwanDisplay;
import com.baidu.swan.apps.adaptation.interfaces.ISwanGameCenter;
import com.baidu.swan.apps.adaptation.interfaces.ISwanOpenAppConfig;
import com.baidu.swan.apps.adaptation.interfaces.ISwanRealNameVerify;
import com.baidu.swan.apps.adaptation.interfaces.ISwanSailor;
import com.baidu.swan.apps.adaptation.interfaces.ISwanTTSEventManager;
import com.baidu.swan.apps.adaptation.interfaces.ISwanTaskDescriptionSupplier;
import com.baidu.swan.apps.adaptation.interfaces.ISwanWebViewInspect;
import com.baidu.swan.apps.adaptation.interfaces.IUbcStat;
import com.baidu.swan.apps.adaptation.interfaces.IWebViewManagerFactory;
import com.baidu.swan.apps.adaptation.interfaces.apkfetcher.ISwanApkFetcher;
import com.baidu.swan.apps.adaptation.interfaces.filefetcher.ISwanFileFetcher;
import com.baidu.swan.apps.adaptation.webview.impl.SailorWebViewManagerFactory;
import com.baidu.swan.apps.core.prefetch.image.fresco.ISwanAppImageRequestWrapper;
import com.baidu.swan.apps.engine.IV8EngineProviderFactory;
import com.baidu.swan.apps.engine.impl.DefaultV8EngineProviderFactory;
import com.baidu.swan.apps.ioc.interfaces.IBdWebViewCompat;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppCalendar;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppChooseInvoice;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppExtension;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppLocation;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppMap;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppPayment;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppPkgLoadStatus;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppScanCode;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppSocialShare;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppVideoPlayer;
import com.baidu.swan.apps.ioc.interfaces.ISwanAppZidManager;
import com.baidu.swan.apps.optimization.quotasaver.ISwanQuotaSaverConfig;
import com.baidu.swan.apps.setting.oauth.SwanAppAuthDialogBuilder;
import com.baidu.swan.apps.upload.IBosManager;
import com.baidu.swan.apps.upload.IExceptionUploadManager;
import com.baidu.swan.bdprivate.account.SwanAppAccountImpl_Factory;
import com.baidu.swan.bdprivate.address.SwanAppChooseAddressImpl_Factory;
import com.baidu.swan.bdprivate.cookie.PrivateSwanAppCookieImpl;
import com.baidu.swan.bdprivate.extensions.rebate.RebateInfoManager_Factory;
import com.baidu.swan.bdprivate.invoice.SwanAppChooseInvoiceImpl_Factory;
import com.baidu.swan.bdtls.impl.BdtlsImpl;
import com.baidu.swan.facade.adaptation.FacadeBoxPrivateBehavior_Factory;
import com.baidu.swan.facade.adaptation.FacadeMenuExtension_Factory;
import com.baidu.swan.facade.adaptation.FacadeWebViewExt;
import com.baidu.swan.facade.bdtls.FacadeSwanAppPmsRequestImpl_Factory;
import com.baidu.swan.facade.bdtls.SwanHostRelatedConfigImpl;
import com.baidu.swan.facade.extension.SwanAppExtendSchemeImpl_Factory;
import com.baidu.swan.facade.fresco.SwanAppOpenSourceImageRequestWrapperImpl;
import com.baidu.swan.facade.history.page.SwanAppPageHistory;
import com.baidu.swan.facade.init.delayinit.SwanAppLaunchStateImplImpl;
import com.baidu.swan.facade.picture.adaptation.FacadeSwanAppImageImpl_Factory;
import com.baidu.swan.facade.requred.openstat.SwanAppOpenStatImpl_Factory;
import com.baidu.swan.facade.requred.webview.AbTestImpl;
import com.baidu.swan.facade.requred.webview.SwanSailorImpl;
import com.baidu.swan.facade.upload.BosManagerFacadeImpl_Factory;
import com.baidu.swan.facade.utils.ContentHelperImpl_Factory;
import com.baidu.swan.menu.ISwanAppMenuExtension;
import com.baidu.swan.pms.network.ioc.ISwanAppPmsRequest;
import com.baidu.swan.videoplayer.inline.video.SwanAppInlineWidgetImpl;
import com.baidu.swan.videoplayer.media.video.impl.SwanAppVideoPlayerImpl;

/**
 * Has only static members and is final, so it cannot be subclassed and is used without creating an
 * instance. No getter takes arguments, branches or checks for null. To replace an implementation,
 * change only the body of the matching getter; callers keep compiling because they see only the
 * declared return type.
 */
public final class SwanAppRuntime {
    /**
     * Forwards to AppRuntime instead of caching the Application here. The value returned is
     * whatever AppRuntime holds at the moment of the call, so any lifecycle timing rules come from
     * AppRuntime and not from this class.
     */
    public static Application getApplication() {
        return AppRuntime.getApplication();
    }

    /**
     * Builds a fresh DefaultSwanAppCommonParamImpl on every call, so two calls give two distinct
     * objects. A caller that stores state in the returned object must keep its own reference,
     * because the next call will not hand back that state.
     */
    public static ISwanAppCommonParam getCommonParam() {
        return new DefaultSwanAppCommonParamImpl();
    }

    /**
     * Delegates to the factory's getInstance. Whether repeated calls share one object is therefore
     * decided inside SwanAppSocialShare_Factory and not here. The scan code, map, payment,
     * location, zid manager and UBC stat getters all use the same pattern.
     */
    public static ISwanAppSocialShare getSocialShare() {
        return SwanAppSocialShare_Factory.getInstance();
    }

    /**
     * New DefaultSwanAppResourceRelease per call; the method itself holds nothing to release.
     */
    public static ISwanAppResourceRelease getResourceRelease() {
        return new DefaultSwanAppResourceRelease();
    }

    /**
     * The A/B test implementation comes from the facade webview package rather than from the
     * adaptation defaults, and a new AbTestImpl is allocated on each call.
     */
    public static ISwanAppAbTest getAbTest() {
        return new AbTestImpl();
    }

    /**
     * Delegates to a named static getter on FacadeMenuExtension_Factory rather than to
     * getInstance. Any caching of the menu extension lives in that factory.
     */
    public static ISwanAppMenuExtension getMenuExtension() {
        return FacadeMenuExtension_Factory.getFacadeMenuExtension();
    }

    /**
     * The account object comes from a bdprivate factory. How many account objects exist across
     * calls is up to SwanAppAccountImpl_Factory.
     */
    public static ISwanAppAccount getAccount() {
        return SwanAppAccountImpl_Factory.getSwanAppAccountImpl();
    }

    /**
     * Same factory-delegation pattern as getAccount, drawing from the bdprivate address package.
     */
    public static ISwanAppChooseAddress getChooseAddress() {
        return SwanAppChooseAddressImpl_Factory.getSwanAppChooseAddressImpl();
    }

    /**
     * Returns the ISwanAppChooseInvoice type from the ioc.interfaces package, which is supplied by
     * the bdprivate invoice factory.
     */
    public static ISwanAppChooseInvoice getChooseInvoice() {
        return SwanAppChooseInvoiceImpl_Factory.getSwanAppChooseInvoiceImpl();
    }

    public static ISwanAppScanCode getScanCode() {
        return SwanAppScanCode_Factory.getInstance();
    }

    /**
     * New DefaultSwanAppFeedbackImpl on every call.
     */
    public static ISwanAppFeedback getFeedback() {
        return new DefaultSwanAppFeedbackImpl();
    }

    public static ISwanAppAdDownload getAdDownload() {
        // Uses the default class nested inside the interface itself, so no separate implementation
        // file is involved. getApkFetcher, getFileFetcher, getCalendar, getNotifyStatus,
        // getReadContacts and getMyApplet follow the same pattern. Because classes declared inside
        // an interface are implicitly static, new works on them without an outer instance.
        return new ISwanAppAdDownload.DefaultSwanAppAdDownloadImpl();
    }

    public static ISwanApkFetcher getApkFetcher() {
        return new ISwanApkFetcher.DefaultImpl();
    }

    /**
     * Same nested-DefaultImpl pattern as getApkFetcher; a new fetcher is made per call.
     */
    public static ISwanFileFetcher getFileFetcher() {
        return new ISwanFileFetcher.DefaultImpl();
    }

    public static ISwanAppMap getMap() {
        return SwanAppMap_Factory.getInstance();
    }

    /**
     * New DefaultSwanAppConfigImpl per call. Any configuration it reads is looked up by that
     * object, not cached here.
     */
    public static ISwanAppConfig getConfig() {
        return new DefaultSwanAppConfigImpl();
    }

    /**
     * Allocates a new SwanAppVideoPlayerImpl from the videoplayer module on each call. Two callers
     * therefore never receive the same player object from this method.
     */
    public static ISwanAppVideoPlayer getVideoPlayer() {
        return new SwanAppVideoPlayerImpl();
    }

    /**
     * Image support comes from the facade picture factory rather than from a Default* class.
     */
    public static ISwanAppImage getImage() {
        return FacadeSwanAppImageImpl_Factory.getFacadeSwanAppImageImpl();
    }

    public static ISwanAppPayment getPayment() {
        return SwanAppPayment_Factory.getInstance();
    }

    /**
     * New DefaultSwanAppChooseMediaCompressImpl per call.
     */
    public static ISwanAppChooseMediaCompress getChooseMediaCompress() {
        return new DefaultSwanAppChooseMediaCompressImpl();
    }

    public static ISwanAppDocument getDocument() {
        return new DefaultSwanAppDocumentImpl();
    }

    /**
     * Location is obtained through SwanAppLocation_Factory.getInstance, following the same
     * delegation pattern as getSocialShare.
     */
    public static ISwanAppLocation getLocation() {
        return SwanAppLocation_Factory.getInstance();
    }

    /**
     * New DefaultSwanAppCloudRequestImpl per call; no request state survives between calls to this
     * getter.
     */
    public static ISwanAppCloudRequest getCloudRequest() {
        return new DefaultSwanAppCloudRequestImpl();
    }

    public static ISwanRealNameVerify getRealNameVerify() {
        return new DefaultSwanRealNameVerifyImpl();
    }

    /**
     * New DefaultSwanAppHistoryImpl per call. This is distinct from getPageHistory, which returns
     * a different interface and implementation.
     */
    public static ISwanAppHistory getHistory() {
        return new DefaultSwanAppHistoryImpl();
    }

    /**
     * The declared return type is the abstract class AbsSwanAppNightMode rather than an interface,
     * so any replacement implementation must extend that class.
     */
    public static AbsSwanAppNightMode getNightMode() {
        return new DefaultSwanAppNightModeImpl();
    }

    /**
     * Same rule as getNightMode: a replacement must extend AbsSwanAppTeenMode, because the return
     * type is an abstract class.
     */
    public static AbsSwanAppTeenMode getTeenMode() {
        return new DefaultSwanAppTeenModeImpl();
    }

    public static ISwanAppBlink getBlink() {
        return new DefaultISwanAppBlinkImpl();
    }

    /**
     * Returns the ISwanDevicePerformance interface backed by DefaultSwanAppPerformanceImpl,
     * constructed anew on each call.
     */
    public static ISwanDevicePerformance getDevicePerformance() {
        return new DefaultSwanAppPerformanceImpl();
    }

    /**
     * The cookie implementation comes from the bdprivate cookie package rather than from the
     * adaptation defaults, and a new one is constructed per call.
     */
    public static ISwanAppCookie getCookie() {
        return new PrivateSwanAppCookieImpl();
    }

    /**
     * Unlike most Default* classes here, the player is fetched with getInstance instead of new.
     * The implementation class therefore decides whether a single player is shared across callers.
     */
    public static ISwanAppBgMusicPlayer getBgMusicPlayer() {
        return DefaultSwanAppBgMusicPlayer.getInstance();
    }

    /**
     * getPreload and getPrefetch each construct their own default object per call. The two share
     * nothing through this class.
     */
    public static ISwanAppPreload getPreload() {
        return new DefaultSwanAppPreloadImpl();
    }

    public static ISwanAppPrefetch getPrefetch() {
        return new DefaultSwanAppPrefetchImpl();
    }

    /**
     * The extension interface is satisfied by the extend-scheme implementation from the facade
     * extension factory.
     */
    public static ISwanAppExtension getExtension() {
        return SwanAppExtendSchemeImpl_Factory.getSwanAppExtendSchemeImpl();
    }

    public static ISwanAppCalendar getCalendar() {
        return new ISwanAppCalendar.DefaultSwanAppCalendarImpl();
    }

    /**
     * New DefaultSwanAppLifecycleImpl per call. Any listener state kept inside it belongs to that
     * one object.
     */
    public static ISwanAppLifecycle getLifecycle() {
        return new DefaultSwanAppLifecycleImpl();
    }

    public static ISwanAppPushId getPushId() {
        return new DefaultSwanAppPushIdImpl();
    }

    /**
     * Open statistics come from SwanAppOpenStatImpl_Factory in the facade openstat package.
     */
    public static ISwanAppOpenStat getOpenStat() {
        return SwanAppOpenStatImpl_Factory.getSwanAppOpenStatImpl();
    }

    /**
     * The annotation makes the compiler warn at every call site. The method still works and
     * returns a new DefaultSwanAppUBC on each call.
     */
    @Deprecated
    public static ISwanAppUBC getUbc() {
        return new DefaultSwanAppUBC();
    }

    /**
     * The package load status object is provided by the extension adapters factory rather than
     * being constructed here.
     */
    public static ISwanAppPkgLoadStatus getPkgLoadStatus() {
        return DefaultSwanPkgLoadStatusImpl_Factory.getDefaultSwanPkgLoadStatusImpl();
    }

    public static ISwanAppNotifyStatus getNotifyStatus() {
        return new ISwanAppNotifyStatus.DefaultSwanAppNotifyStatusImpl();
    }

    /**
     * Private-behaviour hooks are delegated to FacadeBoxPrivateBehavior_Factory.
     */
    public static ISwanAppBoxPrivateBehavior getBoxPrivateBehavior() {
        return FacadeBoxPrivateBehavior_Factory.getFacadeBoxPrivateBehavior();
    }

    /**
     * New DefaultSwanAppRuntimeConfigImpl per call.
     */
    public static ISwanAppRuntimeConfig getRuntimeConfig() {
        return new DefaultSwanAppRuntimeConfigImpl();
    }

    /**
     * Allocates a new SwanSailorImpl from the facade webview package each time it is called.
     */
    public static ISwanSailor getSailor() {
        return new SwanSailorImpl();
    }

    /**
     * Inline widget support is built from the videoplayer inline package, with a new object per
     * call.
     */
    public static ISwanAppInlineWidget getInlineWidget() {
        return new SwanAppInlineWidgetImpl();
    }

    /**
     * The page history implementation comes from the facade history package, and a new object is
     * created per call.
     */
    public static ISwanAppPageHistory getPageHistory() {
        return new SwanAppPageHistory();
    }

    public static ISwanAppPageInfo getPageInfo() {
        return new DefaultSwanAppPageInfo();
    }

    /**
     * Returns a new SwanAppAuthDialogBuilder from the oauth settings package. Each caller
     * therefore gets its own builder and does not share partially built state with another caller.
     */
    public static ISwanAppAuthDialogBuilder getAuthDialogBuilder() {
        return new SwanAppAuthDialogBuilder();
    }

    public static ISwanAppSoManager getSoManager() {
        return new DefaultSwanAppSoManager();
    }

    /**
     * Same getInstance delegation as getSocialShare, so sharing of the zid manager is decided by
     * its factory.
     */
    public static ISwanAppZidManager getZidManager() {
        return SwanAppZidManager_Factory.getInstance();
    }

    /**
     * The launch state implementation comes from the facade delayinit package and is allocated per
     * call.
     */
    public static ISwanAppLaunchState getLaunchState() {
        return new SwanAppLaunchStateImplImpl();
    }

    public static ISwanAppVrVideoPlayer getVrVideoPlayer() {
        return new DefaultSwanAppVrVideoPlayerImpl();
    }

    /**
     * Returns a new FacadeWebViewExt per call, supplying the webview extension from the facade
     * adaptation package.
     */
    public static ISwanAppWebViewExt getWebViewExt() {
        return new FacadeWebViewExt();
    }

    public static ISwanGameCenter getGameCenter() {
        return new DefaultSwanGameCenterImpl();
    }

    /**
     * New DefaultSwanAppBrotliDecrypt per call.
     */
    public static ISwanAppBrotliDecrypt getBrotliDecrypt() {
        return new DefaultSwanAppBrotliDecrypt();
    }

    /**
     * Rebate information is provided by the bdprivate rebate factory rather than constructed here.
     */
    public static ISwanAppRebateInfo getRebateInfo() {
        return RebateInfoManager_Factory.getRebateInfoManager();
    }

    /**
     * getLogSystem and getLogManager return separate interfaces, each backed by its own new
     * default object per call.
     */
    public static ISwanAppLogSystem getLogSystem() {
        return new DefaultSwanAppLogSystem();
    }

    public static ISwanAppLogManager getLogManager() {
        return new DefaultSwanAppLogManager();
    }

    /**
     * New DefaultSwanAppMessenger per call. Messages sent through one instance are handled by that
     * instance's code, not by this class.
     */
    public static ISwanAppMessenger getMessenger() {
        return new DefaultSwanAppMessenger();
    }

    public static ISwanAppSettingsPageExt getSettingsPageExt() {
        return new DefaultSwanAppSettingsPageExt();
    }

    public static ISwanAppGuide getGuide() {
        return new DefaultSwanAppGuideImpl();
    }

    public static ISwanAppAdQuickAppShortcut getAdQuickAppShortcut() {
        return new DefaultSwanAppAdQuickAppShortcut();
    }

    /**
     * New DefaultOpenUrlDecoratorImpl per call.
     */
    public static IOpenUrlDecorator getOpenUrlDecorator() {
        return new DefaultOpenUrlDecoratorImpl();
    }

    public static IFontSizeConfig getFontSizeConfig() {
        return new DefaultFontSizeConfig();
    }

    /**
     * UbcStat_Factory.getInstance supplies the IUbcStat object, so its lifetime is set by that
     * factory.
     */
    public static IUbcStat getUbcStat() {
        return UbcStat_Factory.getInstance();
    }

    public static ISmartLaunchTracer getSmartLaunchTracer() {
        return new DefaultSmartLaunchTracer();
    }

    /**
     * New BdtlsImpl on every call. Any state it keeps internally is not carried over to the object
     * returned by a later call.
     */
    public static IBdtls getBdtls() {
        return new BdtlsImpl();
    }

    /**
     * Content helper comes from the facade utils factory.
     */
    public static IContentHelper getContentHelper() {
        return ContentHelperImpl_Factory.getContentHelperImpl();
    }

    /**
     * getInnerSkipDispatcher and getInnerSkipChecker come from two different factories in the
     * extension adapters package. They are obtained independently and are not linked by this
     * class.
     */
    public static IInnerSkipDispatcher getInnerSkipDispatcher() {
        return SwanInnerSkipDispatcher_Factory.getSwanInnerSkipDispatcher();
    }

    public static IInnerSkipChecker getInnerSkipChecker() {
        return DefaultInnerSkipChecker_Factory.getDefaultInnerSkipChecker();
    }

    /**
     * Image request wrapping is supplied by the facade image-request wrapper, with a new one built
     * per call.
     */
    public static ISwanAppImageRequestWrapper getImageRequestWrapper() {
        return new SwanAppOpenSourceImageRequestWrapperImpl();
    }

    /**
     * PMS requests are routed through the facade bdtls factory, so the network request
     * implementation lives outside this class.
     */
    public static ISwanAppPmsRequest getPmsRequest() {
        return FacadeSwanAppPmsRequestImpl_Factory.getFacadeSwanAppPmsRequestImpl();
    }

    /**
     * The upload manager is obtained from BosManagerFacadeImpl_Factory in the facade upload
     * package.
     */
    public static IBosManager getBosManager() {
        return BosManagerFacadeImpl_Factory.getBosManagerFacadeImpl();
    }

    /**
     * New DefaultExceptionUploadManager per call.
     */
    public static IExceptionUploadManager getExceptionUploadManager() {
        return new DefaultExceptionUploadManager();
    }

    public static ISwanOpenAppConfig getOpenAppConfig() {
        return new DefaultSwanOpenAppConfig();
    }

    /**
     * Returns a factory object rather than a webview manager. A new SailorWebViewManagerFactory is
     * created per call, and the managers themselves come from calls made on that factory.
     */
    public static IWebViewManagerFactory getWebViewManagerFactory() {
        return new SailorWebViewManagerFactory();
    }

    /**
     * Like getWebViewManagerFactory, this hands out a new factory on each call. Engine providers
     * are produced by the returned DefaultV8EngineProviderFactory, not by this method.
     */
    public static IV8EngineProviderFactory getV8EngineProviderFactory() {
        return new DefaultV8EngineProviderFactory();
    }

    public static ISwanTTSEventManager getTtsEventManager() {
        return new DefaultSwanTTSEventManager();
    }

    /**
     * getHostRelatedConfig and getHostConfig return different interfaces. The first is backed by
     * the facade bdtls SwanHostRelatedConfigImpl; the second is backed by an adaptation default.
     */
    public static IHostRelatedConfig getHostRelatedConfig() {
        return new SwanHostRelatedConfigImpl();
    }

    public static ISwanAppHostConfig getHostConfig() {
        return new DefaultSwanAppHostConfigImpl();
    }

    public static ISwanAppHostDownloadManager getHostDownloadManager() {
        return new DefaultSwanAppHostDownloadManager();
    }

    /**
     * New DefaultSwanAppHostEvent per call.
     */
    public static ISwanAppHostEvent getHostEvent() {
        return new DefaultSwanAppHostEvent();
    }

    public static ISwanAppFavor getFavor() {
        return new DefaultSwanAppFavor();
    }

    /**
     * New DefaultSwanAppShortCutImpl per call. This is separate from getAdQuickAppShortcut, which
     * returns another interface.
     */
    public static ISwanAppShortCut getShortCut() {
        return new DefaultSwanAppShortCutImpl();
    }

    /**
     * Returns the interface's DEFAULT field instead of allocating. Interface fields are implicitly
     * static and final, so every call yields the same reference; getTaskDescriptionSupplier works
     * the same way.
     */
    public static ISwanQuotaSaverConfig getQuotaSaverConfig() {
        return ISwanQuotaSaverConfig.DEFAULT;
    }

    public static ISwanAppReadContacts getReadContacts() {
        return new ISwanAppReadContacts.DefaultReadContacts();
    }

    public static ISwanAppMyApplet getMyApplet() {
        return new ISwanAppMyApplet.DefaultSwanAppMyAppletImpl();
    }

    /**
     * New DefaultSwanWebViewInspect per call.
     */
    public static ISwanWebViewInspect getWebViewInspect() {
        return new DefaultSwanWebViewInspect();
    }

    /**
     * New DefaultSwanDisplayImpl per call.
     */
    public static ISwanDisplay getDisplay() {
        return new DefaultSwanDisplayImpl();
    }

    public static ISwanTaskDescriptionSupplier getTaskDescriptionSupplier() {
        return ISwanTaskDescriptionSupplier.DEFAULT;
    }

    /**
     * Calls getInstance on the Default class nested in IBdWebViewCompat. Whether repeated calls
     * share one object is therefore decided by that nested class.
     */
    public static IBdWebViewCompat getBdWebViewCompat() {
        return IBdWebViewCompat.Default.getInstance();
    }
}
