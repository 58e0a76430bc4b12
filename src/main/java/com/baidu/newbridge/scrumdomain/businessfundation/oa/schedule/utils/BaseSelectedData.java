/*
 * Contract for a selected item: its display text, whether it may be removed, and its id.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils;

public interface BaseSelectedData {

    String getTVText();

    boolean canDelete();

    String getId();
}
