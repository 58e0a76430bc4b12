/*
 * Declares an empty package-private class; its single member is a no-argument constructor.
 */
package com.baidu.swan.support.v4.view;

class ViewCompatLollipop {
    ViewCompatLollipop() {
    }
}
