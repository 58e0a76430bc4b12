/*
 * ArrayAdapter that builds one row per collected article. Each row shows the title, the add time,
 * an optional thumbnail downloaded by a background task, and a swipe menu with pin/unpin and
 * delete buttons. Every tap is forwarded to the single CollectItemClickListener given through
 * setItemClickListener, and the tracking events are sent from here. The list passed in is held
 * both here and by the ArrayAdapter base, so the owner edits it through getDataList and then
 * refreshes the adapter.
 */
package com.baidu.newbridge.mine.collect.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.commonkit.util.Log;
import com.baidu.newbridge.mine.collect.model.CollectListModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.ImageHelper;
import com.baidu.topsaler.customui.swipemenu.SwipeMenuLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class CollectListAdapter extends ArrayAdapter<CollectListModel.ContentModel> {

    private Context mContext;
    private List<CollectListModel.ContentModel> mDataList;
    private CollectItemClickListener itemClickListener;

    public CollectListAdapter(Context context, List<CollectListModel.ContentModel> dataList) {
        super(context, 0, dataList);
        mContext = context;
        mDataList = dataList;
    }

    public List<CollectListModel.ContentModel> getDataList() {
        return mDataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row, so the listeners below capture only this position's
        // model and view.
        View view = View.inflate(mContext, 2131493770, null);
        ImageView imageView = view.findViewById(2131297725);
        LinearLayout item_general_layout = view.findViewById(2131298083);
        LinearLayout title_layout = view.findViewById(2131297964);
        TextView tv_company_name = view.findViewById(2131299425);
        LinearLayout foot_layout = view.findViewById(2131298019);
        LinearLayout layout_time = view.findViewById(2131298112);
        TextView tv_collect_time = view.findViewById(2131299491);
        SwipeMenuLayout sw = view.findViewById(2131298123);
        Button btnDelete = view.findViewById(2131296810);
        Button btnTop = view.findViewById(2131296838);
        CollectListModel.ContentModel contentModel = mDataList.get(position);
        // Every entry in this list is a saved item, so each displayed model is marked collected.
        contentModel.setCollected(true);
        item_general_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setItemClickListener must have been called before any row is tapped.
                itemClickListener.onItemClick(contentModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // An empty or null link hides the thumbnail. Otherwise the image is fetched off the main
        // thread and set when it arrives.
        if (TextUtils.isEmpty(contentModel.getImgLink())) {
            imageView.setVisibility(View.GONE);
        } else {
            new DownloadImageTask(imageView).execute(contentModel.getImgLink());
        }

        tv_company_name.setText(contentModel.getArticleTitle());
        layout_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onDetailClick(contentModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tv_collect_time.setText(contentModel.getAddTime());
        // Pinned rows widen the top button to 132dp to fit the longer unpin label, while unpinned
        // rows use 96dp.
        if (contentModel.isTop()) {
            btnTop.getLayoutParams().width = DisplayUtil.dp2px(mContext, 132f);
            btnTop.setText("取消置顶");
        } else {
            btnTop.getLayoutParams().width = DisplayUtil.dp2px(mContext, 96f);
            btnTop.setText("置顶");
        }
        btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A topStatus of 1 logs an unpin event and 0 logs a pin event. Any other value
                // logs nothing but still forwards the click.
                if (contentModel.getTopStatus() == 1) {
                    TrackUtil.trackEvent("app_100702", "collect_event_untop");
                } else if (contentModel.getTopStatus() == 0) {
                    TrackUtil.trackEvent("app_100702", "collect_event_top");
                }

                itemClickListener.onTopClick(contentModel);
                // The swipe menu is closed after the listener runs, so the row slides back
                // whatever the listener does.
                sw.closeMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("app_100702", "collect_event_list_cancel_collect");
                itemClickListener.onCancelCollectClick(contentModel);
                sw.closeMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The tag lets code holding only the row view recover its model.
        view.setTag(contentModel);
        return view;
    }

    public void setItemClickListener(CollectItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Downloads the first URL passed to execute on a background thread, decodes it to a Bitmap,
     * and on the main thread sets it with rounded corners of radius 9.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView = null;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return loadBitmap(strings);
        }

        protected Bitmap loadBitmap(String... param) {
            Bitmap bitmap = null;
            try {
                URL aURL = new URL(param[0]);
                URLConnection conn = aURL.openConnection();
                InputStream is = conn.getInputStream();
                // Any failure in opening, reading or decoding is caught and logged, and null is
                // returned.
                bitmap = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }
        protected void onPostExecute(Bitmap result) {
            // A null result leaves the image view as the layout set it.
            if (result != null) {
                imageView.setImageBitmap(ImageHelper.toRoundCornerBitmap(result, 9));
            }
        }
    }

    /**
     * Receives the four row actions, each with the model of the row that was tapped.
     */
    public interface CollectItemClickListener {
        void onItemClick(CollectListModel.ContentModel model);
        void onTopClick(CollectListModel.ContentModel model);
        void onCancelCollectClick(CollectListModel.ContentModel model);
        void onDetailClick(CollectListModel.ContentModel model);
    }
}
