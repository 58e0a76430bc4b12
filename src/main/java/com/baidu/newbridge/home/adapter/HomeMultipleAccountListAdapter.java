/*
 * List adapter for User entries whose count follows showList, with a null list counting as empty;
 * getView hands back the recycled convertView as it came, only reading its tag, and every item id
 * is 0.
 */
package com.baidu.newbridge.home.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.entity.User;

import java.util.List;

public class HomeMultipleAccountListAdapter extends BaseAdapter {
    private List<User> showList;

    @Override
    public int getCount() {
        return showList == null ? 0 : showList.size();
    }

    @Override
    public Object getItem(int position) {
        return showList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public final class ViewHolder {


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        }

        return convertView;
    }
}
