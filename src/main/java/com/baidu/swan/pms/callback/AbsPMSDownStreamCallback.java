package com.baidu.swan.pms.callback;

import android.os.Bundle;
import com.baidu.swan.pms.model.PMSError;
import java.util.Set;

public interface AbsPMSDownStreamCallback<T> {
    String getDownloadPath(T t);

    int getPriority();

    Bundle handleBundle(Bundle bundle, Set set);

    void onDownloadFinished(T t);

    void onDownloadProgressChanged(T t);

    void onFileDownloadError(T t, PMSError pMSError);

    void onFileDownloaded(T t);
}
