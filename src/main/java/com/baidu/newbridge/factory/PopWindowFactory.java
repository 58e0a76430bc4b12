/*
 * Maps a pop-window style to a newly created pop window bound to the given activity. Four styles
 * are handled, each with its own BasePopWindow subclass, and any other style returns null.
 */
package com.baidu.newbridge.factory;

import android.app.Activity;

import com.baidu.newbridge.view.bridgepopwindow.HandlerPopWindow;
import com.baidu.newbridge.view.bridgepopwindow.MsgDetailScrollPopwindow;
import com.baidu.newbridge.view.bridgepopwindow.MsgSelectPopWindow;
import com.baidu.newbridge.view.bridgepopwindow.StaicsSlectPopWindow;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

/**
 * <p/>
 * 类功能: 弹框的创建工厂
 */

public class PopWindowFactory {

    public static BasePopWindow createPopWindow(Activity activity, BasePopWindow.PopWindowStytle stytle) {
        BasePopWindow basePopWindow = null;
        // A null style throws NullPointerException here, as any switch on a null enum does.
        switch (stytle) {
            case HANDLER_POP:
                basePopWindow = new HandlerPopWindow(activity);
                break;
            case MSG_DETAIL_POP:
                basePopWindow = new MsgDetailScrollPopwindow(activity);
                break;
            case STATICS_SELECT_POP:
                basePopWindow = new StaicsSlectPopWindow(activity);
                break;
            case MSG_SELECT_POP:
                basePopWindow = new MsgSelectPopWindow(activity);
                break;
        }
        // Null for unhandled styles. Every call constructs a new window, so nothing is cached
        // between calls.
        return basePopWindow;
    }

}
