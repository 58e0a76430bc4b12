/*
 * Fills the fragment's title bar and network-tip fields with views looked up by id in the given
 * root view, and sets both to null on unbind.
 */
package com.baidu.newbridge.mine.msgcenter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.titlebar.BGATitleBar;

public class MsgCenterFragment_ViewBinding implements Unbinder {
  private MsgCenterFragment target;

  public MsgCenterFragment_ViewBinding(MsgCenterFragment target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", BGATitleBar.class);
    target.networkTipLayout = Utils.findRequiredViewAsType(source, R.id.network_tip_layout, "field 'networkTipLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MsgCenterFragment target = this.target;
    // A second unbind throws, because the target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.networkTipLayout = null;
  }
}
