/*
 * Serializable model of one desktop entry, holding an id, a name, an icon resource, a plugin id,
 * an auth name, optional tip text and a display status that starts as NORMAL. Equality depends on
 * the id alone. Whether the tip appears is worked out from the tip text and a preference flag
 * keyed by the id, which some caller must store once the tip has been shown.
 */
package com.baidu.newbridge.desktop.model;

import com.baidu.newbridge.utils.JudgmentUtil;
import com.baidu.newbridge.utils.KeepAttr;
import com.baidu.newbridge.utils.PreferencesUtil;

import java.io.Serializable;

public class DesktopItem implements KeepAttr, Serializable {
    private static final long serialVersionUID = -4883976885049837122L;

    public ItemStatus getItemStatus() {
        return mItemStatus;
    }

    public void setItemStatus(ItemStatus mItemStatus) {
        this.mItemStatus = mItemStatus;
    }

    /**
     * Display state of an entry; new items start in NORMAL.
     */
    public enum ItemStatus {
        NORMAL, CAN_ADD, CAN_DEL
    }

    private long mId;
    private String mName;
    private int mIconRes;
    private DesktopItem.ItemStatus mItemStatus = ItemStatus.NORMAL;
    private long mPluginId;
    private String mAuthName;
    private String mTipText;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof DesktopItem)) {
            return false;
        }
        DesktopItem item = (DesktopItem) obj;
        // Only mId is compared, so two items with different names, icons or statuses but the same
        // id are equal.
        return this.mId == item.mId;
    }

    public long getId() {
        return mId;
    }

    public void setId(long mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public int getIconRes() {
        return mIconRes;
    }

    public void setIconRes(int mIconRes) {
        this.mIconRes = mIconRes;
    }

    public long getPluginId() {
        return mPluginId;
    }

    public void setPluginId(long mPluginId) {
        this.mPluginId = mPluginId;
    }

    public String getAuthName() {
        return mAuthName;
    }

    public void setAuthName(String mAuthName) {
        this.mAuthName = mAuthName;
    }

    public String getTipText() {
        return mTipText;
    }

    public void setTipText(String mTipText) {
        this.mTipText = mTipText;
    }

    /**
     * True only when the tip text is non-empty and nothing is stored yet under this item's
     * preference key. Once any value is stored under that key, the tip stays hidden.
     */
    public boolean showTipText() {
        return JudgmentUtil.isNotEmpty(getTipText()) &&
                !PreferencesUtil.contains(getShowTipPrefKey(getId()));
    }

    /**
     * Builds the per-item preference key by putting the id in front, e.g. id 42 gives
     * "42_desktop_tiem_tip_shown_once".
     */
    public static String getShowTipPrefKey(long id) {
        return id + "_desktop_tiem_tip_shown_once";
    }

}
