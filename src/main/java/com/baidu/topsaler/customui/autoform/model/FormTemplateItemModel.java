/*
 * Declares an empty model class with no fields or methods.
 */
package com.baidu.topsaler.customui.autoform.model;

public class FormTemplateItemModel {
}
