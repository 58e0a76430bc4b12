/*
 * Holds one customer detail tab parsed by Gson: its id, its name and whether it is selected by
 * default.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import androidx.fragment.app.Fragment;

import com.google.gson.annotations.SerializedName;

public class CustomerDetailTabModel {
    @SerializedName("tabId")
    private int tabId;
    @SerializedName("tabName")
    private String tabName;
    /**
     * 1 means selected by default; any other value, including the 0 left by a missing key, means
     * not.
     */
    @SerializedName("isDefault")
    private int isDefault;

    private static final int NO_SELECT = 0;
    private static final int SELECT = 1;

    /**
     * The stored int is widened to long on return.
     */
    public long getTabId() {
        return tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public boolean getIsDefault() {
        return isDefault == SELECT;
    }

    public Fragment getFragmentById(long customerId, int customerType, int subType, String addrId) {
        return null;
    }


}
