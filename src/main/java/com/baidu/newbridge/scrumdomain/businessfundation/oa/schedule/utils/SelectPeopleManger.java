/*
 * Keeps the people and customers picked for a schedule and tells registered listeners when a pick
 * is added or removed. Selections live in a static map keyed by the type string, so both relation
 * types share one SelectedData, which splits them by subtype. Listeners are kept per enum value,
 * so each one hears only the changes of its own SelectPeopleType.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类描述：选择参与人、关联客户、关联人
 */
public class SelectPeopleManger {
    private static SelectPeopleManger sInstance;
    private HashMap<SelectPeopleType, ArrayList<OnDataChangeLisenter>> listenersByType = new HashMap<>();
    /**
     * Static, so selections outlive the singleton instance; its keys are "partake" and "relation",
     * not the enum key.
     */
    private static HashMap<String, SelectedData> typeDataMap = new HashMap<>();

    private SelectPeopleManger() {
    }

    public static SelectPeopleManger getInstance() {
        if (null == sInstance) {
            sInstance = new SelectPeopleManger();
        }
        return sInstance;
    }

    public void addListener(OnDataChangeLisenter lisenter) {
        if (lisenter != null) {
            ArrayList<OnDataChangeLisenter> lisenterList = listenersByType.get(lisenter.getSelectType());
            if (lisenterList == null) {
                lisenterList = new ArrayList<>();
                listenersByType.put(lisenter.getSelectType(), lisenterList);
            }
            // A listener registered twice is kept once, so it is notified once per change.
            if (!lisenterList.contains(lisenter)) {
                lisenterList.add(lisenter);
            }
        }
    }

    public void removeData(SelectPeopleType peopleType, BaseSelectedData item) {
        SelectedData selectedData = typeDataMap.get(peopleType.getType());
        if (selectedData == null) {
            return;
        }
        // Removal matches by id. Listeners hear of it only when an entry with that id was present,
        // and they receive the passed item, not the stored one.
        BaseSelectedData removeObj = selectedData.removeData(item, peopleType);
        if (removeObj != null) {
            notifyRemoved(peopleType, item);
        }
    }

    public void addData(SelectPeopleType type, BaseSelectedData data) {
        if (type == null) {
            return;
        }
        SelectedData selectedData = typeDataMap.get(type.getType());
        if (selectedData == null) {
            selectedData = new SelectedData();
            typeDataMap.put(type.getType(), selectedData);
        }
        // putData rejects an id already in the list, so adding a duplicate neither stores it nor
        // notifies anyone.
        boolean put = selectedData.putData(data, type);
        if (put) {
            notifyAdded(type, data);
        }
    }

    public ArrayList<BaseSelectedData> getDataList(SelectPeopleType type) {
        // Returns null while nothing was ever added for this type string. For a relation type
        // whose sibling has data, an empty list is created and returned instead.
        SelectedData selectedData = typeDataMap.get(type.getType());
        if (selectedData != null) {
            return selectedData.getDateList(type);
        }
        return null;
    }

    private void notifyAdded(SelectPeopleType type, BaseSelectedData data) {
        ArrayList<OnDataChangeLisenter> lisenterList = listenersByType.get(type);
        if (lisenterList != null) {
            for (OnDataChangeLisenter lisenter : lisenterList) {
                lisenter.onItemAdded(data);
            }
        }
    }

    private void notifyRemoved(SelectPeopleType type, BaseSelectedData data) {
        ArrayList<OnDataChangeLisenter> lisenterList = listenersByType.get(type);
        if (lisenterList != null) {
            for (OnDataChangeLisenter lisenter : lisenterList) {
                lisenter.onItemRemoved(data);
            }
        }
    }

    /**
     * 清理某一类型的选中的数据
     */
    public void clearData(SelectPeopleType type) {
        // Clearing either relation type empties the shared SelectedData, so customers and
        // potential customers are both dropped, and no listener is notified.
        SelectedData selectedData = typeDataMap.get(type.getType());
        if (selectedData != null) {
            selectedData.clear();
        }
    }

    /**
     * 移除监听
     */
    public void removeListener(OnDataChangeLisenter lisenter) {
        if (lisenter == null) {
            return;
        }
        ArrayList<OnDataChangeLisenter> listener = listenersByType.get(lisenter.getSelectType());
        if (listener != null) {
            listener.remove(lisenter);
        }
    }
}
