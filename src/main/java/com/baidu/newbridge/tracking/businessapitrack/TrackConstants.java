/*
 * Declares an empty interface with no constants or methods in it.
 */
package com.baidu.newbridge.tracking.businessapitrack;

public interface TrackConstants {
}
