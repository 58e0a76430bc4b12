/*
 * Marks a service method as callable by name. RUNTIME retention lets reflection find it, and
 * runOnUIThread, true by default, chooses the UI thread.
 */
package com.baidu.cid.plugin.sdk.platform.module;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NaServiceAnnotation {
    boolean runOnUIThread() default true;
}
