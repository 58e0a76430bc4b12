/*
 * Holds a library download URL with its MD5 digest. Two instances are equal only when their
 * digests match without regard to case.
 */
package com.baidu.ultranet.dynamic.update;

import android.text.TextUtils;

/**
 * 表示一份turbo lib信息（其md5与一份下载URL）
 */
public final class LibInfo {

    private String url;
    private String md5;

    public final String getUrl() { return url; }

    public final String getMd5() { return md5; }

    @Override
    public final boolean equals(Object another) {
        if (another != null && (another instanceof LibInfo)) {
            final String md5 = ((LibInfo) another).md5;
            // Equality needs a non-empty digest on the other object that matches this one ignoring
            // case. The URL plays no part.
            return !TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(this.md5);
        }
        return false;
    }
}
