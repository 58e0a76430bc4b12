// Plain stand-in for the mini-app engine's TraceUtils (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.trace.utils;

import com.baidu.swan.trace.OrderBean;
import java.util.List;

public class TraceUtils {
    public TraceUtils() {
    }

    public static void writeToFile(List<OrderBean> list, String text) {
    }
}
