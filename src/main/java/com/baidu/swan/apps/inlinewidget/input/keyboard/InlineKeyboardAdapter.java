/*
 * Supplies the cells of a numeric keypad grid from a fixed array of labels, one cell per array
 * entry. Position 11 inflates an image cell and every other position inflates a text cell. Each
 * new view stores its holder as a tag, so a recycled view can be rebound without another
 * findViewById. Key 9 also gets its background chosen when its view is first inflated.
 */
package com.baidu.swan.apps.inlinewidget.input.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.swan.apps.R;

public class InlineKeyboardAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Labels are indexed by grid position; the array reference is held, not copied, so later
     * writes by the caller show up on the next binding.
     */
    private String[] keys;

    InlineKeyboardAdapter(Context context, String[] keys) {
        mContext = context;
        this.keys = keys;
    }

    private static final class TextViewHolder {
        private TextView textView;
    }

    private static final class ImgViewHolder {
        private ImageView imageView;
    }

    @Override
    public int getCount() {
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object viewHolder;
        if (convertView == null) {
            // Position 11 has no label and is drawn from the image layout, so a null entry there
            // is never displayed.
            if (position == 11) {
                view = View.inflate(mContext, R.layout.inline_keyboard_image_item, null);
                viewHolder = new ImgViewHolder();
                ((ImgViewHolder) viewHolder).imageView = view.findViewById(R.id.keyboard_item_image);
            } else {
                view = View.inflate(mContext, R.layout.inline_keyboard_text_item, null);
                viewHolder = new TextViewHolder();
                ((TextViewHolder) viewHolder).textView = view.findViewById(R.id.keyboard_item_text);

                if (position == 9) {
                    // isEmpty is true for both an empty and a null label, so a keyboard type that
                    // left key 9 unset also gets the blank colour.
                    if (TextUtils.isEmpty(keys[9])) {
                        view.setBackgroundColor(mContext.getResources()
                                .getColor(R.color.inline_keyboard_blank_key_color));
                    } else {
                        view.setBackgroundResource(R.drawable.inline_keyboard_key_background);
                    }
                }
            }
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = convertView.getTag();
        }

        // No per-type view count is declared, so a recycled view may carry either holder; the
        // instanceof check keeps text from being bound through an image holder.
        if (position != 11 && viewHolder instanceof TextViewHolder) {
            ((TextViewHolder) viewHolder).textView.setText(keys[position]);
        }
        return view;
    }
}
