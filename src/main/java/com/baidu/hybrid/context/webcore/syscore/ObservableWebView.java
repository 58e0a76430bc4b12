/*
 * Extends the platform WebView so outside code can watch its scrolling and touches through two
 * optional listener fields. onScrollChanged keeps the parent's handling, then passes the new and
 * old offsets to the scroll callback when one is set. The class also implements
 * View.OnTouchListener and forwards each touch to its own touch listener. That path only runs once
 * a caller registers this view as a touch listener, since none of the constructors do so.
 */
package com.baidu.hybrid.context.webcore.syscore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

public class ObservableWebView extends WebView implements View.OnTouchListener {
  private OnScrollChangedCallback mOnScrollChangedCallback;
  private OnWebViewTouchListener mOnWebViewTouchListener;

  public ObservableWebView(final Context context) {
    super(context);
  }

  public ObservableWebView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public ObservableWebView(final Context context, final AttributeSet attrs,
      final int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onScrollChanged(final int l, final int t, final int oldl,
      final int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // A null callback means scroll changes are simply not reported. The parent's handling has
    // already run either way.
    if (mOnScrollChangedCallback != null) {
      mOnScrollChangedCallback.onScroll(l, t, oldl, oldt);
    }
  }

  public OnScrollChangedCallback getOnScrollChangedCallback() {
    return mOnScrollChangedCallback;
  }

  // UI滚动监听
  public void setOnScrollChangedCallback(
      final OnScrollChangedCallback onScrollChangedCallback) {
    mOnScrollChangedCallback = onScrollChangedCallback;
  }

  public interface OnScrollChangedCallback {
    /**
     * 滚动的时候
     * 
     */
    public void onScroll(int l, int t, int oldl, int oldt);
  }

  public OnWebViewTouchListener getmOnWebViewTouchListener() {
    return mOnWebViewTouchListener;
  }

  /**
   * Replaces any earlier listener. Passing null turns forwarding off, so onTouch then returns
   * false.
   */
  public void setmOnWebViewTouchListener(
      OnWebViewTouchListener mOnWebViewTouchListener) {
    this.mOnWebViewTouchListener = mOnWebViewTouchListener;
  }

  public interface OnWebViewTouchListener {
    /**
     * 手势监听
     */
    public boolean onTouch(View view, MotionEvent event);
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (mOnWebViewTouchListener != null) {
      return mOnWebViewTouchListener.onTouch(view, event);
    }
    // False leaves the event unconsumed, so normal view handling still sees the touch.
    return false;
  }
}
