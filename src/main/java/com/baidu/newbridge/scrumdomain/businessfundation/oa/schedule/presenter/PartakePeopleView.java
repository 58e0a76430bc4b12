/*
 * Callbacks that PartakePeoplePresenter drives: separate progress, empty and error states for full
 * loading and for searching, plus showContent. It also exposes the activity, ListView and
 * selection type, and a page type whose value 2 switches the messages and the removal of the
 * current user.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.presenter;

import android.app.Activity;
import android.widget.ListView;

import com.baidu.newbridge.scrumdomain.businessfundation.oa.schedule.utils.SelectPeopleType;

/**
 * 参与人view
 */
public interface PartakePeopleView {

    /**
     * 正在加载
     */
    void showProgress();

    /**
     * 正在搜索
     */
    void showSearchProgress();

    /**
     * 显示数据
     */
    void showContent();

    /**
     * 返回选择人类型
     */
    SelectPeopleType getSelectType();

    /**
     * 未搜索到数据
     */
    void showSearchEmpty(String msg);

    /**
     * 搜索错误
     */
    void showSearchError(String msg);

    /**
     * 未查询到数据
     */
    void showEmpty(String msg);

    void showError(String msg);

    Activity getCurrentActivity();

    ListView getListView();

    /**
     * 返回页面类型
     */
    int getType();
}
