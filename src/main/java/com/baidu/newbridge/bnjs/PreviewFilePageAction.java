/*
 * Opens a file preview: it checks that `fileName`, `fileUrl` and `bosKey` are all present, packs
 * them into an `Accessory` of type "file`" and starts `OfficeReaderActivity` with it as an extra.
 * If any field is missing, a failure response is returned instead.
 */
package com.baidu.newbridge.bnjs;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.newbridge.mine.notice.OfficeReaderActivity;
import com.baidu.newbridge.mine.notice.model.Accessory;

import org.json.JSONObject;

/**
 * 文件预览
 */
public class PreviewFilePageAction extends BaseAction {

    /**
     * The validation failure is the only case that sends a callback; a successful launch sends
     * none.
     */
    @Override
    public void doAction(final HybridContainer container, JSONObject param,
                         AsyncCallback callback, Component component, String jsFunctionPath) {
        try {
            String fileName = param.optString("fileName", "");
            String fileUrl = param.optString("fileUrl", "");
            String bosKey = param.optString("bosKey", "");
            // Defaults of "" make missing and empty fields take the same path; any one of them
            // returns failure code 1 without opening anything.
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(fileUrl) || TextUtils.isEmpty(bosKey)) {
                callback.callback(NativeResponse.fail(1L, "参数错误"));
                return;
            }
            Accessory o = new Accessory();
            // 文件数据收集
            o.setFileName(fileName);
            o.setUrl(fileUrl);
            o.setFileType("file");
            o.setBosKey(bosKey);
            Intent intent = new Intent(container.getActivityContext(), OfficeReaderActivity.class);
            intent.putExtra(OfficeReaderActivity.INTENT_FILE_DATA, o);
            // On API 28 and later the new-task flag is added before starting the activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            container.getActivityContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
