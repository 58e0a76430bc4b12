// Stand-in for the pyramid component framework's Holder: the one component of a kind, taken from a Provider.
package com.baidu.pyramid.annotation.component;

public interface Holder<T> {
    T get();

    void a(Provider<T> provider);
}
