/*
 * Forwards each desktop item click to the controller it was built with, passing only the item and
 * its OP status and ignoring the view and position.
 */
package com.baidu.newbridge.desktop.view;

import android.view.View;

import com.baidu.newbridge.desktop.adapter.OnItemClickListener;
import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.desktop.model.OPSTATUS;

class DesktopAuthController$4 implements OnItemClickListener {
    DesktopAuthController controller;

    DesktopAuthController$4(DesktopAuthController controller) {
        this.controller = controller;
    }

    @Override // com.baidu.newbridge.desktop.adapter.OnItemClickListener
    public void onItemClick(View v, int position, DesktopItem item, OPSTATUS opStatus) {
        // The static hook is the way in, since the handler itself is private.
        DesktopAuthController.dispatchItemClick(this.controller, item, opStatus);
    }
}
