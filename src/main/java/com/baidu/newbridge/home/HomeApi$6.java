package com.baidu.newbridge.home;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.home.model.HomeIndicatorBean;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps UniApiResultGateway<HomeIndicatorBean> at runtime so a wrapped response can be parsed.
 */
final class HomeApi$6 extends TypeToken<UniApiResultGateway<HomeIndicatorBean>> {
}
