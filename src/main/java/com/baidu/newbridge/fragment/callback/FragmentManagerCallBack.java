/*
 * Callback contract that hands a single View to its receiver.
 */
package com.baidu.newbridge.fragment.callback;

import android.view.View;

public interface FragmentManagerCallBack {

    void fragmentManagerCallBack(View view);

}
