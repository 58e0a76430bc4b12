/*
 * Binds the help and feedback fragment's views when the constructor runs. It finds the title bar
 * and three row layouts in the source view and assigns them to the fragment's fields. Each row
 * gets a click listener that calls the matching fragment handler. unbind() nulls those fields and
 * removes the listeners, and it can be called only once.
 */
package com.baidu.newbridge.mine;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.newbridge.view.BGATitleBar;

public class HelpAndFeedBackFragment_ViewBinding implements Unbinder {
  /**
   * The target is non-null from construction until unbind(), which also uses it as the marker that
   * bindings are already cleared.
   */
  private HelpAndFeedBackFragment target;

  /**
   * These row views are kept so unbind() can still reach them after the fragment's fields are
   * nulled.
   */
  private View viewProblem;

  private View viewFeedback;

  private View viewHelp;

  public HelpAndFeedBackFragment_ViewBinding(final HelpAndFeedBackFragment target, View source) {
    this.target = target;

    View view;
    // The title bar is typed only and gets no click listener.
    target.mTitleBar = Utils.findRequiredViewAsType(source, 2131299307, "field 'mTitleBar'", BGATitleBar.class);
    // A missing row makes the lookup fail with this description, which names both the field and
    // the handler that depend on it.
    view = Utils.findRequiredView(source, 2131298572, "field 'mProblemLayout' and method 'onProblemLayoutClick'");
    target.mProblemLayout = Utils.castView(view, 2131298572, "field 'mProblemLayout'", RelativeLayout.class);
    viewProblem = view;
    // This listener ties the problem row to onProblemLayoutClick, calling the method directly on
    // the captured fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProblemLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297420, "field 'mFeedbackLayout' and method 'onFeedbackLayoutClick'");
    target.mFeedbackLayout = Utils.castView(view, 2131297420, "field 'mFeedbackLayout'", RelativeLayout.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedbackLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, 2131297557, "field 'mHelpLayout' and method 'onHelpLayoutClick'");
    target.mHelpLayout = Utils.castView(view, 2131297557, "field 'mHelpLayout'", RelativeLayout.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpLayoutClick();
      }
    });
  }

  @Override
  public void unbind() {
    HelpAndFeedBackFragment target = this.target;
    // A repeated call fails here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mProblemLayout = null;
    target.mFeedbackLayout = null;
    target.mHelpLayout = null;

    // These views are non-null here, because the constructor would have failed before returning if
    // any lookup had missed.
    viewProblem.setOnClickListener(null);
    viewProblem = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
  }
}
