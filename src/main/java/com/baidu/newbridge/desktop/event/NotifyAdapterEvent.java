/*
 * Plain carrier of a target view, a position and a type, all public and mutable, built empty or
 * filled by the three-argument constructor.
 */
package com.baidu.newbridge.desktop.event;

import android.view.View;

public class NotifyAdapterEvent {

    public View mTarget;
    public int position;
    public int type;

    public NotifyAdapterEvent(){

    }

    public NotifyAdapterEvent(View target, int position, int type){
        this.mTarget = target;
        this.position = position;
        this.type = type;
    }
}
