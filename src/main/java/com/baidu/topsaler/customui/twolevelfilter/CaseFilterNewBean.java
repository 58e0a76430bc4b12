/*
 * Holds the Gson-mapped data for the filter. CategorysBean carries only an id. FeaturesBean is a
 * parent with an id, a text and a list of ChildBean, and ChildBean is a leaf with an id and a
 * text. The m-prefixed fields take the JSON keys "id", "text" and "children" through
 * @SerializedName.
 */
package com.baidu.topsaler.customui.twolevelfilter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 两级类目bean
 */

public class CaseFilterNewBean implements Serializable {

    private static final long serialVersionUID = -6375849612425005311L;

    public static class CategorysBean implements Serializable{

        @SerializedName("id")
        private long mId;

        public long getId() {
            return mId;
        }

    }

    public static class FeaturesBean implements Serializable{

        @SerializedName("id")
        public long mId;

        @SerializedName("text")
        public String mText;

        /**
         * Null when the JSON has no "children". TwoLevelListViewManager treats a null list and an
         * empty list differently when a parent is clicked.
         */
        @SerializedName("children")
        public List<ChildBean> children;


        public long getId() {
            return mId;
        }

        public String getText() {
            return mText;
        }

        public List<ChildBean> getChildren() {
            return children;
        }
    }

    public static class ChildBean implements Serializable {
        @SerializedName("id")
        public long mId;

        @SerializedName("text")
        public String mText;

        public long getId() {
            return mId;
        }

        public String getText() {
            return mText;
        }
    }

}
