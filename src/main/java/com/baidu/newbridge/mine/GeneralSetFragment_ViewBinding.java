/*
 * Binds the general settings fragment's views when the constructor runs. It looks up the title
 * bar, four clickable rows and a network tip layout in the source view and stores them in the
 * fragment's fields. Each row gets a click listener that calls one fragment method. unbind()
 * reverses this exactly once: it nulls the fragment's fields and removes the listeners, so it can
 * only follow a completed constructor.
 */
package com.baidu.newbridge.mine;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.newbridge.view.BGATitleBar;

public class GeneralSetFragment_ViewBinding implements Unbinder {
  private GeneralSetFragment target;

  /**
   * These four view fields hold the same objects as the fragment's row layout fields; they are
   * kept here only so unbind() can remove the listeners after the fragment's fields are nulled.
   */
  private View viewNameCard;

  private View viewCommonWords;

  private View viewBlock;

  private View viewPhone;

  public GeneralSetFragment_ViewBinding(final GeneralSetFragment target, View source) {
    this.target = target;

    View view;
    // The title bar is only found and cast to its type; it gets no listener, so unbind() just
    // nulls the field.
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131299306, "field 'mTitleBar'", BGATitleBar.class);
    // Each row is found once as a plain View, then cast for the fragment field, and the same
    // reference is saved locally. The description string names both the field and the method, so a
    // missing view's error shows what required it.
    view = Utils.findRequiredView(source, 2131299817, "field 'mNameCardLayout' and method 'onVisitorNameCardClick'");
    target.mNameCardLayout = Utils.castView(view, 2131299817, "field 'mNameCardLayout'", RelativeLayout.class);
    viewNameCard = view;
    // The anonymous listener captures the fragment, and debouncing suppresses rapid repeat taps
    // before forwarding the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVisitorNameCardClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297113, "field 'mCommonWordsLayout' and method 'onCommonwordsClick'");
    target.mCommonWordsLayout = Utils.castView(view, 2131297113, "field 'mCommonWordsLayout'", RelativeLayout.class);
    viewCommonWords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommonwordsClick();
      }
    });
    view = Utils.findRequiredView(source, 2131296764, "field 'mBlockLayout' and method 'onBlockClick'");
    target.mBlockLayout = Utils.castView(view, 2131296764, "field 'mBlockLayout'", RelativeLayout.class);
    viewBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBlockClick();
      }
    });
    view = Utils.findRequiredView(source, 2131298932, "field 'mPhoneLayout' and method 'onPhoneLayoutClick'");
    target.mPhoneLayout = Utils.castView(view, 2131298932, "field 'mPhoneLayout'", RelativeLayout.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPhoneLayoutClick();
      }
    });
    // The network tip layout is bound last and without a listener, so it needs no saved view
    // reference.
    target.mRelativeLayoutNetTip = Utils.findRequiredViewAsType(source, 2131298347, "field 'mRelativeLayoutNetTip'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GeneralSetFragment target = this.target;
    // The first call sets target to null, so any second call fails here instead of touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mNameCardLayout = null;
    target.mCommonWordsLayout = null;
    target.mBlockLayout = null;
    target.mPhoneLayout = null;
    target.mRelativeLayoutNetTip = null;

    // The listeners are removed because each one still references the fragment even after its
    // fields are nulled.
    viewNameCard.setOnClickListener(null);
    viewNameCard = null;
    viewCommonWords.setOnClickListener(null);
    viewCommonWords = null;
    viewBlock.setOnClickListener(null);
    viewBlock = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
  }
}
