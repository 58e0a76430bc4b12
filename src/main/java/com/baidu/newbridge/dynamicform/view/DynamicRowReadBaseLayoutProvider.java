/*
 * Base for read-only row providers that also accept an InputLimit.
 */
package com.baidu.newbridge.dynamicform.view;

public abstract class DynamicRowReadBaseLayoutProvider implements DynamicRowLayoutProvider {

    public abstract void setInputLimit(InputLimit inputLimit);
}
