package com.baidu.swan.trace.filter;

public interface IScanFilter {
}
