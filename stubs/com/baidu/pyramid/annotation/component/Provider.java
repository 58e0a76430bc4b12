// Stand-in for the pyramid component framework's Provider: makes the one component of a kind.
package com.baidu.pyramid.annotation.component;

public interface Provider<T> {
    T get();
}
