/*
 * Handles a getSailor response: parseData fills a new SailorZip from the JSON, isDataValid accepts
 * it only if it is non-null and passes SailorZip.isValid, and processData reports fetch start,
 * records the zip as waiting in a package count set, then starts its download. The casts assume
 * the base class passes back the object parseData produced and that pmsCallback is a
 * SwanDownloadCallback.
 */
package com.baidu.swan.download.sailor;

import com.baidu.swan.download.SwanDownloadCallback;
import com.baidu.swan.download.SwanDownloader;
import com.baidu.swan.pms.model.PMSError;
import com.baidu.swan.pms.model.PMSPkgStatus;
import com.baidu.swan.pms.network.PMSResponseCallback;
import com.baidu.swan.pms.utils.PMSJsonParser;
import com.baidu.swan.pms.utils.PMSPkgCountSet;

import org.json.JSONObject;

/**
 * get_sailor 协议数据解析类
 */
public class GetSailorResponseProcessor extends PMSResponseCallback {

    @Override
    protected boolean isDataValid(Object o) {
        return isZipValid((SailorZip) o);
    }

    @Override
    protected PMSError processData(Object o) {
        return processSailorZip((SailorZip) o);
    }

    @Override
    protected Object parseData(JSONObject jsonObject) {
        return parseSailorZip(jsonObject);
    }

    protected SailorZip parseSailorZip(JSONObject jsonObject) {
        return PMSJsonParser.parsePackage(jsonObject, new SailorZip());
    }

    protected PMSError processSailorZip(SailorZip sailorZip) {
        pmsCallback.onFetchStart();
        PMSPkgCountSet pmsPkgCountSet = new PMSPkgCountSet();
        pmsPkgCountSet.addPackage(sailorZip, PMSPkgStatus.WAIT);
        pmsCallback.onPkgCountSet(pmsPkgCountSet);
        // 下载请求
        SwanDownloader.download(sailorZip, (SwanDownloadCallback) pmsCallback);
        // No PMSError is returned here; download results reach the caller later through the
        // callback's stream callback.
        return null;
    }

    protected boolean isZipValid(SailorZip sailorZip) {
        return sailorZip != null && sailorZip.isValid();
    }

    @Override
    protected String getRequestName() {
        return "getSailor";
    }

    protected GetSailorResponseProcessor() {
        super(null, null);
    }

}
