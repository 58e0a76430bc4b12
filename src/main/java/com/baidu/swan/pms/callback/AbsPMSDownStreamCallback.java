package com.baidu.swan.pms.callback;

import android.os.Bundle;
import com.baidu.swan.download.sailor.SailorZip;
import com.baidu.swan.pms.model.PMSError;
import java.util.Set;

public interface AbsPMSDownStreamCallback<T> {
    String getDownloadPath(SailorZip sailorZip);

    int getPriority();

    Bundle handleBundle(Bundle bundle, Set set);

    void onDownloadFinished(SailorZip sailorZip);

    void onDownloadProgressChanged(SailorZip sailorZip);

    void onFileDownloadError(SailorZip sailorZip, PMSError pMSError);

    void onFileDownloaded(SailorZip sailorZip);
}
