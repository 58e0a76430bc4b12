/*
 * Shows downloaded-file messages in a pinned-header ListView, one DownloadedFileView per Message,
 * with no pinned headers. The constructor keeps the caller's list by reference, so changes to that
 * list appear after notifyDataSetChanged.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.view.component.DownloadedFileView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.List;

public class FileAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {

    private static final String TAG = "FileAdapter";

    private Context context;
    private List<Message> messages = null;
    private boolean showArea  = false;
    
    public FileAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.messages = messages;
    }
    
    public void setShowArea(boolean showArea){
    	this.showArea = showArea;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new DownloadedFileView(context);
        }
        DownloadedFileView fileView = (DownloadedFileView) convertView;
        // Applied on every bind so recycled views pick up the current flag; setShowArea on its own
        // does not refresh the list.
        fileView.setShowArea(showArea);
        Message entity = (Message) getItem(position);
        fileView.update(entity);
        // 更新ui
        updateDivider(position, entity, fileView);
        return convertView;
    }

    /**
     * Every row shows its divider; position and entity are not consulted.
     */
    private void updateDivider(int position, Message entity, DownloadedFileView convertView) {
        convertView.setDividerVisibility(View.VISIBLE);
    }


    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void configureHeader(View header, int position) {

    }
}
