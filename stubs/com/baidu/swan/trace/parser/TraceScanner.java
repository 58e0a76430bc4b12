// Plain stand-in for the mini-app engine's TraceScanner (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.trace.parser;

import com.baidu.swan.trace.OrderBean;
import com.baidu.swan.trace.filter.IScanFilter;
import java.io.File;
import java.util.List;

public class TraceScanner {
    public TraceScanner() {
    }

    private IScanFilter filter;

    public static TraceScanner fromFile(File file) {
        return null;
    }

    public List<OrderBean> scan() {
        return null;
    }

    public void setFilter(IScanFilter iScanFilter) {
        this.filter = iScanFilter;
    }
}
