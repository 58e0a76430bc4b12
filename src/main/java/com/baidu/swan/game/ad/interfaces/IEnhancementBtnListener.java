package com.baidu.swan.game.ad.interfaces;

/**
 * 抽屉化组件 小程序内部状态监听
 */
public interface IEnhancementBtnListener {
    /**
     * unmarck点击回传
     */
    void onClick();

    /**
     * The wrapper button is visible or the close state returns to the visible state
     */
    void onButtonShow();

    /**
     * when the view is click ,the wrapper button set to switch state,
     * or handle the recover task from the close state.
     */
    void onButtonAnimationEnd();

    /**
     * The wrapper button is invisible or the visible state returns to the close state.
     */
    void onButtonHide();

    /**
     * when the view is click ,the wrapper button set to switch state,
     * or must to handle the close task.
     */
    void onButtonAnimationStart();
}
