/*
 * Shows shared articles as swipeable rows, one per ContentModel. getView builds each row,
 * downloads its cover in the background, labels the top and collect buttons from the model's
 * status flags, and forwards taps to the single CollectItemClickListener set by the host. Taps are
 * also reported to TrackUtil and Sensors auto-tracking.
 */
package com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.adapter;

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
import com.baidu.newbridge.R;
import com.baidu.newbridge.scrumdomain.businessfundation.common.articleshare.model.ArticleShareListModel.ContentModel;
import com.baidu.newbridge.tracking.businessapitrack.TrackUtil;
import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.utils.ImageHelper;
import com.baidu.topsaler.customui.swipemenu.SwipeMenuLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class ArticleShareListAdapter extends ArrayAdapter<ContentModel> {

    /**
     * Holds the same list object given to super, so positions read here match the rows
     * ArrayAdapter counts.
     */
    private List<ContentModel> mDataList;
    private Context mContext;

    public ArticleShareListAdapter(Context context, List<ContentModel> dataList) {
        super(context, 0, dataList);
        this.mContext = context;
        this.mDataList = dataList;
    }

    /**
     * Returns the same list the adapter displays, not a copy.
     */
    public List<ContentModel> getDataList() {
        return mDataList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row gets
        // fresh views and listeners bound to this position's model.
        View itemView = View.inflate(mContext, R.layout.view_article_share_item, null);

        ImageView coverImageView = itemView.findViewById(R.id.coverImageView);
        LinearLayout contentLayout = itemView.findViewById(R.id.contentLayout);
        LinearLayout bottomLayoutContent = itemView.findViewById(R.id.bottomLayoutContent);
        TextView contentTitleView = itemView.findViewById(R.id.contentTitleView);
        LinearLayout collectLayout = itemView.findViewById(R.id.collectLayout);
        LinearLayout detailLayout = itemView.findViewById(R.id.details_layout);
        TextView collectUpdateTime = itemView.findViewById(R.id.collectUpdateTime);
        SwipeMenuLayout swipeMenuLayout = itemView.findViewById(R.id.mSwipeMenuLayout);
        Button ly_top = itemView.findViewById(R.id.revokeBtn);
        Button delBtn = itemView.findViewById(R.id.delBtn);

        final ContentModel contentModel = mDataList.get(position);
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so it must be set with
                // setCollectItemClickListener before any row is tapped.
                collectItemClickListener.onItemClick(contentModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        // Only the first picture URL is used; a null or empty list, or an empty first URL, hides
        // the cover.
        String coverImageUrl = "";
        if (contentModel.getPicUrls() != null && contentModel.getPicUrls().size() > 0) {
            coverImageUrl = contentModel.getPicUrls().get(0);
        }
        if (TextUtils.isEmpty(coverImageUrl)) {
            coverImageView.setVisibility(View.GONE);
        } else {
            new DownloadImageTask(coverImageView).execute(coverImageUrl);
        }
        contentTitleView.setText(contentModel.getTitle());
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectItemClickListener.onDetailClick(contentModel);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        collectUpdateTime.setText(contentModel.getUpdateTime());
        // A status of 1 gets the 132dp cancel-top label, any other value the 96dp top label; dp2px
        // converts the width to pixels.
        if (contentModel.getTopStatus() == 1) {
            ly_top.getLayoutParams().width = DisplayUtil.dp2px(mContext, 132.0F);
            ly_top.setText("取消置顶");
        } else {
            ly_top.getLayoutParams().width = DisplayUtil.dp2px(mContext, 96.0F);
            ly_top.setText("置顶");
        }


        ly_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read again at tap time; only 1 or 0 fires a tracking event, but
                // onTopClick is called for any value.
                if (contentModel.getTopStatus() == 1) {
                    TrackUtil.trackEvent("app_100602", "article_share_event_untop");

                } else if (contentModel.getTopStatus() == 0) {
                    TrackUtil.trackEvent("app_100602", "article_share_event_top");
                }
                collectItemClickListener.onTopClick(contentModel);
                swipeMenuLayout.closeMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The collect button is hidden, yet its width, label and listener are still set from
        // collectionStatus.
        delBtn.setVisibility(View.GONE);
        if (contentModel.getCollectionStatus() == 1) {
            delBtn.getLayoutParams().width = DisplayUtil.dp2px(mContext, 132.0F);
            delBtn.setText("取消收藏");
        } else {
            delBtn.getLayoutParams().width = DisplayUtil.dp2px(mContext, 96.0F);
            delBtn.setText("收藏");
        }
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the top button: tracking for 1 or 0 only, onCollectClick always,
                // then the swipe menu closes.
                if (contentModel.getCollectionStatus() == 1) {
                    TrackUtil.trackEvent("app_100602", "article_share_event_list_cancel_collect");
                } else if (contentModel.getCollectionStatus() == 0) {
                    TrackUtil.trackEvent("app_100602", "article_share_event_list_collect");
                }

                collectItemClickListener.onCollectClick(contentModel);
                swipeMenuLayout.closeMenu();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tags the row with its model so code holding the view can recover the item.
        itemView.setTag(contentModel);
        return itemView;
    }

    /**
     * 列表项点击事件回调
     */
    private CollectItemClickListener collectItemClickListener;

    /**
     * Replaces the one listener used by every row; rows built earlier also use the new one, since
     * they read the field when tapped.
     */
    public void setCollectItemClickListener(CollectItemClickListener listener) {
        this.collectItemClickListener = listener;
    }


    public interface CollectItemClickListener {
        void onItemClick(ContentModel itemData);

        void onTopClick(ContentModel itemData);

        void onCollectClick(ContentModel itemData);

        void onDetailClick(ContentModel itemData);
    }

    /**
     * Downloads one image URL off the main thread and shows it, rounded, in the ImageView it was
     * given.
     */
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        protected Bitmap doInBackground(String... urls) {
            String urlDisplay = urls[0];
            Bitmap bmp = null;
            InputStream in = null;
            // Any failure while opening or decoding is logged and leaves bmp null; the stream is
            // closed in finally whether decoding worked or not.
            try {
                in = new URL(urlDisplay).openStream();
                bmp = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return bmp;
        }

        protected void onPostExecute(Bitmap result) {
            // A null result leaves the layout's default image in place. Only a decoded bitmap is
            // passed to ImageHelper.toRoundCornerBitmap with 9.
            if (result != null) {
                imageView.setImageBitmap(ImageHelper.toRoundCornerBitmap(result, 9));
            }
        }
    }
}
