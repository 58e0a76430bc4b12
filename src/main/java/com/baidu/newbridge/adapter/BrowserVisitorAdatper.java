/*
 * Online-visitor list adapter that keeps its own synchronized list of Visitor copies instead of
 * the base class's items list. setVisitors clears that list, adds a copy of each non-null visitor
 * and refreshes. getView renders each row's online-visitor entry in a recycled
 * OnLineVisitorItemView. A click listener, when set, is attached to every row as it is bound.
 */
package com.baidu.newbridge.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.newbridge.entity.Visitor;
import com.baidu.newbridge.view.component.OnLineVisitorItemView;
import com.baidu.newbridge.view.swipemenulistview.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BrowserVisitorAdatper extends AbstractAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Each single call on this list is synchronized through Collections.synchronizedList.
     */
    public List<Visitor> visitors = Collections.synchronizedList(new ArrayList<Visitor>());
    private OnLineVisitorItemView.OnItemElementClickListener mOnItemElementClickListener;

     public BrowserVisitorAdatper(Context ctx) {
         this.mContext = ctx;
         super.notifyDataSetChanged();
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View mView = convertView;
        if (mView == null) {
            mView = new OnLineVisitorItemView(mContext);
        }
        ((OnLineVisitorItemView) mView).updateUI(visitors.get(position).getOnLineVisitorEnty());
        if(mOnItemElementClickListener != null){
            ((OnLineVisitorItemView) mView).setOnItemElementClickListener(mOnItemElementClickListener);
        }
        // The row's position is stored as its tag and is overwritten each time a recycled view is
        // rebound.
        mView.setTag(position);
        return mView;
    }

    @Override
    public int getCount() {
        return visitors.size();
    }

    @Override
    public Object getItem(int index) {
        return visitors.get(index);
    }

    public void setVisitors(List<Visitor> visitors){
         this.visitors.clear();
         // Null entries are skipped, so positions can differ from the input list's positions. The
         // list passed in must itself be non-null.
         for(Visitor visitor:visitors){
             if(visitor!=null) {
                 this.visitors.add(Visitor.getCopy(visitor));
             }
         }
         super.notifyDataSetChanged();
    }
    
    public void setOnItemElementClickListener(OnLineVisitorItemView.OnItemElementClickListener listener){
        this.mOnItemElementClickListener = listener;
    }

    @Override
    public void configurePinnedHeader(View v, int position, int alpha) {
    }

    @Override
    public int getPinnedHeaderState(int position) {
        return 0;
    }

    @Override
    public void configureHeader(View headerView, int position) {
    }

}
