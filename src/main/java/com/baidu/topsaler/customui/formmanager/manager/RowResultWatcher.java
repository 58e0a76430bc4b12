/*
 * Callback receiving a row's changed save maps together with their display maps.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import java.util.List;
import java.util.Map;

public interface RowResultWatcher {
    void onRowResultChanged(List<Map<String, Object>> changes, List<Map<String, Object>> displays);
}
