package com.baidu.swan.apps.util.typedbox;

import com.baidu.swan.apps.runtime.SwanEvent;

public class TypedMapping<T1, T2> {
    public TypedMapping() {
    }

    public Boolean map(SwanEvent.Impl impl) {
        return null;
    }
}
