// Plain stand-in for the mini-app engine's AdElementInfo (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.game.ad.entity;

import org.json.JSONObject;

/**
 * Both JSONObject constructors discard their argument, so every getter answers zero or null
 * whatever JSON is passed.
 */
public class AdElementInfo {
    public AdElementInfo() {
    }

    public AdElementInfo(JSONObject jSONObject) {
    }

    public AdElementInfo(JSONObject jSONObject, boolean flag) {
    }

    public int getActionType() {
        return 0;
    }

    public CharSequence getAdHtml() {
        return null;
    }

    public CharSequence getAppName() {
        return null;
    }

    public String getClickUrl() {
        return null;
    }

    public int getCloseTime() {
        return 0;
    }

    public CharSequence getDescription() {
        return null;
    }

    public CharSequence getEndFrameHtml() {
        return null;
    }

    public Object getIconUrl() {
        return null;
    }

    public Object getImageUrl() {
        return null;
    }

    public CharSequence getInteractiveEndFrame() {
        return null;
    }

    public CharSequence getPackageName() {
        return null;
    }

    public int getRewardTime() {
        return 0;
    }

    public CharSequence getTitle() {
        return null;
    }
}
