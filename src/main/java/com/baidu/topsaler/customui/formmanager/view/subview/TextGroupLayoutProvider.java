/*
 * Serializable group layout provider that adds no behaviour of its own.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import com.baidu.topsaler.customui.formmanager.view.GroupLayoutProvider;

import java.io.Serializable;

public class TextGroupLayoutProvider implements GroupLayoutProvider, Serializable {

}
