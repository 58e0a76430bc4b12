/*
 * Maps the bridge action name "addLog" to AddLogAction, so the provider can build it when a page
 * calls that action.
 */
package com.baidu.hybrid.provider.statistic;

import com.baidu.hybrid.provider.ActionProvider;

/**
 * Native&Javascript桥处理类，处理统计相关桥 (registered as the "utils" service).
 */
public class StatisticProvider extends ActionProvider {

    public StatisticProvider() {
        addAction("addLog", AddLogAction.class);
    }
}
