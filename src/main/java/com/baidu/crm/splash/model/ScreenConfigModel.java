/*
 * Gson-bound splash configuration that stays read-only after parsing, apart from the Fresco flag.
 * SplashView reads its show type, countdown, jump URL, open type and button fields to drive
 * display and clicks.
 */
package com.baidu.crm.splash.model;

import com.google.gson.annotations.SerializedName;

/**
 * 开屏配置相关bean类
 */
public class ScreenConfigModel {
    @SerializedName("b2bScreenShowVersionNo")
    private long versionNo;
    @SerializedName("b2bScreenShowOn")
    private int showOn;
    /**
     * SplashView uses this as the delay in milliseconds before the end event, unless the show type
     * is 2.
     */
    @SerializedName("b2bScreenShowCountDown")
    private int showCountDown;
    @SerializedName("b2bAndroidScreenShowUrl")
    private String androidShowUrl;
    /**
     * The value 2 turns off the countdown in SplashView.
     */
    @SerializedName("b2bScreenShowType")
    private int showType;
    @SerializedName("b2bJumpUrl")
    private String jumpUrl;
    /**
     * SplashView shows its open control only when this is nonzero and the jump URL is non-empty.
     */
    @SerializedName("b2bJumpUrlOpenType")
    private int jumpUrlOpenType;
    @SerializedName("needLoignForJumpUrl")
    private int needLoginForJumpUrl;
    @SerializedName("b2bScreenJumpBtnTitle")
    private String jumpBtnTitle;
    /**
     * Style 1 picks the alternate button layout in SplashView; any other value picks the
     * single-line one.
     */
    @SerializedName("b2bScreenJumpBtnStyle")
    private int jumpBtnStyle;
    @SerializedName("useJavaOnlyFresco")
    private boolean useJavaOnlyFresco;
    @SerializedName("version")
    private String version;

    public String getVersion() {
        return version;
    }

    public long getVersionNo() {
        return versionNo;
    }

    public int getNeedLoginForJumpUrl() {
        return needLoginForJumpUrl;
    }

    public int getShowOn() {
        return showOn;
    }

    public int getShowCountDown() {
        return showCountDown;
    }

    public String getAndroidShowUrl() {
        return androidShowUrl;
    }

    public int getShowType() {
        return showType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getJumpUrlOpenType() {
        return jumpUrlOpenType;
    }

    public String getJumpBtnTitle() {
        return jumpBtnTitle;
    }

    public int getJumpBtnStyle() {
        return jumpBtnStyle;
    }

    public boolean isUseJavaOnlyFresco() {
        return useJavaOnlyFresco;
    }

    public void setUseJavaOnlyFresco(boolean useJavaOnlyFresco) {
        this.useJavaOnlyFresco = useJavaOnlyFresco;
    }
}
