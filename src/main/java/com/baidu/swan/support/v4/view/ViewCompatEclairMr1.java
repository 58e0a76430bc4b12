/*
 * Declares an empty package-private class with just a no-argument constructor and no other
 * members.
 */
package com.baidu.swan.support.v4.view;

class ViewCompatEclairMr1 {
    ViewCompatEclairMr1() {
    }
}
