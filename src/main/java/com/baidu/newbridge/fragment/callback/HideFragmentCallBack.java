/*
 * Marker interface that declares no methods at all.
 */
package com.baidu.newbridge.fragment.callback;

public interface HideFragmentCallBack {
}
