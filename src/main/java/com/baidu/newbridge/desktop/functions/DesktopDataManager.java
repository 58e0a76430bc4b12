/*
 * Keeps a selection of shortcut items drawn from four caller-supplied lists, saved per account in
 * preferences as a comma-separated id string. setItems must be called first: it stores the lists,
 * builds the selection in initSelected either from the saved ids or by taking the first three
 * non-null items across the lists in order, writes the ids back, and then snapshots a backup. The
 * add, remove, move and swap methods change the selection in memory only; serializeSelected gives
 * the string to persist, and saveBackup and restoreBackup commit or roll back an edit.
 */
package com.baidu.newbridge.desktop.functions;

import android.text.TextUtils;

import com.baidu.newbridge.desktop.model.DesktopItem;
import com.baidu.newbridge.utils.AccountUtils;
import com.baidu.newbridge.utils.CloneUtils;
import com.baidu.newbridge.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesktopDataManager {
    private List<DesktopItem> firstItems, secondItems, thirdItems, fourthItems;
    private ArrayList<DesktopItem> selectedItems;
    private ArrayList<DesktopItem> backupItems;

    @Deprecated
    private String orderKey = PreferencesUtil.getString(getOrderKey(), "");

    /**
     * Suffixing the effective login id gives each account its own saved order.
     */
    public static String getOrderKey() {
        return "work_item_order_" + AccountUtils.getEffectiveLoginId();
    }

    public void setItems(List<DesktopItem> firstItems, List<DesktopItem> secondItems, List<DesktopItem> thirdItems, List<DesktopItem> fourthItems) {
        this.firstItems = firstItems;
        this.secondItems = secondItems;
        this.thirdItems = thirdItems;
        this.fourthItems = fourthItems;
        initSelected();
        // Taken after initSelected so the backup matches the selection as loaded and saved.
        backupItems = (ArrayList<DesktopItem>) CloneUtils.deepCopy(selectedItems);
    }

    private void initSelected() {
        try {
            // Created only on first use; entries from an earlier setItems call are not cleared.
            if (selectedItems == null) {
                selectedItems = new ArrayList<>(3);
            }
            String itemStr = PreferencesUtil.getString(getOrderKey(), "");
            // With no saved order, items are taken from the first list, then the second, third and
            // fourth, skipping null entries and stopping at three, each marked CAN_DEL. Example:
            // if the first list has two items and the second has five, both items of the first and
            // the first item of the second are chosen.
            if (TextUtils.isEmpty(itemStr)) {
                for (int i = 0; i < firstItems.size(); i++) {
                    if (selectedItems.size() == 3) {
                        break;
                    }
                    if (firstItems == null || firstItems.isEmpty()) {
                        continue;
                    }
                    DesktopItem item = firstItems.get(i);
                    if (item == null) {
                        continue;
                    }
                    item.setItemStatus(DesktopItem.ItemStatus.CAN_DEL);
                    selectedItems.add(item);
                }
                if (selectedItems.size() < 3) {
                    for (int i = 0; i < secondItems.size(); i++) {
                        if (selectedItems.size() == 3) {
                            break;
                        }
                        if (secondItems == null || secondItems.isEmpty()) {
                            continue;
                        }
                        DesktopItem item = secondItems.get(i);
                        if (item == null) {
                            continue;
                        }
                        item.setItemStatus(DesktopItem.ItemStatus.CAN_DEL);
                        selectedItems.add(item);
                    }
                }
                if (selectedItems.size() < 3) {
                    for (int i = 0; i < thirdItems.size(); i++) {
                        if (selectedItems.size() == 3) {
                            break;
                        }
                        if (thirdItems == null || thirdItems.isEmpty()) {
                            continue;
                        }
                        DesktopItem item = thirdItems.get(i);
                        if (item == null) {
                            continue;
                        }
                        item.setItemStatus(DesktopItem.ItemStatus.CAN_DEL);
                        selectedItems.add(item);
                    }
                }
                if (selectedItems.size() < 3) {
                    for (int i = 0; i < fourthItems.size(); i++) {
                        if (selectedItems.size() == 3) {
                            break;
                        }
                        if (fourthItems == null || fourthItems.isEmpty()) {
                            continue;
                        }
                        DesktopItem item = fourthItems.get(i);
                        if (item == null) {
                            continue;
                        }
                        item.setItemStatus(DesktopItem.ItemStatus.CAN_DEL);
                        selectedItems.add(item);
                    }
                }
            } else {
                // A saved string such as 59,39 is split into ids and matched back to items in that
                // order.
                restoreSelected(itemStr.split(","));
            }
            // Writing the result back means a default pick is stored the first time no order
            // exists, and later loads take the restore path.
            PreferencesUtil.putString(getOrderKey(), serializeSelected());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<DesktopItem> getSelectedItems() {
        return selectedItems;
    }

    public List<DesktopItem> getFirstItems() {
        return firstItems;
    }

    public List<DesktopItem> getSecondItems() {
        return secondItems;
    }

    public List<DesktopItem> getThirdItems() {
        return thirdItems;
    }

    public List<DesktopItem> getFourthItems() {
        return fourthItems;
    }

    public boolean isSelected(DesktopItem desktopItem) {
        if (selectedItems != null && selectedItems.size() > 0) {
            for (DesktopItem item : selectedItems) {
                if (item.equals(desktopItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean addSelected(DesktopItem item) {
        if (selectedItems != null) {
            // The cap of three is applied only here; a restored selection is not trimmed.
            if (selectedItems.size() >= 3) {
                return false;
            }
            return selectedItems.add(item);
        }
        return false;
    }

    public boolean removeSelected(DesktopItem item) {
        if (selectedItems == null || selectedItems.isEmpty()) {
            return false;
        }
        // Returns false both when the item is absent and when the list is null or empty.
        if (selectedItems.contains(item)) {
            return selectedItems.remove(item);
        }
        return false;
    }

    public void moveSelected(int from, int to) {
        if (from == to) {
            return;
        }
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        // Removes then reinserts, so items between the two indexes shift by one: for A,B,C, moving
        // 0 to 2 gives B,C,A. Both indexes must be in range or the list throws
        // IndexOutOfBoundsException.
        DesktopItem item = selectedItems.remove(from);
        selectedItems.add(to, item);
    }

    public void swapSelected(int from, int to) {
        if (from == to) {
            return;
        }
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        // Only the two positions trade places: for A,B,C, swapping 0 and 2 gives C,B,A.
        Collections.swap(selectedItems, from, to);
    }

    public String serializeSelected() {
        StringBuilder result = new StringBuilder();
        if (selectedItems == null || selectedItems.isEmpty()) {
            return result.toString();
        }
        // Ids are joined by commas with no trailing separator, so items 59, 39 and 66 give
        // 59,39,66.
        for (int i = 0; i < selectedItems.size(); i++) {
            DesktopItem item = selectedItems.get(i);
            if (i < selectedItems.size() - 1) {
                result.append(item.getId());
                result.append(",");
            } else {
                result.append(item.getId());
            }
        }
        return result.toString();
    }

    private void restoreSelected(String[] ids) {
        // Order follows the saved ids, not the lists; every item in any list whose id matches is
        // added, ids with no match are skipped, and restored items keep their current status.
        for (String id : ids) {
            if (firstItems != null) {
                for (DesktopItem desktopItem : firstItems) {
                    if (desktopItem == null) {
                        continue;
                    }
                    if (id.equals(String.valueOf(desktopItem.getId()))) {
                        selectedItems.add(desktopItem);
                    }
                }
            }
            if (secondItems != null) {
                for (DesktopItem desktopItem : secondItems) {
                    if (desktopItem == null) {
                        continue;
                    }
                    if (id.equals(String.valueOf(desktopItem.getId()))) {
                        selectedItems.add(desktopItem);
                    }
                }
            }
            if (thirdItems != null) {
                for (DesktopItem desktopItem : thirdItems) {
                    if (desktopItem == null) {
                        continue;
                    }
                    if (id.equals(String.valueOf(desktopItem.getId()))) {
                        selectedItems.add(desktopItem);
                    }
                }
            }
            if (fourthItems != null) {
                for (DesktopItem desktopItem : fourthItems) {
                    if (desktopItem == null) {
                        continue;
                    }
                    if (id.equals(String.valueOf(desktopItem.getId()))) {
                        selectedItems.add(desktopItem);
                    }
                }
            }
        }
    }

    public void restoreBackup() {
        // Points selectedItems at the backup list object itself, so later edits also change
        // backupItems until saveBackup replaces it.
        selectedItems = backupItems;
    }

    public void saveBackup() {
        // Replaces the backup with the CloneUtils.deepCopy result for the current selection; the
        // cast expects that result to be an ArrayList.
        backupItems = (ArrayList<DesktopItem>) CloneUtils.deepCopy(selectedItems);
    }

}
