// Stand-in for FlycoTabLayout's CustomTabEntity: what one tab shows (title, selected and unselected icon resources).
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
