/*
 * Serializable holder for a deep link's seven known query values, plus a map of any other
 * parameters, as filled by DeepLinkUtils.parseDeepLink. The constructor sets the seven values
 * once, and setters may change them later. extraParams is a public mutable map that the
 * constructor always creates, so it is never null right after construction.
 */
package com.baidu.newbridge.utils.deeplink;

import com.baidu.newbridge.utils.KeepAttr;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DeepLinkModel implements KeepAttr, Serializable {
    /**
     * Receives the value of the invokeFrom query parameter from DeepLinkUtils. The getter and
     * setter follow this field's spelling.
     */
    private String invokeForm;
    private String launchApp;
    private String action;
    private String jumpType;
    private String pageType;
    private String compId;
    private String compPage;
    public static final String JUMP_TO_WECHAT_NOTICE_SETTING = "jump_to_wechat_notice_setting";
    /**
     * Maps each query parameter name outside the seven known ones to its first value. It is
     * serialized together with the model.
     */
    public Map<String, String> extraParams;

    public DeepLinkModel(String invokeForm, String launchApp, String action,
                         String jumpType, String pageType, String compId, String compPage) {
        this.invokeForm = invokeForm;
        this.launchApp = launchApp;
        this.action = action;
        this.jumpType = jumpType;
        this.pageType = pageType;
        this.compId = compId;
        this.compPage = compPage;
        // Created here so that parseDeepLink can add entries directly without a null check.
        extraParams = new HashMap<>();

    }

    public String getInvokeForm() {
        return invokeForm;
    }

    public void setInvokeForm(String invokeForm) {
        this.invokeForm = invokeForm;
    }

    public String getLaunchApp() {
        return launchApp;
    }

    public void setLaunchApp(String launchApp) {
        this.launchApp = launchApp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getCompId() {
        return compId;
    }

    public void setCompId(String compId) {
        this.compId = compId;
    }

    public String getCompPage() {
        return compPage;
    }

    public void setCompPage(String compPage) {
        this.compPage = compPage;
    }

}
