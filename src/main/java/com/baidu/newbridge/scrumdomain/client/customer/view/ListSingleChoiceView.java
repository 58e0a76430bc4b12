/*
 * Builds a single-choice list panel with a title, a cancel button and a submit button inside this
 * LinearLayout, and reports the result through ViewDelegate. showChoiceDialog inflates the panel,
 * fills a ListView from FormJavaTool.deepCopy of the given models and adds the panel as a child.
 * Tapping a row stores its model as selectedModel and makes the adapter mark only rows with the
 * same key, then redraw. Submit passes selectedModel to the delegate and cancel just notifies it;
 * either reaches a delegate only after setBtnClickListener.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.commonkit.app.ResourcesManager;
import com.baidu.newbridge.R;
import com.baidu.topsaler.customui.formmanager.utils.FormJavaTool;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;
import java.util.List;

public class ListSingleChoiceView extends LinearLayout {

    private ViewDelegate viewDelegate;
    private Context mContext;
    /**
     * Null until a row is tapped, so submitting before any tap hands null to onConfirmClick. It is
     * not reset between calls to showChoiceDialog.
     */
    private ListSingleChoiceView.SingleChoiceModel selectedModel;

    public ListSingleChoiceView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ListSingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ListSingleChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    public void showChoiceDialog(String title, List<SingleChoiceModel> models) {
        // Selection flags are written to the list returned here, not to the models argument.
        List<SingleChoiceModel> copyList = FormJavaTool.deepCopy(models);
        View dialogView = View.inflate(mContext, R.layout.view_list_single_dialog, null);
        LinearLayout titleBar = dialogView.findViewById(R.id.title_bar);
        TextView mCancelTxt = titleBar.findViewById(R.id.cancel);
        TextView mSubmitTxt = titleBar.findViewById(R.id.submit);
        TextView titleTxt = titleBar.findViewById(R.id.title);
        titleTxt.setText(title);
        ListView choiceListView = dialogView.findViewById(R.id.listView);
        choiceListView.setAdapter(new MyAdapter(mContext, copyList));
        choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyAdapter adapter = ((MyAdapter) parent.getAdapter());
                // Each row view carries its model as a tag, set in getView.
                selectedModel = (SingleChoiceModel) view.getTag();
                adapter.setSelectedModel(selectedModel);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        mCancelTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewDelegate != null)
                    viewDelegate.onCancelClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mSubmitTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewDelegate != null) {
                    viewDelegate.onConfirmClick(selectedModel);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Each call appends a new panel as another child of this layout.
        addView(dialogView);
    }

    public void setBtnClickListener(ViewDelegate viewDelegate) {
        this.viewDelegate = viewDelegate;
    }

    public interface ViewDelegate {
        void onConfirmClick(SingleChoiceModel selectedModel);

        void onCancelClick();
    }

    class MyAdapter extends ArrayAdapter<SingleChoiceModel> {

        private List<SingleChoiceModel> models;
        private Context                 mContext;

        public MyAdapter(Context context, List<SingleChoiceModel> models) {
            super(context, 0, models);
            this.mContext = context;
            this.models = models;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row for each position; how the row looks depends entirely on
            // model.isSelect().
            View view = View.inflate(mContext, R.layout.ad_owner_list_item, null);
            TextView txt = view.findViewById(R.id.ad_owner_choice_txt);
            SingleChoiceModel model = models.get(position);
            txt.setText(model.getText());
            if (model.isSelect()) {
                // The selected row gets a check mark on the right and the theme colour. setBounds
                // is required because setCompoundDrawables draws a drawable only within bounds
                // already set on it.
                Drawable drawable = ResourcesManager.getDrawable("ad_owner_choice");
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                txt.setCompoundDrawables(null, null, drawable, null);
                txt.setTextColor(ResourcesManager.getColorByName("customer_theme_color"));
            } else {
                txt.setCompoundDrawables(null, null, null, null);
                txt.setTextColor(ResourcesManager.getColorByName("black"));
            }
            view.setTag(model);
            return view;
        }

        /**
         * Matches by key with equals, so every entry sharing the tapped key is marked. Example:
         * keys a, b and c with b tapped give isSelect false, true, false.
         */
        public void setSelectedModel(SingleChoiceModel selectedModel) {
            for (int i = 0; i < models.size(); i++) {
                SingleChoiceModel model = models.get(i);
                if (model.getKey().equals(selectedModel.getKey())) {
                    model.setSelect(true);
                } else {
                    model.setSelect(false);
                }
            }
            // Triggers getView again, so the check marks follow the new flags.
            notifyDataSetChanged();
        }
    }


    /**
     * One list entry: key identifies it when selecting, text is what the row shows, and isSelect
     * drives the check mark.
     */
    public static class SingleChoiceModel implements Serializable {
        private String  key;
        private String  text;
        private boolean isSelect;

        public String getKey() {
            return key;
        }

        public String getText() {
            return text;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }
}
