/*
 * Tab descriptor for the flyco tab layout that supplies a fixed title and optional selected and
 * unselected icon resources. Callers set the icons after construction.
 */
package com.baidu.newbridge.desktop.model;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String title;
    /**
     * Both icon ids stay 0 until a setter is called, so a tab built from its title alone reports
     * no icon resource.
     */
    private int selectedIcon = 0;
    private int unselectedIcon = 0;

    public TabEntity(String title) {
        this.title = title;
    }

    // tab title
    @Override
    public String getTabTitle() {
        return title;
    }

    // selected icon resource
    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    // unselected icon resource
    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }

    public void setSelectedIcon(int iconResId) {
        this.selectedIcon = iconResId;
    }

    public void setUnselectedIcon(int iconResId) {
        this.unselectedIcon = iconResId;
    }
}
