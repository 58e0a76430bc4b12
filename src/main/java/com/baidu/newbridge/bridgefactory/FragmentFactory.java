package com.baidu.newbridge.bridgefactory;

/**
 * <pre>
 * 创建fragment的工厂
 * </pre>
 */
public class FragmentFactory {

}
