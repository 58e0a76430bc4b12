package com.baidu.swan.trace;

import com.baidu.swan.trace.filter.IScanFilter;
import com.baidu.swan.trace.parser.TraceScanner;
import com.baidu.swan.trace.utils.TraceUtils;

import java.io.File;
import java.util.List;

/**
 * Parses the trace file, keeps only beans that pass shouldKeep, writes them to the trace path plus
 * ".txt", then opens the result screen.
 */
class SwanMethodTrace$2 implements Runnable {
    SwanMethodTrace swanMethodTrace;

    @Override
    public void run() {
        TraceScanner scanner = TraceScanner.fromFile(new File(swanMethodTrace.getTraceFilePath()));
        scanner.setFilter(new IScanFilter() {
            @Override
            public boolean accept(OrderBean orderBean) {
                return swanMethodTrace.shouldKeep(orderBean);
            }
        });
        List<OrderBean> parseData = scanner.scan();
        TraceUtils.writeToFile(parseData, swanMethodTrace.getTraceFilePath() + ".txt");
        swanMethodTrace.showTraceResult(parseData);
    }
}
