/*
 * Menu item variant with an icon URL field, built with a null context, id 0 and no title or icon.
 */
package com.baidu.swan.apps.res.widget.menu;

public class SwanMenuItem extends BdMenuItem {

    private String mIconUrl;

    public String getIconUrl() {
        return mIconUrl;
    }

    protected SwanMenuItem() {
        super(null, 0, null, null);
    }
}
