/*
 * Setters for the border, corner radius, padding, text colour and width in ems of the tag input
 * field, plus updateView, so the field can be styled without depending on a concrete view class.
 */
package com.baidu.topsaler.customui.taglayout;

/**
 * The text field at the end of a TagLayout where the user types a new tag; TagLayout styles it
 * like its tags.
 */
public interface TagEditViewInterface {

    void setBorderColor(int color);

    void setBorderWidth(float width);

    void setRadius(float radius);

    void setHorizontalPadding(int horizontalPadding);

    void setVerticalPadding(int verticalPadding);

    void setTextColor(int textColor);

    void setMaxEms(int maxEms);

    void updateView();
}
