package com.baidu.newbridge.home;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.baidu.newbridge.home.model.CustNumBean;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps UniApiResultGateway<CustNumBean> at runtime so a wrapped response can be parsed.
 */
final class HomeApi$3 extends TypeToken<UniApiResultGateway<CustNumBean>> {
}
