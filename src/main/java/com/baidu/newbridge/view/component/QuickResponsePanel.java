/*
 * A panel that lists preset quick-reply phrases. init inflates layout_quick_text_panel into the
 * panel, loads the quick_text string array and shows it in the layout's ListView through
 * TextAdapter. A tap passes the chosen string to the OnTextSelectedListener, if one is set, and
 * then records the click with SensorsDataAutoTrackHelper.
 */
package com.baidu.newbridge.view.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class QuickResponsePanel extends FrameLayout implements AdapterView.OnItemClickListener {
    /**
     * Null until set. Taps are still tracked but are not passed on.
     */
    private OnTextSelectedListener mOnTextSelectedListener;

    public QuickResponsePanel(Context context) {
        super(context);
        init(context);
    }

    public QuickResponsePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickResponsePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mOnTextSelectedListener != null) {
            // The adapter holds the String values from the array, so this cast holds.
            String text = (String) parent.getItemAtPosition(position);
            mOnTextSelectedListener.onSelected(text);
        }
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    public void setOnTextSelectedListener(OnTextSelectedListener listener) {
        mOnTextSelectedListener = listener;
    }

    private void init(Context context) {
        // Inflates into this panel itself, so the findViewById below searches the inflated
        // children.
        View.inflate(context, R.layout.layout_quick_text_panel, this);
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        Resources res = context.getResources();
        String[] values = res.getStringArray(R.array.quick_text);
        listView.setAdapter(new TextAdapter(context, values));
    }

    private static class TextAdapter extends ArrayAdapter<String> {

        public TextAdapter(Context context, String[] values) {
            // Resource 0 is passed because getView inflates its own item layout and never uses
            // ArrayAdapter's default view.
            super(context, 0, values);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows. The item layout's root must be a TextView, since it is cast
            // directly.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.layout_quick_text_item, null);
            }
            TextView textView = (TextView) convertView;
            textView.setText(getItem(position));
            return textView;
        }
    }

    /**
     * Receives the text of the phrase the user tapped.
     */
    public interface OnTextSelectedListener {
        void onSelected(String text);
    }
}
