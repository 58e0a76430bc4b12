/*
 * Keeps the shared tag-group model for customer detail presenters and provides two list-difference
 * helpers for tag ids. initCustomerTagModel builds customerAllTagModel from the server's tag types
 * and the customer's current tags, and subclasses read that field after calling it.
 * filterOutTagIds and getNewTagIds compare an id list with a TagModel list in opposite directions,
 * so together they split the two lists into ids found only on each side.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.presenter;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 客户详情基础presenter
 */
public class CustomerDetailBasePresenter {
    /**
     * Stays null until initCustomerTagModel gets two non-null lists; a later call with a null
     * argument leaves the previous model untouched.
     */
    protected CustomerAllTagModel customerAllTagModel;

    protected void initCustomerTagModel(List<CustomerAllTagModel.CustomerTagTypeModel> serverData,
                                      List<TagModel> tagModels) {
        if (serverData == null || tagModels == null) {
            return;
        }
        customerAllTagModel = new CustomerAllTagModel();
        customerAllTagModel.setCustomerTagTypeModels(serverData, tagModels);
    }

    /**
     * Returns each id from oldTagIds that matches no tagId in tagModelList, keeping order and
     * duplicates; e.g. old [1, 2, 3] against tags {2} gives [1, 3]. A null or empty tag list
     * returns every old id, and a null or empty oldTagIds returns an empty list.
     */
    protected List<Long> filterOutTagIds(List<Long> oldTagIds, List<TagModel> tagModelList) {
        List<Long> resultList = new ArrayList<>();
        if (oldTagIds != null && oldTagIds.size() > 0) {
            for (int i = 0; i < oldTagIds.size(); i++) {
                long id = oldTagIds.get(i);
                boolean flag = false;
                if (tagModelList != null && tagModelList.size() > 0) {
                    for (int j = 0; j < tagModelList.size(); j++) {
                        if (id == tagModelList.get(j).getTagId()) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        resultList.add(id);
                    }
                } else {
                    resultList.add(id);
                }
            }
        }
        return resultList;
    }

    /**
     * Mirror of filterOutTagIds: returns the tag ids in tagModelList that are absent from
     * oldTagIds; e.g. old [1, 2] against tags {2, 5} gives [5]. A null or empty oldTagIds returns
     * every tag id.
     */
    protected List<Long> getNewTagIds(List<Long> oldTagIds, List<TagModel> tagModelList) {
        List<Long> resultList = new ArrayList<>();
        if (tagModelList != null && tagModelList.size() > 0) {
            for (int i = 0; i < tagModelList.size(); i++) {
                TagModel tagModel = tagModelList.get(i);
                boolean flag = false;
                if (oldTagIds != null && oldTagIds.size() > 0) {
                    for (int j = 0; j < oldTagIds.size(); j++) {
                        // longValue() unboxes the Long, so this compares numbers rather than Long
                        // references.
                        if (oldTagIds.get(j).longValue() == tagModel.getTagId()) {
                            flag = true;
                        }
                    }
                    if (!flag) {
                        resultList.add(tagModel.getTagId());
                    }
                } else {
                    resultList.add(tagModel.getTagId());
                }
            }
        }
        return resultList;
    }
}
