/*
 * Opens an image viewer from a JS list of `{fileName, fileURL}` objects. Each entry becomes an
 * `ImageData` inside an `IntentImages`, and `ImageDetailActivity` starts at the URL of the entry
 * chosen by `startIndex`.
 */
package com.baidu.newbridge.bnjs;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.mine.notice.ImageDetailActivity;
import com.baidu.newbridge.mine.notice.model.ImageData;
import com.baidu.newbridge.mine.notice.model.IntentImages;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图片预览
 */
public class PreviewImgPageAction extends BaseAction {
    @Override
    public void doAction(final HybridContainer container, JSONObject param,
                         AsyncCallback callback, Component component, String jsFunctionPath) {
        try {
            JSONArray imgList = param.optJSONArray("imgList");
            // A missing `startIndex` reads as 0, and negative values are clamped to 0.
            int startIndex = param.optInt("startIndex");
            if (startIndex < 0) {
                startIndex = 0;
            }
            IntentImages data = new IntentImages();
            if (null != imgList && imgList.length() > 0) {
                for (int i = 0; i < imgList.length(); i++) {
                    // Each element is cast to an object; a string or number element throws, and
                    // the whole preview is abandoned in the catch below.
                    JSONObject imgItem = (JSONObject) imgList.get(i);
                    ImageData itemData = new ImageData();
                    itemData.picName = imgItem.optString("fileName");
                    itemData.picUrl = imgItem.optString("fileURL");
                    data.images.add(itemData);
                }
            }
            // An index past the end opens nothing. For example, 3 images with `startIndex` 5 fail
            // this test, and no error is reported to JS.
            if (data.images != null && data.images.size() > startIndex) {
                ImageDetailActivity.start(container.getActivityContext(),
                        null, data, data.images.get(startIndex).picUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
