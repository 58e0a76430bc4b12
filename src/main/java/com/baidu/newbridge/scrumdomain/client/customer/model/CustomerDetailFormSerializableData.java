/*
 * Carries the customer detail form split into named groups, each holding rows of
 * CustomerDetailFormOnlyreadModel.RowModel. It implements Serializable for Java serialization, but
 * writing succeeds only if the list objects set here are serializable themselves.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.io.Serializable;
import java.util.List;

public class CustomerDetailFormSerializableData implements Serializable {
    private List<GroupModel> mGroupModels;

    public List<GroupModel> getGroupModels() {
        return mGroupModels;
    }

    public void setGroupModels(List<GroupModel> groupModels) {
        mGroupModels = groupModels;
    }

    /**
     * One named section of the form; its rows are set and read as a whole list.
     */
    public static class GroupModel implements Serializable {
        private String groupName;
        private List<CustomerDetailFormOnlyreadModel.RowModel> mRowModels;


        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<CustomerDetailFormOnlyreadModel.RowModel> getRowModels() {
            return mRowModels;
        }

        public void setRowModels(List<CustomerDetailFormOnlyreadModel.RowModel> rowModels) {
            mRowModels = rowModels;
        }
    }
}
