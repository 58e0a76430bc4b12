package com.baidu.newbridge.mine.msgcenter.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.topsaler.customui.swipemenu.SwipeMenuLayout;
import com.google.android.material.R;

public class MsgListRVAdapter$Holder_ViewBinding implements Unbinder {
  private MsgListRVAdapter.Holder holder;

  public MsgListRVAdapter$Holder_ViewBinding(MsgListRVAdapter.Holder target, View source) {
    this.holder = target;
    this.holder.mTitleTV = Utils.findRequiredViewAsType(source, 2131297793, "field 'mTitleTV'", TextView.class);
    this.holder.mDateTV = Utils.findRequiredViewAsType(source, 2131297257, "field 'mDateTV'", TextView.class);
    this.holder.mContentTV = Utils.findRequiredViewAsType(source, 2131297196, "field 'mContentTV'", TextView.class);
    this.holder.mIcon = Utils.findRequiredViewAsType(source, 2131297728, "field 'mIcon'", ImageView.class);
    this.holder.mDelBtn = Utils.findRequiredViewAsType(source, 2131296809, "field 'mDelBtn'", Button.class);
    this.holder.mParent = Utils.findRequiredViewAsType(source, 2131298440, "field 'mParent'", LinearLayout.class);
    this.holder.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
    this.holder.mWXBadge = Utils.findRequiredViewAsType(source, 2131299873, "field 'mWXBadge'", ImageView.class);
    this.holder.mUnreadText = Utils.findRequiredViewAsType(source, 2131299741, "field 'mUnreadText'", TextView.class);
    this.holder.mSwipe = Utils.findRequiredViewAsType(source, 2131298123, "field 'mSwipe'", SwipeMenuLayout.class);
  }

  @Override
  public void unbind() {
    MsgListRVAdapter.Holder holder = this.holder;
    if (holder == null)
      throw new IllegalStateException("Bindings already cleared."); 
    this.holder = null;
    holder.mTitleTV = null;
    holder.mDateTV = null;
    holder.mContentTV = null;
    holder.mIcon = null;
    holder.mDelBtn = null;
    holder.mParent = null;
    holder.mContainer = null;
    holder.mWXBadge = null;
    holder.mUnreadText = null;
    holder.mSwipe = null;
  }
}
