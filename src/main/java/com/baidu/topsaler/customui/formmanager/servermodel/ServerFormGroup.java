/*
 * Gson-mapped form group whose JSON array "formTemplateItems" becomes its row list, reachable both
 * through the public field and through getRowItems.
 */
package com.baidu.topsaler.customui.formmanager.servermodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * models of every group
 */
public class ServerFormGroup implements Serializable {

    @SerializedName("formTemplateItems")
    public List<ServerFromRowItem> rowItems;

    public List<ServerFromRowItem> getRowItems() {
        return rowItems;
    }
}
