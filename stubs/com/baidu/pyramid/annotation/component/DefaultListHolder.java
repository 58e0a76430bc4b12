// Stand-in for the pyramid component framework's DefaultListHolder: asks its provider once, on first use, and keeps the list.
package com.baidu.pyramid.annotation.component;

import java.util.ArrayList;
import java.util.List;

public class DefaultListHolder<T> implements ListHolder<T> {
    private ListProvider<T> provider;
    private List<T> list;

    public static <T> DefaultListHolder<T> create() {
        return new DefaultListHolder<T>();
    }

    @Override
    public synchronized List<T> getList() {
        if (list == null) {
            List<T> provided = provider == null ? null : provider.getList();
            list = provided == null ? new ArrayList<T>() : provided;
        }
        return list;
    }

    @Override
    public synchronized void setListProvider(ListProvider<T> provider) {
        this.provider = provider;
        this.list = null;
    }
}
