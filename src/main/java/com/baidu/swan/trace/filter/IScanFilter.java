package com.baidu.swan.trace.filter;

import com.baidu.swan.trace.OrderBean;

public interface IScanFilter {
    boolean accept(OrderBean orderBean);
}
