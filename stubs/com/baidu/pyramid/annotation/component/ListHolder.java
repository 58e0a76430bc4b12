// Stand-in for the pyramid component framework's ListHolder: the components of one kind, taken from a ListProvider.
package com.baidu.pyramid.annotation.component;

import java.util.List;

public interface ListHolder<T> {
    List<T> getList();

    void setListProvider(ListProvider<T> provider);
}
