/*
 * Holds one category's selected entries. Entries with an empty subtype go into a single list;
 * others go into a list per subtype, created on first access. Adding and removing compare entries
 * by id, so each list holds at most one entry per id.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

import android.text.TextUtils;

import com.baidu.newbridge.utils.KeepAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectedData implements KeepAttr {
    private ArrayList<BaseSelectedData> dateList = new ArrayList<>();
    /**
     * 客户/潜客，兼容到同一种类型
     */
    private HashMap<String, ArrayList<BaseSelectedData>> dateMap = new HashMap<>();

    public boolean putData(BaseSelectedData itemData, SelectPeopleType type) {
        boolean result = false;
        ArrayList<BaseSelectedData> list = getDateList(type);
        if (!contains(itemData, list)) {
            list.add(itemData);
            result = true;
        }
        return result;
    }

    public BaseSelectedData removeData(BaseSelectedData item, SelectPeopleType type) {
        // Removing from a subtype not seen before creates its empty list and returns null.
        ArrayList<BaseSelectedData> data = getDateList(type);
        return remove(item, data);
    }

    public void clear() {
        // Lists handed out earlier by getDateList are emptied too, because each one is cleared
        // before the map drops it.
        dateList.clear();
        for (Map.Entry<String, ArrayList<BaseSelectedData>> entry : dateMap.entrySet()) {
            entry.getValue().clear();
        }
        dateMap.clear();
    }

    public ArrayList<BaseSelectedData> getDateList(SelectPeopleType selectPeopleType) {
        if (TextUtils.isEmpty(selectPeopleType.getSubtype())) {
            return dateList;
        }
        ArrayList<BaseSelectedData> list = dateMap.get(selectPeopleType.getSubtype());
        if (list == null) {
            list = new ArrayList<>();
            dateMap.put(selectPeopleType.getSubtype(), list);
        }
        return list;
    }

    private boolean contains(BaseSelectedData item, ArrayList<BaseSelectedData> data) {
        for (BaseSelectedData obj : data) {
            if (obj.getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    private BaseSelectedData remove(BaseSelectedData item, ArrayList<BaseSelectedData> data) {
        BaseSelectedData result = null;
        for (BaseSelectedData obj : data) {
            if (obj.getId().equals(item.getId())) {
                // Only the first entry with a matching id is taken, and that stored object, not
                // the argument, is removed and returned.
                result = obj;
                break;
            }
        }
        if (result != null) {
            data.remove(result);
        }
        return result;
    }
}
