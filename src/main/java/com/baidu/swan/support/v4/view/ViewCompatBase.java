/*
 * Declares an empty package-private class whose only member is a no-argument constructor.
 */
package com.baidu.swan.support.v4.view;

class ViewCompatBase {
    ViewCompatBase() {
    }
}
