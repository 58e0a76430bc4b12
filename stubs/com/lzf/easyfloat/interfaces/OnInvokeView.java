// Stand-in for EasyFloat's OnInvokeView: hands the app the float's inflated view to bind.
package com.lzf.easyfloat.interfaces;

import android.view.View;

public interface OnInvokeView {
    void invoke(View view);
}
