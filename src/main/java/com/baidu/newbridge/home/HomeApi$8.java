package com.baidu.newbridge.home;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.home.model.LeadsPoolAuthBean;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps UniApiResultGateway<LeadsPoolAuthBean> at runtime so a wrapped response can be parsed.
 */
final class HomeApi$8 extends TypeToken<UniApiResultGateway<LeadsPoolAuthBean>> {
}
