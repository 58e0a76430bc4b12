/*
 * Callback that receives the search text; PeopleSearchView calls onSearch with its current input.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.view;

public interface OnPeopleSearchListener {
    void onSearch(String content);
}
