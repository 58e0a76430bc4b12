package com.baidu.hybrid.utils;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Activity dispatch interceptor 
 */
public interface DispatchInterceptor {

    /**
     * 拦截dispatchKeyEvent
     * @param ev
     * @return true:拦截down和up
     */
    public boolean dispatchKeyEvent(KeyEvent ev);

    /**
     * 拦截dispatchTouchEvent
     * @param ev
     * @return true:拦截down,move和up
     */
    public boolean dispatchTouchEvent(MotionEvent ev);


    /**
     * 拦截dispatchTrackballEvent
     * @param ev
     * @return true:拦截down和up
     */
    public boolean dispatchTrackballEvent(MotionEvent ev);

    /**
     * 拦截dispatchKeyShortcutEvent
     * @param ev
     * @return true:拦截down和up
     */
    public boolean dispatchKeyShortcutEvent(KeyEvent ev);

    /**
     * 拦截dispatchGenericMotionEvent
     * @param ev
     * @return true:拦截down,move和up
     */
    public boolean dispatchGenericMotionEvent(MotionEvent ev);

    /**
     * 拦截onKeyDown
     * @return true:拦截onKeyDown
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);

}
