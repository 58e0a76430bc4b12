/*
 * Groups search conditions into three lists: filter groups, plus typed SearchConds lists for
 * search and for universal search. Each filter group has a type, an id, a name, a selection flag
 * and a list of field conditions.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.List;

public class CustomerSearchConditionModel implements KeepAttr {

    public List<FiliterConds> filterConds;
    public List<SearchConds> searchConds;
    public List<SearchConds> universalSearchConds;

    /**
     * One condition on fieldName, compared by operator against the values list.
     */
    class Conditions implements KeepAttr{
        public String fieldName;
        public int type;
        public String operator;
        public List<String> values;
        public int isDefault;
        /**
         * 展示条件值
         */
        public String text;
        public String relation;
    }

    /**
     * One filter group; isCheck records whether it is selected.
     */
    class FiliterConds implements KeepAttr{
        public List<Conditions> conditions;
        public String type;
        public int typeId;
        public String typeName;

        /**
         * 是否被选中
         */
        public boolean isCheck;
    }

}
