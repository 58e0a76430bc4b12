/*
 * Sorts a customer's tags for editing. setCustomerTagTypeModels takes the tag groups on offer and
 * the tags the customer already has. It then runs initDatasGroup to fill the important, normal and
 * discarded lists, and initDataSelect to mark which of those tags are selected. That order is
 * needed because selection searches the lists that grouping fills. The getters hand out the live
 * lists, so flags set here show in whatever displays them.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerAllTagModel {

    /**
     * Tag groups as received, each with an importance level and its tags.
     */
    private List<CustomerTagTypeModel> mCustomerTagTypeModels;
    /**
     * Tags the customer currently has; entries flagged as deleted become the discarded group.
     */
    private List<CustomerEditTagModel> mTagModelsCurrent;

    /**
     * Created with the object, so the getters never return null.
     */
    private List<CustomerEditTagModel> mEditTagModelsImportant = new ArrayList<>();
    private List<CustomerEditTagModel> mEditTagModelsNormal = new ArrayList<>();
    private List<CustomerEditTagModel> mEditTagModelsDiscard = new ArrayList<>();

    public boolean hasTags() {

        if (mEditTagModelsImportant.size() > 0) {
            return true;
        }
        if (mEditTagModelsNormal.size() > 0) {
            return true;
        }
        if (mEditTagModelsDiscard.size() > 0) {
            return true;
        }

        return false;
    }

    public void setCustomerTagTypeModels(List<CustomerTagTypeModel> customerTagTypeModels, List<CustomerEditTagModel> models) {
        this.mCustomerTagTypeModels = customerTagTypeModels;
        this.mTagModelsCurrent = models;
        initDatasGroup();
        initDataSelect();
    }


    public void initDatasGroup() {
        if(null != mCustomerTagTypeModels && mCustomerTagTypeModels.size() > 0){
            for (int i = 0; i < mCustomerTagTypeModels.size(); i++) {
                CustomerTagTypeModel tagTypeModel = mCustomerTagTypeModels.get(i);
                // Groups marked SPECIAL go to the important list and those marked NORMAL to the
                // normal list; any other importance, or a null one, is left out.
                if ("SPECIAL".equals(tagTypeModel.getTagImportance())) {
                    mEditTagModelsImportant.addAll(tagTypeModel.getTags());
                } else if ("NORMAL".equals(tagTypeModel.getTagImportance())) {
                    mEditTagModelsNormal.addAll(tagTypeModel.getTags());
                }
            }
        }

        if(null != mTagModelsCurrent && mTagModelsCurrent.size() > 0) {
            for(int i = 0; i < mTagModelsCurrent.size(); i++) {
                CustomerEditTagModel tagModel = mTagModelsCurrent.get(i);
                // The current tag objects themselves go into the discarded list, not copies, so
                // selecting them below changes the same objects.
                if(tagModel.isDelete()) {
                    mEditTagModelsDiscard.add(tagModel);
                }
            }
        }
    }

    public List<CustomerEditTagModel> getNormalTags() {
        return mEditTagModelsNormal;
    }

    public List<CustomerEditTagModel> getImportantTags() {
        return mEditTagModelsImportant;
    }

    public List<CustomerEditTagModel> getDiscardTags() {
        return mEditTagModelsDiscard;
    }


    public void initDataSelect() {
        if(null != mTagModelsCurrent && mTagModelsCurrent.size() > 0) {
            for(int i = 0; i < mTagModelsCurrent.size(); i++) {
                CustomerEditTagModel model = mTagModelsCurrent.get(i);
                initAllModelsSelect(model);
            }
            // Discarded tags are always marked selected, whether or not they also appear in a
            // group.
            if(null != mEditTagModelsDiscard && mEditTagModelsDiscard.size() > 0) {
                for(int i = 0; i < mEditTagModelsDiscard.size(); i++) {
                    CustomerEditTagModel model = mEditTagModelsDiscard.get(i);
                    model.setSelect(true);
                }
            }
        }
    }

    private void initAllModelsSelect(CustomerEditTagModel model) {
        if(null != model) {
            List<CustomerEditTagModel> importantTags = getImportantTags();
            if (importantTags != null && importantTags.size() > 0) {
                for (int i = 0; i < importantTags.size(); i++) {
                    CustomerEditTagModel tag = importantTags.get(i);
                    // Search important tags first and stop at the first id match. Example: a
                    // current tag with id 5 present in both lists selects only the important copy.
                    // A current tag found in neither list selects nothing.
                    if(model.getTagId() == tag.getTagId()) {
                        tag.setSelect(true);
                        return;
                    }
                }
            }

            List<CustomerEditTagModel> normalTags = getNormalTags();
            if (normalTags != null && normalTags.size() > 0) {
                for (int i = 0; i < normalTags.size(); i++) {
                    CustomerEditTagModel tag = normalTags.get(i);
                    if(model.getTagId() == tag.getTagId()) {
                        tag.setSelect(true);
                        return;
                    }
                }
            }
        }
    }


    /**
     * One tag group as Gson maps it: an importance level and its tags.
     */
    public static class CustomerTagTypeModel {

        @SerializedName("tagImportance")
        private String tagImportance;
        @SerializedName("tags")
        private List<CustomerEditTagModel> tags;

        public String getTagImportance() {
            return tagImportance;
        }

        public List<CustomerEditTagModel> getTags() {
            return tags;
        }

    }
}
