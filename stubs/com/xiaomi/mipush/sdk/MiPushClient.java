// Stand-in for the Xiaomi push SDK's MiPushClient: this build has no Xiaomi push channel, so no push notification of that channel is ever shown and there is none to clear.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /** Clears the notifications that the push channel posted; this channel posts none. */
    public static void clearNotification(Context context) {
    }
}
