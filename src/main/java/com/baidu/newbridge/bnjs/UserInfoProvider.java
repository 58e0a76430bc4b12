/*
 * Binds every native action a web page can call to the class that handles it, all inside the
 * constructor, so the bindings exist as soon as the provider is created. Each addAction call pairs
 * an action name string with a handler class. UserInfoAction and the two WeChat share actions in
 * this package are among these handlers.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.page.PreLoadSetDataListenerAction;

/**
 * <p>「用户信息」 Action's Provider</p>
 */
public class UserInfoProvider extends ActionProvider {

    /**
     * Pages call the names, not the classes, and the two often differ. For example, pLog is
     * handled by PVAction, openWeChat by WXJumpAction and locationAvalible by
     * HasNearbyPOIsAccessAction, so renaming a string changes what pages must send.
     */
    public UserInfoProvider() {
        // getUserInfo reaches UserInfoAction, whose sync and async paths both return the user data
        // map as JSON.
        addAction("getUserInfo", UserInfoAction.class);
        addAction("getAcs", ACSAction.class);
        addAction("nativePage", JumpActivity.class);
        addAction("pageLog", PageLogAction.class);
        addAction("nativeLogout", LogoutAction.class);
        addAction("nativeUpdate", AppUpdateAction.class);
        addAction("pLog", PVAction.class);
        addAction("audioRecordPage", AudioRecordPageAction.class);
        addAction("callNativeCommuticate", CallNativeCommAction.class);
        addAction("contactPermissionAndroid", ContactPermissionAction.class);
        addAction("calloutMidPhone", PCCallAction.class);
        addAction("createNewSchedule", CreateNewScheduleAction.class);
        addAction("requestAcs", ACSGetAction.class);
        addAction("saveFeedsToStorage", FeedsSaveAction.class);
        addAction("getFeedsFromStorage", FeedsGetAction.class);
        addAction("showFeedDetail", FeedsDetailOpenAction.class);
        addAction("initFeeds", FeedsInitAction.class);
        addAction("requestDimeAuthTuples", DimeAuthGetAction.class);
        addAction("getLeadsPoolVersion", GetLeadsPoolVersionAction.class);
        addAction("registerNativeTabDidChangedListener", MainTabSwitchTrackingAction.class);
        addAction("registerNetworkStatusDidChangedListener", NetworkChangeAction.class);
        addAction("backToMain", BackToMainAction.class);
        addAction("closePopWindowPage", PopupWebWindowCloseAction.class);
        addAction("uploadImgToBos", UploadImgToBosAction.class);
        addAction("previewImagePage", PreviewImgPageAction.class);
        addAction("previewFilePage", PreviewFilePageAction.class);
        addAction("loadFile", LoadFileAction.class);
        addAction("wechatShare", WXShareLeadsAction.class);
        addAction("msgCenterJumpNative", MsgCenterJumpNativeAction.class);
        addAction("openWeChat", WXJumpAction.class);
        // shareLeadsToWechat and shareCardToWechat both open a WeChat mini program share: the
        // first draws a card image for the selected leads, and the second sends a page snapshot.
        addAction("shareLeadsToWechat", WXBatchShareLeadsAction.class);
        // The four speech recognition actions (start, cancel, stop, permission request) are bound
        // to four separate classes, one per name.
        addAction("startAsr", AsrStartAction.class);
        addAction("cancelAsr", AsrCancelAction.class);
        addAction("stopAsr", AsrStopAction.class);
        addAction("reqAsrPermit", AsrReqPermitAction.class);
        addAction("shareCardToWechat", WXShareCardAction.class);
        addAction("getScreenPicUrl", GetScreenWebSnapshotAction.class);
        addAction("locationAvalible", HasNearbyPOIsAccessAction.class);
        addAction("nearbyPOIs", GetNearbyPOIsAction.class);
        // This is the one handler class imported from the hybrid library's page package rather
        // than defined in this package.
        addAction("preLoadSetDataListener", PreLoadSetDataListenerAction.class);
        addAction("showLeadsTipsDot", ShowLeadsTipsDotAction.class);
        addAction("feedback", FeedBackAction.class);
        addAction("shareMiniProgramToWechat", ShareMiniProgramAction.class);
        addAction("enterScheduleDetailPage",ScheduleDetailPageAction.class);
        addAction("annualReport",ShowShareDialogAction.class);
        addAction("shareInfoToWeChat",ShareInfoToWechatAction.class);
        addAction("openWXMiniProgram",OpenWXMiniProgramAction.class);
        addAction("syncScheduleToLocal", AddNativeScheduleAction.class);
        addAction("showResearchAlertView", ShowQuestionnaireAction.class);
        addAction("enterLoginPage", EnterLoginPageAction.class);
        addAction("enterPhoneBindInfoPage", EnterPhoneBindInfoPageAction.class);
        addAction("enterWechatBindInfoPage", EnterWechatBindInfoPageAction.class);
        addAction("fetchLocationInfo", FetchLocationAction.class);
        addAction("querySystemAccess", QuerySystemAccessAction.class);
        addAction("onMounted", OnPageMountedAction.class);
        addAction("callSettingPage", CallSettingPageAction.class);
        addAction("getNetworkConsoleSwitch", GetConsoleSwitchAction.class);

        // These last three bindings sit after a blank line but are registered the same way as the
        // rest.
        addAction("showDial", ShowDialAction.class);
        addAction("saveContacts", SaveContactsAction.class);
        addAction("callByRtc", CallByRtcAction.class);

    }
}
