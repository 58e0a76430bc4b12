/*
 * Sorts a customer's tag types into important, normal and discarded tag lists and marks which tags
 * are selected for editing. setCustomerTagTypeModels stores the full tag types and the customer's
 * current tags. It then fills the three lists with initDatasGroup before initDataSelect marks
 * matches, an order selection needs because it searches the filled lists. The getters return the
 * live lists, so selection flags set here are seen by whoever holds them.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户分层，所有数据
 */
public class CustomerAllTagModel {

    /**
     * Every tag type with its importance; only the "SPECIAL" and "NORMAL" types are used when
     * grouping.
     */
    private List<CustomerTagTypeModel> mCustomerTagTypeModels;
    /**
     * Tags the customer already has; those with deleted equal to 1 become discarded tags, and all
     * of them are matched for selection.
     */
    private List<TagModel> mTagModelsCurrent;
    // 重要
    private List<TagModel> mEditTagModelsImportant =new ArrayList<>();
    // 普通
    private List<TagModel> mEditTagModelsNormal=new ArrayList<>();
    // 已废弃
    private List<TagModel> mEditTagModelsDiscard=new ArrayList<>();

    /**
     * True when any of the three edit lists holds at least one tag, so it reflects only what
     * grouping has added.
     */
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

    // 全量数据
    public void setCustomerTagTypeModels(List<CustomerTagTypeModel> customerTagTypeModels, List<TagModel> tagModelsCurrent) {
        this.mCustomerTagTypeModels = customerTagTypeModels;
        this.mTagModelsCurrent = tagModelsCurrent;
        initDatasGroup();
        initDataSelect();
    }


    // 初始化列表
    public void initDatasGroup() {
        // Tags are appended to lists that are never cleared here, so each call adds the same tags
        // again.
        if (mCustomerTagTypeModels != null && mCustomerTagTypeModels.size() > 0) {
            for (int i = 0; i < mCustomerTagTypeModels.size(); i++) {
                CustomerTagTypeModel customerTagTypeModel = mCustomerTagTypeModels.get(i);
                // A type whose importance is neither value, or is null, is skipped; calling equals
                // on the constant avoids a null check.
                if ("SPECIAL".equals(customerTagTypeModel.getTagImportance())) {
                    mEditTagModelsImportant.addAll(customerTagTypeModel.getTags());
                } else if ("NORMAL".equals(customerTagTypeModel.getTagImportance())) {
                    mEditTagModelsNormal.addAll(customerTagTypeModel.getTags());
                }
            }
        }
        if (mTagModelsCurrent != null && mTagModelsCurrent.size() > 0) {
            for (int i = 0; i < mTagModelsCurrent.size(); i++) {
                TagModel tagModel = mTagModelsCurrent.get(i);
                // Only current tags with deleted equal to 1 count as discarded, and the same
                // object is added to the list.
                if (tagModel.deleted == 1) {
                    mEditTagModelsDiscard.add(tagModel);
                }
            }
        }
    }

    public List<TagModel> getNormalTags() {
        return mEditTagModelsNormal;
    }

    public List<TagModel> getImportantTags() {
        return mEditTagModelsImportant;
    }

    public List<TagModel> getDiscardTags() {
        return mEditTagModelsDiscard;
    }

    /**
     * 根据当前已有分层信息，回显选中分层数据
     */
    public void initDataSelect() {
        // With no current tags nothing is selected, not even discarded tags.
        if (mTagModelsCurrent != null && mTagModelsCurrent.size() > 0) {
            for (int i = 0; i < mTagModelsCurrent.size(); i++) {
                TagModel tagModel = mTagModelsCurrent.get(i);
                // Example: the current tags have ids 7 and 5, and 5 is deleted. If 7 is in the
                // important list it is selected there. Tag 5 is selected below as discarded, and
                // also in whichever list contains it.
                selectMatchingTag(tagModel);
            }
            if (mEditTagModelsDiscard != null && mEditTagModelsDiscard.size() > 0) {
                for (int i = 0; i < mEditTagModelsDiscard.size(); i++) {
                    // Every discarded tag is shown as selected.
                    mEditTagModelsDiscard.get(i).setSelect(true);
                }
            }
        }
    }

    /**
     * Selects the first tag with the same id, searching important tags before normal ones, so an
     * id present in both lists is selected only in the important list.
     */
    private void selectMatchingTag(TagModel tagModel) {
        if (tagModel == null) {
            return;
        }
        List<TagModel> importantTags = getImportantTags();
        if (importantTags != null && importantTags.size() > 0) {
            for (int j = 0; j < importantTags.size(); j++) {
                TagModel importantTagModel = importantTags.get(j);
                if (tagModel.getTagId() == importantTagModel.getTagId()) {
                    importantTagModel.setSelect(true);
                    return;
                }
            }
        }
        List<TagModel> tagModels = getNormalTags();
        if (tagModels != null && tagModels.size() > 0) {
            for (int j = 0; j < tagModels.size(); j++) {
                TagModel tagModelN = tagModels.get(j);
                if (tagModel.getTagId() == tagModelN.getTagId()) {
                    tagModelN.setSelect(true);
                    return;
                }
            }
        }
    }


    /**
     * 所有分层数据
     */
    public static class CustomerTagTypeModel {
        @SerializedName("tagImportance")
        private String tagImportance; // "SPECIAL"-重要 "NORMAL"-普通
        @SerializedName("tags")
        private List<TagModel> tags;

        public String getTagImportance() {
            return tagImportance;
        }

        public List<TagModel> getTags() {
            return tags;
        }
    }
}
