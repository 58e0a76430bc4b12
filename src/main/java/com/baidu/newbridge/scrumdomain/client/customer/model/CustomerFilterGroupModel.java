/*
 * Models one group of customer filter conditions, with public fields filled by Gson. Each
 * condition's isDefault marks it selected (1) or not (0). The set methods rewrite those marks in
 * place, matching by text or by the first entry of values. conditions must be non-null before any
 * set method is called.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerFilterGroupModel implements Serializable {

    @SerializedName("typeName")
    public String typeName;

    @SerializedName("typeId")
    public int typeId;

    @SerializedName("conditions")
    public List<FilterItemModel> conditions;

    @SerializedName("isCheck")
    public boolean isCheck;

    /**
     * False for a null or empty conditions list.
     */
    public boolean hasChild() {
        return conditions != null && conditions.size() > 0;
    }

    public static class FilterItemModel extends FilterItemBaseModel implements Serializable {

        /**
         * Starts as not selected; an isDefault value in the JSON replaces it.
         */
        @SerializedName("isDefault")
        public int isDefault = SELECT_NO;

        @SerializedName("text")
        public String text;

        public static final int SELECT = 1;

        public static final int SELECT_NO = 0;

        public boolean isSelectFlag() {
            return isDefault == SELECT;
        }

    }

    public static class FilterItemBaseModel implements Serializable {
        @SerializedName("fieldName")
        public String fieldName;

        @SerializedName("operator")
        public String operator;

        @SerializedName("values")
        public List<String> values;

        @SerializedName("relation")
        public String relation;

        /**
         * Boxed Integer, so it stays null when the key is absent.
         */
        @SerializedName("type")
        public Integer type;
    }

    /**
     * Marks every condition whose text equals the given one and clears all others, so duplicates
     * with the same text all end up selected. A null argument leaves the marks unchanged.
     */
    public void setSingleModelSelect(FilterItemModel filterItemModel) {
        if (filterItemModel == null) return;
        for (FilterItemModel model : conditions) {
            if (model.text.equals(filterItemModel.text)) {
                model.isDefault = FilterItemModel.SELECT;
            } else {
                model.isDefault = FilterItemModel.SELECT_NO;
            }
        }
    }

    /**
     * Clears all marks first, so any condition missing from list ends up unselected. For example,
     * with conditions A, B and C and list [C], only C is marked.
     */
    public void setMultipleModelSelect(List<FilterItemModel> list) {
        for (FilterItemModel modelAll : conditions) {
            modelAll.isDefault = FilterItemModel.SELECT_NO;
        }
        for (FilterItemModel model : conditions) {
            for (int i = 0; i < list.size(); i++) {
                FilterItemModel filterItemModel = list.get(i);
                if (model.text.equals(filterItemModel.text)) {
                    model.isDefault = FilterItemModel.SELECT;
                }
            }

        }
    }

    /**
     * Matches on values.get(0) only, so each condition and each list entry needs at least one
     * value.
     */
    public void setMultipleBaseModelSelect(List<FilterItemBaseModel> list) {
        for (FilterItemModel modelAll : conditions) {
            modelAll.isDefault = FilterItemModel.SELECT_NO;
        }
        for (FilterItemModel model : conditions) {
            for (int i = 0; i < list.size(); i++) {
                FilterItemBaseModel filterItemBaseModel = list.get(i);
                if (model.values.get(0).equals(filterItemBaseModel.values.get(0))) {
                    model.isDefault = FilterItemModel.SELECT;
                }
            }

        }
    }

}
