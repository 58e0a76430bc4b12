/*
 * Builds and drives one attachment row on the notice detail screen. createView inflates the row,
 * picks an icon by file type and records when the URLs count as fresh. A click opens the
 * attachment. If the URLs have outlived expireInterval minutes, the click first fetches new URLs
 * through NoticeRequest and opens the attachment afterwards. Images open in the image viewer
 * together with intentImages, which refreshImages builds from the whole list; other types open in
 * an office reader or a web viewer. createTime is shared state: createView sets it, and each
 * successful refresh resets it.
 */
package com.baidu.newbridge.mine.notice.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.media.R;

import com.baidu.commonkit.util.ToastUtil;
import com.baidu.newbridge.common.WebViewActivity;
import com.baidu.newbridge.mine.notice.ImageDetailActivity;
import com.baidu.newbridge.mine.notice.NoticeDetailActivity;
import com.baidu.newbridge.mine.notice.OfficeReaderActivity;
import com.baidu.newbridge.mine.notice.api.NoticeRequest;
import com.baidu.newbridge.mine.notice.model.Accessory;
import com.baidu.newbridge.mine.notice.model.ImageData;
import com.baidu.newbridge.mine.notice.model.IntentImages;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.utils.GlideUtils;
import com.baidu.newbridge.view.CornerImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class AccessoryItem {
    private NoticeDetailActivity activity;

    private Accessory accessory;
    private List<Accessory> accessoryList;
    /**
     * Holds a name and URL for every item in accessoryList, not only images, and is passed to the
     * image viewer together with the clicked URL.
     */
    private IntentImages intentImages = new IntentImages();

    //创建时间
    private long createTime;

    /**
     * accessoryList is held by reference. After an image refresh it is cleared and refilled, so
     * the caller's list changes too.
     */
    public AccessoryItem(NoticeDetailActivity activity, Accessory accessory, List<Accessory> accessoryList) {
        this.activity = activity;
        this.accessory = accessory;
        this.accessoryList = accessoryList;
        refreshImages();
    }

    private void refreshImages() {
        intentImages.images.clear();
        // A null or empty list leaves images empty instead of failing.
        if (accessoryList == null || accessoryList.size() == 0) {
            return;
        }
        for (Accessory item : accessoryList) {
            ImageData imageData = new ImageData();
            imageData.picName = item.getFileName();
            imageData.picUrl = item.getUrl();
            intentImages.images.add(imageData);
        }
    }

    public View createView(Context context) {
        // Starts the URL validity window that isExpire measures from. The clock starts when the
        // row is built, not when the URLs were issued.
        createTime = System.currentTimeMillis();
        View view = LayoutInflater.from(context).inflate(2131493488, null);
        CornerImageView iconView = view.findViewById(R.id.icon);
        // Images show their thumbnail; excel and word get fixed icons, and every other type gets a
        // generic one.
        if (accessory.isImage()) {
            GlideUtils.loadImage(context, accessory.getMiniUrl(), iconView);
        } else if (accessory.isExcel()) {
            iconView.setImageResource(2131231958);
        } else if (accessory.isWord()) {
            iconView.setImageResource(2131232044);
        } else {
            iconView.setImageResource(2131231973);
        }
        TextView nameView = view.findViewById(2131298335);
        nameView.setText(accessory.getFileName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An expired click does not open anything at once; refreshExpiredUrls opens the
                // attachment itself once new URLs arrive.
                if (isExpire()) {
                    refreshExpiredUrls();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                openAccessory();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return view;
    }

    private void openAccessory() {
        if (accessory.isImage()) {
            ImageDetailActivity.start(activity, null, intentImages, accessory.getUrl());
            return;
        }
        openByWebOrOffice();
    }

    private void openByWebOrOffice() {
        // Word and excel files pass the whole serializable Accessory to the office reader as an
        // intent extra.
        if (accessory.isWord() || accessory.isExcel()) {
            Intent intent = new Intent(activity, OfficeReaderActivity.class);
            intent.putExtra(OfficeReaderActivity.INTENT_FILE_DATA, accessory);
            activity.startActivity(intent);
            return;
        }
        // Other types go through an online office viewer. Uri.encode escapes the file URL so its
        // own ? and & characters do not break the src parameter; for example, "a&b" becomes
        // "a%26b".
        String url = "https://view.officeapps.live.com/op/view.aspx?src=" + Uri.encode(accessory.getUrl());
        WebViewActivity.start(activity, url, accessory.getFileName());
    }

    //过期 url需要刷新
    private boolean isExpire() {
        // expireInterval is in minutes: with 30 the window is 30*60*1000 = 1,800,000 ms. With 0,
        // any click later than the same millisecond counts as expired. The product is computed as
        // an int, so it stays correct only up to 35,791 minutes.
        return System.currentTimeMillis() - createTime > accessory.getExpireInterval() * 60 * 1000;
    }

    private void refreshExpiredUrls() {
        // Shows a progress dialog, which both callbacks dismiss.
        activity.showDialog("");
        NoticeRequest noticeRequest = new NoticeRequest();
        ArrayList<Accessory> accessories = new ArrayList<>();
        // For an image, the whole list is refreshed so that every picture handed to the viewer
        // gets a valid URL. Other types refresh only themselves.
        if (accessory.isImage()) {
            accessories.addAll(accessoryList);
        } else {
            accessories.add(accessory);
        }
        noticeRequest.queryAccessoryUrls(accessories, new NetworkRequestCallBack() {
            @Override
            public void onSuccess(Object o) {
                ArrayList<Accessory> accessories = (ArrayList<Accessory>) o;
                // A null or empty answer leaves the URLs and createTime unchanged and opens
                // nothing, but the dialog is still dismissed.
                if (accessories != null && accessories.size() > 0) {
                    createTime = System.currentTimeMillis();
                    if (accessory.isImage()) {
                        // Replaces the shared list with the server's records, finds the clicked
                        // record again by key, then rebuilds the viewer's list from the new
                        // records.
                        accessoryList.clear();
                        accessoryList.addAll(accessories);
                        updateAccessory(accessories);
                        refreshImages();
                    } else {
                        updateAccessory(accessories);
                    }
                    openAccessory();
                }
                activity.dismissDialog();
            }

            @Override
            public void onFailed(String s) {
                // The dialog closes and the message appears as a toast. The URLs stay stale, so
                // the next click tries again.
                activity.dismissDialog();
                ToastUtil.showToast(s);
            }
        });
    }

    /**
     * Swaps in the returned record whose bosKey equals the current one. If none matches, the old
     * record and its expired URL are kept. A null current bosKey throws here.
     */
    private void updateAccessory(ArrayList<Accessory> accessories) {
        for (Accessory item : accessories) {
            if (accessory.getBosKey().equals(item.getBosKey())) {
                this.accessory = item;
                break;
            }
        }
    }
}
