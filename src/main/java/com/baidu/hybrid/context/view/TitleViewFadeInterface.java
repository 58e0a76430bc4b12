package com.baidu.hybrid.context.view;

/**
 * A title bar that fades in as the page scrolls.
 */
public interface TitleViewFadeInterface extends TitleViewInterface {

    /**
     * @param newAlpha 0 for transparent up to 1 for fully shown
     */
    void doUpdateAlpha(float newAlpha);

    /**
     * Lets the menu icon under tag fade along with the bar; a later listener for the same tag
     * replaces the earlier one.
     */
    void setSpecialIconFadeListener(String tag, SpecialIconFadeListener specialIconFadeListener);
}
