/*
 * Holds the list of lead groups, each with an id, a name and a selection mark. The outer list and
 * each group's fields are set through setters and stored as given.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.util.List;

/**
 * 线索分组列表
 */
public class PotentialGroupModel {

    private List<GroupModel> groupModels;

    public List<GroupModel> getGroupModels() {
        return groupModels;
    }

    public void setGroupModels(List<GroupModel> groupModels) {
        this.groupModels = groupModels;
    }

    /**
     * A single group whose isDefault starts false. Nothing here keeps only one group marked, so
     * the caller clears the old mark when another group is chosen.
     */
    public static class GroupModel {

        private String groupId;

        private String groupName;

        /**
         * Marks the chosen group in the list.
         */
        private boolean isDefault;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public boolean isDefault() {
            return isDefault;
        }

        public void setDefault(boolean aDefault) {
            isDefault = aDefault;
        }
    }
}
