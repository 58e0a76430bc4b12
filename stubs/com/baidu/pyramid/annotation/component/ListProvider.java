// Stand-in for the pyramid component framework's ListProvider: hands out the list of registered components.
package com.baidu.pyramid.annotation.component;

import java.util.List;

public interface ListProvider<T> {
    List<T> getList();
}
