/*
 * Empty interface; implementing classes gain nothing but the type.
 */
package com.baidu.swan.apps.inlinewidget.video.widget;

public interface IInlineVideo {
}
