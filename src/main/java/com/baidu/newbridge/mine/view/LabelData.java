/*
 * Plain holder for one LabelItemView row: title, icon resource, click tag, badge text and whether
 * the arrow shows (true by default).
 */
package com.baidu.newbridge.mine.view;

public class LabelData {

    public String title;
    public int iconRes;
    public int tag;
    public String badgeText;
    public boolean showArrow = true;

    public LabelData(int tag, String title, int iconRes) {
        this.tag = tag;
        this.title = title;
        this.iconRes = iconRes;
    }

}
