/*
 * Declares an empty package-private class holding nothing except its no-argument constructor.
 */
package com.baidu.swan.support.v4.view;

class ViewCompatKitKat {
    ViewCompatKitKat() {
    }
}
