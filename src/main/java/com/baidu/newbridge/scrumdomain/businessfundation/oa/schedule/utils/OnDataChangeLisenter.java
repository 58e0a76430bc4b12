/*
 * Callback for items added to or removed from a selection, plus the selection type it serves.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

public interface OnDataChangeLisenter {
    public void onItemAdded(BaseSelectedData itemData);

    public void onItemRemoved(BaseSelectedData itemData);

    SelectPeopleType getSelectType();
}
