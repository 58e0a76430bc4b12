package com.baidu.newbridge.tracking;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.google.gson.reflect.TypeToken;

final class TrackingApi$7 extends TypeToken<UniApiResultGateway<String>> {
    TrackingApi$7() {
    }
}
