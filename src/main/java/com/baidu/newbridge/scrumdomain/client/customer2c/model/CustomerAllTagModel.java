/*
 * Sorts customer tag definitions into important, normal and discarded edit lists and marks which
 * tags the customer currently has. setCustomerTagTypeModels stores the tag groups and current
 * tags, then runs initDatasGroup to fill the lists and initDataSelect to flag selections. That
 * order matters because selection searches the lists that grouping has just built. The three edit
 * lists start empty in the constructor and are only appended to, so the getters and hasTags work
 * before any data is set.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CustomerAllTagModel {
    /**
     * Tag groups from the response, each with an importance value and its tags; may be null, in
     * which case grouping adds nothing.
     */
    private List<CustomerTagTypeModel> mCustomerTagTypeModels;
    /**
     * Tags the customer currently carries; entries with deleted == 1 are also put into the discard
     * list as the same objects.
     */
    private List<TagModel> mTagModelsCurrent;
    private List<TagModel> mEditTagModelsImportant;
    private List<TagModel> mEditTagModelsNormal;
    private List<TagModel> mEditTagModelsDiscard;

    public CustomerAllTagModel() {
        mEditTagModelsImportant = new ArrayList<>();
        mEditTagModelsNormal = new ArrayList<>();
        mEditTagModelsDiscard = new ArrayList<>();
    }

    /**
     * 判斷是否有標籤
     */
    public boolean hasTags() {
        // Only the three edit lists count; a non-empty current-tags list alone does not make this
        // true.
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

    public void setCustomerTagTypeModels(List<CustomerTagTypeModel> customerTagTypeModels, List<TagModel> tagModelsCurrent) {
        mCustomerTagTypeModels = customerTagTypeModels;
        mTagModelsCurrent = tagModelsCurrent;
        // Grouping must run before selection because initDataSelect looks up current tags in the
        // lists that initDatasGroup fills; the lists are not cleared, so a repeated call appends
        // the groups again.
        initDatasGroup();
        initDataSelect();
    }

    public void initDatasGroup() {
        if (mCustomerTagTypeModels != null && mCustomerTagTypeModels.size() > 0) {
            for (int i = 0; i < mCustomerTagTypeModels.size(); i++) {
                CustomerTagTypeModel customerTagTypeModel = mCustomerTagTypeModels.get(i);
                // Only SPECIAL and NORMAL groups are kept and any other importance is skipped; for
                // example, groups SPECIAL[a,b] and NORMAL[c] give important [a,b] and normal [c].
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
                // Continuing the example, current tags [b, d] with d.deleted == 1 put d itself,
                // not a copy, into the discard list.
                if (tagModel.deleted == 1) {
                    mEditTagModelsDiscard.add(tagModel);
                }
            }
        }
    }


    /**
     * These getters return the live lists, so changes a caller makes alter this model's state.
     */
    public List<TagModel> getNormalTags() {
        return mEditTagModelsNormal;
    }

    public List<TagModel> getImportantTags() {
        return mEditTagModelsImportant;
    }

    public List<TagModel> getDiscardTags() {
        return mEditTagModelsDiscard;
    }

    /***
     * 初始化选中展示
     */
    public void initDataSelect() {
        if (mTagModelsCurrent != null && mTagModelsCurrent.size() > 0) {
            for (int i = 0; i < mTagModelsCurrent.size(); i++) {
                // Continuing the example, b matches by tagId in the important list and is
                // selected; d matches neither list and is selected below as a discarded tag.
                markSelectedTag(mTagModelsCurrent.get(i));
            }
            if (mEditTagModelsDiscard != null && mEditTagModelsDiscard.size() > 0) {
                for (int i = 0; i < mEditTagModelsDiscard.size(); i++) {
                    // Discarded entries are the same objects as in the current list, so this flags
                    // them there too.
                    mEditTagModelsDiscard.get(i).setSelect(true);
                }
            }
        }
    }

    // 在重要标签、普通标签中查找相同 tagId 的标签并标记选中
    private void markSelectedTag(TagModel tagModel) {
        if (tagModel != null) {
            // Ids are compared with == and the important list is searched first, stopping at the
            // first match, so an id present in both lists is selected only in the important list.
            List<TagModel> importantTagsTemp = getImportantTags();
            if (importantTagsTemp != null && importantTagsTemp.size() > 0) {
                for (int i = 0; i < importantTagsTemp.size(); i++) {
                    TagModel tempImportant = importantTagsTemp.get(i);
                    if (tagModel.getTagId() == tempImportant.getTagId()) {
                        tempImportant.setSelect(true);
                        return;
                    }
                }
            }
            List<TagModel> importantTagsNormal = getNormalTags();
            if (importantTagsNormal != null && importantTagsNormal.size() > 0) {
                for (int i = 0; i < importantTagsNormal.size(); i++) {
                    TagModel tempImportant = importantTagsNormal.get(i);
                    if (tagModel.getTagId() == tempImportant.getTagId()) {
                        tempImportant.setSelect(true);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Gson binds these fields from the JSON keys tagImportance and tags; initDatasGroup compares
     * tagImportance with SPECIAL and NORMAL.
     */
    public static class CustomerTagTypeModel {
        @SerializedName("tagImportance")
        private String tagImportance;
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
