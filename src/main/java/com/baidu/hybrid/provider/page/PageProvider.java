/*
 * Builds the page bridge's action table. The constructor maps each JS method name to the action
 * class that handles it. setAction lets business code add more actions and wraps onCityChange, so
 * that one underlying action can serve many containers.
 */
package com.baidu.hybrid.provider.page;

import com.baidu.hybrid.provider.ActionProvider;
import com.baidu.hybrid.provider.BaseAction;

/**
 * Native&Javascript桥处理类，处理页面相关桥.
 * */
public class PageProvider extends ActionProvider {

    /**
     * onCityChange is not in the constructor's table; it only arrives through setAction.
     */
    private static final String ACTION_ON_CITY_CHANGE = "onCityChange";

    public PageProvider() {

        addAction("start", StartPageAction.class);
        addAction("back", BackAction.class);
        addAction("exit", ExitAction.class);
        addAction("setPageId", SetPageIdAction.class);
        addAction("getData", GetDataAction.class);
        addAction("registerReceiver", RegisterReceiverAction.class);
        addAction("unRegisterReceiver", UnRegisterReceiverAction.class);
        addAction("sendBroadcast", SendBroadcastAction.class);
        addAction("startBind", StartBindAction.class);
        // startBind is also registered as a ready-made instance with the extra argument "2.2".
        // ActionProvider decides which of the two entries answers a call.
        addAction("startBind", new StartBindActionToLogin(), "2.2");
        addAction("onBtnBackClick", BtnBackClickAction.class);
        addAction("reShow", ReShowAction.class);
        addAction("postMessage", PostMessageAction.class);
        addAction("nativeAlbumPage", GetAlbumAction.class);
        addAction("startPageforResult", StartPageForResultAction.class);
        addAction("loadPage", LoadPageAction.class);
        addAction("leave", PageLeaveAction.class);
        addAction("selectImages", SelectImagesAction.class);
        addAction("uploadImages", UploadImagesAction.class);
        addAction("getScreenshots", GetScreenshots.class);
        addAction("deleteImage", DeleteImage.class);
        addAction("saveImage", SaveImageAction.class);
        addAction("preLoadSetDataListener", PreLoadSetDataListenerAction.class);
        addAction("loadFile", LoadFileAction.class);

    }

    /**
     * 添加业务Action，onCityChange会被包装为OnCityChangedActionProxy
     *
     * @param actionName
     * @param action
     */
    @Override
    public void setAction(String actionName, BaseAction action) {
        if (ACTION_ON_CITY_CHANGE.equals(actionName)) {
            // The proxy's constructor runs the given action right away, so setting onCityChange
            // starts the city listener at once. Each call builds a new proxy with its own callback
            // map.
            super.setAction(actionName, new OnCityChangedActionProxy(action));
        } else {
            super.setAction(actionName, action);
        }
    }

}
