/*
 * Class-level annotation, kept at runtime so it can be read by reflection, that names which hint
 * and layout provider classes a form type uses.
 */
package com.baidu.topsaler.customui.autoform.annotations;

import com.baidu.topsaler.customui.autoform.provider.HintProvider;
import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.SimpleHintProvider;
import com.baidu.topsaler.customui.autoform.provider.SimpleLayoutProvider;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Form {
    /**
     * Provider class that turns a label into hint text; by default SimpleHintProvider, which puts
     * a fixed input prompt before the label.
     */
    Class<? extends HintProvider> hintProvider() default SimpleHintProvider.class;

    /**
     * Layout provider class for the form; by default the single label-plus-text-input layout.
     */
    Class<? extends LayoutProvider> layoutProvider() default SimpleLayoutProvider.class;
}
