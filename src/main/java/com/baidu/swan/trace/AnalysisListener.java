/*
 * Callback with two notifications that mark the start and the end of an analysis.
 */
package com.baidu.swan.trace;

public interface AnalysisListener {

    void onAnalysisStart();

    void onAnalysisEnd();
}
