// Stand-in for the pyramid component framework's DefaultHolder: asks its provider once, on first use, and keeps the component.
package com.baidu.pyramid.annotation.component;

public class DefaultHolder<T> implements Holder<T> {
    private Provider<T> provider;
    private T component;

    public static <T> DefaultHolder<T> Sc() {
        return new DefaultHolder<T>();
    }

    @Override
    public synchronized T get() {
        if (component == null && provider != null) {
            component = provider.get();
        }
        return component;
    }

    @Override
    public synchronized void a(Provider<T> provider) {
        this.provider = provider;
        this.component = null;
    }
}
