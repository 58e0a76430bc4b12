/*
 * A downloadable package that counts as valid only with a non-empty bundle id, md5 and download
 * URL, and a positive version code and size.
 */
package com.baidu.swan.download.sailor;

import android.text.TextUtils;

import com.baidu.swan.pms.model.PMSPackage;

public class SailorZip extends PMSPackage {

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(bundleId) &&
                versionCode > 0 &&
                size > 0 &&
                !TextUtils.isEmpty(md5) &&
                !TextUtils.isEmpty(downloadUrl);
    }
}
