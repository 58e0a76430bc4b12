/*
 * Opens a file URL sent from the H5 side, and the extension taken from the URL path picks the
 * viewer. Image extensions are opened through Pages.open. Document extensions are packed into an
 * Accessory and shown in OfficeReaderActivity. Any other extension is only logged, and an empty or
 * malformed URL opens nothing.
 */
package com.baidu.newbridge.bnjs;

import android.content.Intent;
import android.os.Build;

import com.baidu.commonkit.util.Log;
import com.baidu.commonkit.util.SecurityUtil;
import com.baidu.hybrid.Pages;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.newbridge.mine.notice.OfficeReaderActivity;
import com.baidu.newbridge.mine.notice.model.Accessory;
import com.baidubce.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * 加载文件
 */
public class LoadFileAction extends BaseAction {
    /**
     * Extensions include the leading dot and are matched with exact, case-sensitive equals, so
     * ".PNG" or ".PDF" falls through to the unsupported branch.
     */
    private static final String[] IMG_TYPES = {".ico", ".png", ".jpeg", ".jpg", ".gif",".bmp"};
    private static final String[] FILE_TYPES = {".doc", ".docx", ".pdf", ".txt", ".log", ".text",
            ".xls", ".xlsx", ".csv", ".ppt", ".pptx"};

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject jsonObject, AsyncCallback asyncCallback, Component component, String s) {
        super.doAction(hybridContainer, jsonObject, asyncCallback, component, s);
        // A missing key yields the "" default, so the empty check below covers both an absent and
        // an empty value; neither makes a callback.
        String fileUrl = jsonObject.optString("fileUrl", "");
        String fileName;
        if (StringUtils.isEmpty(fileUrl)) {
            return;
        }

        try {
            URL url = new URL(fileUrl);
            String filePath = url.getPath();
            String fileType = filePath.lastIndexOf(".") >= 0 ? filePath.substring(filePath.lastIndexOf(".")) : "";//".doc"
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);//webview_log.txt
            if (Arrays.asList(IMG_TYPES).contains(fileType)) {
                try {
                    StringBuilder command = new StringBuilder();
                    String fileUrlEncode = URLEncoder.encode(fileUrl, "UTF-8");
                    command.append("aifanfan://component?").append("url=").append(fileUrlEncode);
                    // Images are opened with the raw, unencoded fileUrl.
                    Pages.open(hybridContainer.getActivityContext(), fileUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Arrays.asList(FILE_TYPES).contains(fileType)) {
                Accessory accessory = new Accessory();
                accessory.setFileName(fileName);
                accessory.setUrl(fileUrl);
                accessory.setFileType(fileType);
                // The reader screen receives the original URL, the file name, the dotted type and
                // the key SecurityUtil derives from the URL.
                accessory.setBosKey(SecurityUtil.getBosKey(fileUrl));
                Intent intent = new Intent(hybridContainer.getActivityContext(), OfficeReaderActivity.class);
                intent.putExtra(OfficeReaderActivity.INTENT_FILE_DATA, accessory);
                // FLAG_ACTIVITY_NEW_TASK is added only on API 28 and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                hybridContainer.getActivityContext().startActivity(intent);
            } else {
                Log.d("LoadFileAction", "不支持的文件格式：" + fileType);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }
}
