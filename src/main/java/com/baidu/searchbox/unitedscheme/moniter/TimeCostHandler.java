package com.baidu.searchbox.unitedscheme.moniter;

/**
 * Told of a timed scheme step that took longer than the monitor's threshold.
 */
public interface TimeCostHandler {
}
