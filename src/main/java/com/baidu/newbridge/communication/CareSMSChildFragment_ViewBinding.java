/*
 * Binds CareSMSChildFragment's listView and titleBar fields to views found by id in the given
 * root, and clears them again on unbind.
 */
package com.baidu.newbridge.communication;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.newbridge.view.BGATitleBar;

/**
 * @Description //butterknife的绑定类
 */

public class CareSMSChildFragment_ViewBinding implements Unbinder {
    private CareSMSChildFragment target;

    public CareSMSChildFragment_ViewBinding(CareSMSChildFragment target, View source) {
        this.target = target;

        // ButterKnife's required lookup throws if the id is missing or the view has another type.
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", BGATitleBar.class);
    }

    @Override
    public void unbind() {
        CareSMSChildFragment target = this.target;
        // A second unbind fails here, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.titleBar = null;
    }
}
