/*
 * Declares an empty public class that holds no constants or other members.
 */
package com.baidu.newbridge.scrumdomain.communicate;

public class CommunConstants {

}
