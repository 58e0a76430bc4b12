/*
 * Event model for the lifecycle API, parcelable so that it can cross processes. The parcel holds
 * type, appId, token, nightMode and sendNightModeMsg in that order, with the booleans written as 1
 * or 0. The reading constructor must mirror the writing order exactly. pending is not parceled, so
 * a received copy always has pending false. isValid requires a non-null event with non-empty appId
 * and type; token may be null.
 */
package com.baidu.swan.api.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 接口传递的事件统一为此模型
 */
public class SwanAppLifecycleEvent implements Parcelable{

    /**
     * Selects the handler in SwanLifecycleCallback.onEvent, for example "onNightModeChange".
     */
    public String type;

    public String appId;
    public String token;

    public boolean nightMode;
    public boolean sendNightModeMsg;

    /**
     * Kept only in this process, since writeToParcel leaves it out.
     */
    public boolean pending;

    public SwanAppLifecycleEvent(String appId, String type) {
        this.appId = appId;
        this.type = type;
    }

    protected SwanAppLifecycleEvent(Parcel in) {
        type = in.readString();
        appId = in.readString();
        token = in.readString();
        // Any value other than 1 reads as false.
        nightMode = in.readInt() == 1;
        sendNightModeMsg = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(appId);
        dest.writeString(token);
        dest.writeInt(nightMode ? 1 : 0);
        dest.writeInt(sendNightModeMsg ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static boolean isValid(SwanAppLifecycleEvent event) {
        // TextUtils.isEmpty is true for both null and "", so an event built with appId "" is
        // invalid.
        return event != null && !TextUtils.isEmpty(event.appId) && !TextUtils.isEmpty(event.type);
    }

    @Override
    public String toString() {
        return "SwanAppLifecycleEvent{" +
                "type='" + type + '\'' +
                ", appId='" + appId + '\'' +
                ", token='" + token + '\'' +
                ", isNightMode=" + nightMode +
                ", isSendNightModeMsg=" + sendNightModeMsg +
                '}';
    }

    public static final Parcelable.Creator<SwanAppLifecycleEvent> CREATOR = new Parcelable.Creator<SwanAppLifecycleEvent>() {
        @Override
        public SwanAppLifecycleEvent createFromParcel(Parcel in) {
            return new SwanAppLifecycleEvent(in);
        }

        @Override
        public SwanAppLifecycleEvent[] newArray(int size) {
            return new SwanAppLifecycleEvent[size];
        }
    };
}
