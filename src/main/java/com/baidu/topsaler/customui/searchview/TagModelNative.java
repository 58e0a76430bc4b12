/*
 * Holds a gravity int with a default of 3 and declares DrawableGravity, a marker annotation for
 * parameters.
 */
package com.baidu.topsaler.customui.searchview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class TagModelNative {

    private int gravity = 3;


    /**
     * With SOURCE retention, the annotation is discarded by the compiler and only documents
     * parameters in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    @interface DrawableGravity {

    }

}
