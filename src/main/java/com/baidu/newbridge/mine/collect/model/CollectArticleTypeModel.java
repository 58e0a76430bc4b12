/*
 * typeId and typeName are fixed at construction and only selected changes, so a filter list can
 * flip choices in place. Nothing here keeps the choice to a single entry.
 */
package com.baidu.newbridge.mine.collect.model;

/**
 * One choice of the favourites' type filter (CollectListModel's LIST_FILTER_TYPE_ values).
 */
public class CollectArticleTypeModel {

    private final int typeId;

    private final String typeName;

    private boolean selected;

    public CollectArticleTypeModel(int typeId, String typeName, boolean selected) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.selected = selected;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
