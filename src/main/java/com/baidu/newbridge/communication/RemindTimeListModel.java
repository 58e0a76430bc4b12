/*
 * Gson shape of the reminder slot reply. dataList holds items with an id, label text and enable
 * flag, plus a checked flag the adapter toggles, which is false unless the reply sets it.
 */
package com.baidu.newbridge.communication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RemindTimeListModel implements Serializable {
    private static final long serialVersionUID = 8320418700095062461L;
    @SerializedName("dataList")
    public ArrayList<Item> dataList;

    public static class Item implements Serializable {
        @SerializedName("id")
        public Long id;
        @SerializedName("value")
        public String value;
        @SerializedName("enable")
        public Integer enable;
        public boolean checked;
    }
}
