/*
 * Base list adapter that holds a public list of BaseListItemBean rows and a Context that
 * subclasses set. The count and item lookups read that list, and item ids are plain positions.
 * getView hands back convertView unchanged, so subclasses override it to build their rows. A
 * helper also reports whether two rows' saved times fall on the same day.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.client.bean.BaseListItemBean;
import com.baidu.newbridge.utils.TimeUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdapter extends BaseAdapter {

    public enum AdapterStytle{
        COMMUN_LIST_ADAPTER, MSG_LIST_ADAPTER, MESSAGE_LIST_ADAPTER
    }

    public List<BaseListItemBean> items = new ArrayList<BaseListItemBean>();
    public Context mContext;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        return convertView;
    }

    //返回两个item之间是否在同一天
    protected boolean isSameDayItem(BaseListItemBean item1, BaseListItemBean item2) throws ParseException {
        // A missing row never counts as the same day as anything.
        if(item1 == null || item2 == null){
            return false;
        }
        // Both saved times must match this pattern; otherwise the ParseException propagates to the
        // caller.
        long mTime1 = TimeUtils.transferStringDateToLong("yyyy-MM-dd HH:mm:ss",item1.getTimeSave());
        long mTime2 = TimeUtils.transferStringDateToLong("yyyy-MM-dd HH:mm:ss",item2.getTimeSave());
        return TimeUtils.isSameDay(mTime1,mTime2);
    }

}
