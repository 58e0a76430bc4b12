/*
 * Holds a customer tag model and two set-difference helpers that customer detail presenters use
 * when editing tags. initTagModel builds allTagModel from tag types and the current tags, and
 * subclasses read allTagModel only after that call. The two difference methods compare a list of
 * ids against each TagModel's tagId, so together they split a selection into ids that are new and
 * tag ids that are no longer chosen.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.presenter;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.CustomerAllTagModel;
import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailBasePresenter {

    /**
     * Stays null until initTagModel receives two non-null lists; a later call with a null list
     * keeps the previous instance.
     */
    protected CustomerAllTagModel allTagModel;

    protected void initTagModel(List<CustomerAllTagModel.CustomerTagTypeModel> tagTypes, List<TagModel> tagModels) {
        if (tagTypes != null && tagModels != null) {
            allTagModel = new CustomerAllTagModel();
            allTagModel.setCustomerTagTypeModels(tagTypes, tagModels);
        }
    }

    /**
     * 获取customerIds中不在tags3里的id
     */
    protected List<Long> excludeTagIds(List<Long> customerIds, List<TagModel> tags3) {
        // Example: customerIds [5, 7] and tags with ids [7, 9] give [5]. A null or empty tags3
        // returns every id, and a null or empty customerIds returns an empty list.
        List<Long> notInTagIds = new ArrayList<>();
        if (customerIds != null && customerIds.size() > 0) {
            for (int i = 0; i < customerIds.size(); i++) {
                long customerId = customerIds.get(i);
                boolean isExist = false;
                if (tags3 != null && tags3.size() > 0) {
                    for (int j = 0; j < tags3.size(); j++) {
                        if (customerId == tags3.get(j).tagId) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        notInTagIds.add(customerId);
                    }
                } else {
                    notInTagIds.add(customerId);
                }
            }
        }
        return notInTagIds;
    }

    /**
     * 获取tags3中不在customerIds里的标签id
     */
    protected List<Long> collectMissingTagIds(List<Long> customerIds, List<TagModel> tags3) {
        // Mirror of excludeTagIds: for the same [5, 7] and [7, 9] input it returns [9]. A null or
        // empty customerIds returns every tag id, and a null or empty tags3 returns an empty list.
        List<Long> notInTagIds = new ArrayList<>();
        if (tags3 != null && tags3.size() > 0) {
            for (int i = 0; i < tags3.size(); i++) {
                TagModel tagModel = tags3.get(i);
                boolean isExist = false;
                if (customerIds != null && customerIds.size() > 0) {
                    for (int j = 0; j < customerIds.size(); j++) {
                        if (customerIds.get(j) == tagModel.getTagId()) {
                            isExist = true;
                        }
                    }
                    if (!isExist) {
                        notInTagIds.add(tagModel.getTagId());
                    }
                } else {
                    notInTagIds.add(tagModel.getTagId());
                }
            }
        }
        return notInTagIds;
    }
}
