/*
 * Holds one menu entry, given either as a tag with a title, icon URL, style, title colour and
 * enabled flag, or as a tag with a ready-made view. Subclasses supply the click behaviour in
 * onMenuItemClicked.
 */
package com.baidu.hybrid.context.view;

import android.view.View;

import com.baidu.hybrid.utils.NoProguard;
import com.baidu.hybrid.widget.CrossFadeIcon;

public abstract class MenuItemHolder implements NoProguard {
    public String itemTag;
    public View selfView;
    public CharSequence title;
    public String icon;
    public String titleColor;
    public boolean enable;
    public int style;
    public CrossFadeIcon _crossFadeIcon;


    public MenuItemHolder(String itemTag,
                          CharSequence title,
                          String imageUrl,
                          int style) {
        // The short form defaults the title colour to an empty string and enables the item.
        this(itemTag, title, imageUrl, style, "", true);
    }
    public MenuItemHolder(String itemTag,
                          CharSequence title,
                          String imageUrl,
                          int style,
                          String titleColor,
                          boolean enable) {
        this.itemTag = itemTag;
        this.title = title;
        this.icon = imageUrl;
        this.style = style;
        this.titleColor = titleColor;
        this.enable = enable;
    }

    /**
     * A view-backed item leaves title and icon null, style 0 and enable false.
     */
    public MenuItemHolder(String itemTag, View selfView) {
        this.itemTag = itemTag;
        this.selfView = selfView;
    }

    public abstract void onMenuItemClicked();

    /*
     * refresh: 只替换icon的urlString
     */
    public void replaceIcon(String imageUrl){
        // Only the stored URL changes; nothing here redraws the icon.
        this.icon = imageUrl;
    }
}
