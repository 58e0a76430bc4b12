/*
 * Opens a remote file by the extension of its URL path. Image types go to Pages.open with the
 * original URL, document types start ReadFileActivity with the URL as the "url" extra, and
 * anything else is only logged. An empty "fileUrl" returns at once, and URL or parsing errors are
 * caught and printed.
 */
package com.baidu.hybrid.provider.page;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.hybrid.Pages;
import com.baidu.hybrid.activity.ReadFileActivity;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

public class LoadFileAction extends BaseAction {
    public static final String TAG = "LoadFileAction";
    /** 常用文件图片格式 */
    private static final String[] IMG_TYPES = {
            ".ico", ".png", ".jpeg", ".jpg", ".gif", ".bmp"
    };
    /** 常用文件格式 */
    private static final String[] FILE_TYPES = {
            ".doc", ".docx", ".pdf", ".txt", ".log", ".text",
            ".xls", ".xlsx", ".csv", ".ppt", ".pptx"
    };

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component caller, String apiName) {
        // The base action's handling runs first, before the file URL is read.
        super.doAction(hybridContainer, jsonObject,asyncCallback,caller,apiName);

        String url = jsonObject.optString("fileUrl", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            URL properUrl = new URL(url);
            String path = properUrl.getPath();
            // The type keeps its dot and is matched exactly, so case matters: "/a/b.PDF" gives
            // ".PDF", which is in neither list. A path with no dot makes substring(-1) throw,
            // which the outer catch absorbs.
            String type = path.substring(path.lastIndexOf("."));
            String name = path.substring(path.lastIndexOf("/")+1);
            if (Arrays.asList(IMG_TYPES).contains(type)) {
                try {
                    StringBuilder stringBuilder = new StringBuilder();
                    String encodeUrl = URLEncoder.encode(url, "UTF-8");
                    stringBuilder.append("sampleapp://component?url=").append(encodeUrl);
                    // The original, unencoded URL is what gets opened.
                    Pages.open(hybridContainer.getActivityContext(), url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Arrays.asList(FILE_TYPES).contains(type)) {
                // The activity context from the container both builds and starts the intent.
                Intent intent = new Intent(hybridContainer.getActivityContext(), ReadFileActivity.class);
                intent.putExtra("url", url);
                hybridContainer.getActivityContext().startActivity(intent);
            } else {
                Log.d(TAG, "不支持的文件格式：" + type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要统计事件循环用时
     *
     * @return 统计耗时，则返回true，否则返回false
     */
    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
