package com.baidu.newbridge.tracking;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.google.gson.reflect.TypeToken;

final class TrackingApi$5 extends TypeToken<UniApiResultGateway<Long>> {
    TrackingApi$5() {
    }
}
