/*
 * Marker interface that declares no methods.
 */
package com.baidu.swan.apps.inlinewidget;

public interface IInlineWidget {
}
