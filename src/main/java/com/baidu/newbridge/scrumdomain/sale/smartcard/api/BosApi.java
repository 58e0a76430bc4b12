/*
 * Requests a file upload credential from one fixed endpoint. When the class loads, the static
 * block registers BosUploadRequestParam and BosUploadResultModel under a single protocol at the
 * URL from getUploadUrl. Each method then only fills a parameter object and executes it against
 * that protocol. The three methods differ only in whether regionCode and sceneName are set and in
 * which execute call they use.
 */
package com.baidu.newbridge.scrumdomain.sale.smartcard.api;

import com.baidu.newbridge.net.request.AppRequest;
import com.baidu.newbridge.net.request.NetworkRequestCallBack;
import com.baidu.newbridge.scrumdomain.sale.smartcard.model.BosUploadRequestParam;
import com.baidu.newbridge.scrumdomain.sale.smartcard.model.BosUploadResultModel;

public class BosApi extends AppRequest {
    public static String devUrl = "http://dev-gateway" +
            ".example/crm/fs/generic/v1/applyUploadFileToken";

    public static String testUrl = "http://test-gateway" +
            ".example/crm/fs/generic/v1/applyUploadFileToken";

    private static String productionUrl = "https://app.example" +
            "/webim/cce/client/applyUploadFileToken.action";

    static {
        // Runs once at class load, reading the URL at that moment; getUploadUrl returns
        // productionUrl.
        addProtocol("获取文件上传凭证", BosUploadRequestParam.class,
                createOtherUrlModel(getUploadUrl()), BosUploadResultModel.class);
    }

    public static String getUploadUrl() {
        return productionUrl;
    }


    public void uploadFile(String fileName, String filePath, NetworkRequestCallBack
            netWorkRequestCallBack) {
        BosUploadRequestParam param = new BosUploadRequestParam();
        param.fileName = fileName;
        param.filePath = filePath;
        // regionCode and sceneName stay unset in this variant.
        executeRequest(param, netWorkRequestCallBack);

    }

    public void uploadFileWithScene(String fileName, String filePath, String regionCode, String sceneName, NetworkRequestCallBack
            netWorkRequestCallBack) {
        BosUploadRequestParam param = new BosUploadRequestParam();
        param.fileName = fileName;
        param.filePath = filePath;
        param.regionCode = regionCode;
        param.sceneName = sceneName;
        executeRequest(param, netWorkRequestCallBack);

    }

    public void uploadFileSilently(String fileName, String filePath, String regionCode, String sceneName, NetworkRequestCallBack
            netWorkRequestCallBack) {
        BosUploadRequestParam param = new BosUploadRequestParam();
        param.fileName = fileName;
        param.filePath = filePath;
        param.regionCode = regionCode;
        param.sceneName = sceneName;
        // Same parameters as uploadFileWithScene; only the call differs, going through
        // executeRequestNotToast.
        executeRequestNotToast(param, netWorkRequestCallBack);
    }


}
