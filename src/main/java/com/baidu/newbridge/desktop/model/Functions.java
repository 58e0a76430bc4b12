/*
 * Empty serializable class with no fields or methods of its own.
 */
package com.baidu.newbridge.desktop.model;

import java.io.Serializable;

public class Functions implements Serializable {
}
