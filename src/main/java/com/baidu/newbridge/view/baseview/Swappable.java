/*
 * Lets a collection exchange the items at two positions.
 */
package com.baidu.newbridge.view.baseview;

public interface Swappable {

    void swapItems(int fromPosition, int toPosition);
}
