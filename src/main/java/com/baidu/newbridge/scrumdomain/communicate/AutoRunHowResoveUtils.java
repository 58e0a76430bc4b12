/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.baidu.newbridge.scrumdomain.communicate;

public class AutoRunHowResoveUtils {

}
