/*
 * Serializable bind result passed to BaiduPushListener.onBind. Its Builder fills itself on
 * construction from values BdPushUtils saved, fixes osType to "ANDROID", and stores
 * Build.MANUFACTURER in osVersion.
 */
package com.baidu.push.param;

import android.content.Context;
import android.os.Build;

import com.baidu.push.BdPushUtils;

import java.io.Serializable;

public class BaiDuPushBindParam implements Serializable {

    public static class Builder implements Serializable {
        private String userId;
        private String channelId;
        private String agentPackage;
        private String osType = "ANDROID";
        private String osVersion;

        public Builder(Context context) {
            this.userId = BdPushUtils.getUserId(context);
            this.channelId = BdPushUtils.getChannelId(context);
            this.agentPackage = BdPushUtils.getSavedPackageName(context);
            this.osVersion = Build.MANUFACTURER;
        }
    }

}
