/*
 * Declares an empty package-private class containing only a no-argument constructor.
 */
package com.baidu.swan.support.v4.view;

class ViewCompatJellybeanMr1 {
    ViewCompatJellybeanMr1() {
    }
}
