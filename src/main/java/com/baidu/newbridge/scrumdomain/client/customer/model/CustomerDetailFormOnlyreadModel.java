/*
 * Describes a read-only customer detail form as two Gson-parsed row lists: the main data rows and
 * the contact rows. Each RowModel pairs a title with a value. It classifies itself through
 * getRowType by comparing its valueType with the string constants declared here.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

public class CustomerDetailFormOnlyreadModel implements Serializable {
    /**
     * Compared with a row's valueType in getRowType; the match is exact and case-sensitive.
     */
    public static final String ROW_TYPE_MOBILE = "mobilePhone";

    public static final String ROW_TYPE_LINK = "link";

    /**
     * Has the same text as the literal in getRowType, so telephone rows map to PHONE along with
     * mobilePhone rows.
     */
    public static final String ROW_TYPE_TELPHONE = "telephone";

    public static final String ROW_TYPE_LINK_EXT_CONTACT = "link_ext_contact";

    @SerializedName("data")
    private List<RowModel> mRowModels;


    @SerializedName("contacts")
    private List<RowModel> contactsModels;


    public List<RowModel> getRowModels() {
        return mRowModels;
    }

    public List<RowModel> getContactsModels() {
        return contactsModels;
    }




    public void setRowModels(List<RowModel> rowModels) {
        mRowModels = rowModels;
    }

    /**
     * An annotation with no members that is dropped at compile time. Inside RowModel the name
     * RowType refers to the nested enum, so getRowType returns that enum, not this type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER})
    public @interface RowType {
    }


    public static class RowModel implements Serializable {
        @SerializedName("titleText")
        private String leftText;

        @SerializedName("valueText")
        private String rightText;


        @SerializedName("valueType")
        private String valueType;


        public String getLeftText() {
            return leftText;
        }

        public String getRightText() {
            return rightText;
        }

        public void setLeftText(String leftText) {
            this.leftText = leftText;
        }

        public void setRightText(String rightText) {
            this.rightText = rightText;
        }

        /**
         * A null or unlisted valueType, such as "email", gives UNKNOWN.
         */
        public RowType getRowType() {
            if (ROW_TYPE_MOBILE.equals(valueType)||"telephone".equals(valueType)) {
                return RowType.PHONE;
            } else if (ROW_TYPE_LINK.equals(valueType)) {
                return RowType.LINK;
            }else if(ROW_TYPE_LINK_EXT_CONTACT.equals(valueType)){
                return RowType.ROW_TYPE_LINK_EXT_CONTACT;
            }
            return RowType.UNKNOWN;
        }


        public void setValueType(String valueType) {
            this.valueType = valueType;
        }

        public enum RowType {
            PHONE,
            LINK,
            UNKNOWN,
            ROW_TYPE_LINK_EXT_CONTACT
        }
    }


}
