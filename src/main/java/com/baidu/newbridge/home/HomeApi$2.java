package com.baidu.newbridge.home;

import com.baidu.common.gateway.api.UniApiResultGateway;
import com.google.gson.reflect.TypeToken;

/**
 * Keeps UniApiResultGateway<Integer> at runtime so a wrapped response can be parsed.
 */
final class HomeApi$2 extends TypeToken<UniApiResultGateway<Integer>> {
}
