/*
 * Marker interface for row validators, typed by layout provider, with an enum naming two failure
 * kinds.
 */
package com.baidu.topsaler.customui.formmanager.manager;

import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;

import java.io.Serializable;

public interface RowValidator<ItemProvider extends RowLayoutProvider>  {


    enum ValidatorFailedType implements Serializable{
        NOT_NULL, CONSTRAINT_FAILED
    }
}
