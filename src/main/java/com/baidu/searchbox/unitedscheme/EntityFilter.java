/*
 * RxJava predicate that passes only UnitedSchemeEntity instances, returning the instanceof test as
 * a Boolean.
 */
package com.baidu.searchbox.unitedscheme;

import rx.functions.Func1;

class EntityFilter implements Func1 {

    public Boolean isEntity(Object obj) {
        return obj instanceof UnitedSchemeEntity;
    }

    @Override
    public Object call(Object obj) {
        return isEntity(obj);
    }
}
