/*
 * Declares an empty package-private class; it contains nothing but its no-argument constructor.
 */
package com.baidu.swan.support.v4.view;

class ViewCompatGingerbread {
    ViewCompatGingerbread() {
    }
}
