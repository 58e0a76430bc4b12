/*
 * Native library package for one ABI, with its own validity rules and a maxAge.
 */
package com.baidu.swan.pms.model;

import android.text.TextUtils;

import com.baidu.swan.pms.utils.AbiType;

public class PMSSoLib extends PMSPackage {

    public String libName;
    public AbiType abi;

    public long maxAge;

    @Override
    public boolean isValid() {
        // Replaces the base check instead of extending it: sign is not required, but size must be
        // positive and libName and abi must be set.
        return !TextUtils.isEmpty(bundleId) && versionCode > 0L && size > 0L && !TextUtils.isEmpty(libName)
                && !TextUtils.isEmpty(md5) && !TextUtils.isEmpty(downloadUrl) && abi != null;
    }

    @Override
    public String toString() {
        return "PMSSoLib{" + "libName=" + libName + ", abi=" + abi + ", maxAge=" + maxAge + ", " + super.toString() + "}";
    }
}
