/*
 * Holds a section title and that section's rows; as a DynamicBaseVm it stands among the other form
 * items.
 */
package com.baidu.newbridge.dynamicform.viewmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section of the form: its title and the rows under it. It is a row of the form itself
 * (groupRow), drawn by a group layout.
 */
public class DynamicGroupVm extends DynamicBaseVm implements Serializable {

    private String groupTitle;

    /**
     * Starts empty, so getRows returns null only after setRows is given null; setRows keeps the
     * caller's list and does not copy it.
     */
    private List<DynamicBaseRowVm> rows = new ArrayList<>();

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public List<DynamicBaseRowVm> getRows() {
        return rows;
    }

    public void setRows(List<DynamicBaseRowVm> rows) {
        this.rows = rows;
    }
}
