/*
 * Declares an empty package-private class with a no-argument constructor as its only member.
 */
package com.baidu.swan.support.v4.view;

class ViewCompatJellybeanMr2 {
    ViewCompatJellybeanMr2() {
    }
}
