package com.baidu.hybrid.context.view;

/**
 * Fades a custom title-bar icon along with the bar.
 */
public interface SpecialIconFadeListener {

    /**
     * @param changeAlhpa 0 for transparent up to 1 for fully shown
     */
    void doFade(float changeAlhpa);
}
