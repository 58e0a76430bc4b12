/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.newbridge.mine.collect.view;

public class CollectViewModelConstant {

}
