/*
 * Declares an empty public class with no constants or methods.
 */
package com.baidu.topsaler.customui.formmanager;

public class FormConstant {

}
