// Plain stand-in for the mini-app engine's DataHolder (the engine is not rebuilt here): its members do nothing or answer empty.
package com.baidu.swan.trace.activity;

import com.baidu.swan.trace.OrderBean;
import java.util.List;

public class DataHolder<T> {
    public DataHolder() {
    }

    public static DataHolder create() {
        return null;
    }

    public DataHolder<List<OrderBean>> setData(List<OrderBean> list) {
        return null;
    }
}
