/*
 * Declares a chooser media entry that can be parcelled and sorted, and that exposes a path, a
 * temporary path and a size.
 */
package com.baidu.swan.apps.media.chooser.model;

import android.os.Parcelable;

public interface MediaModel extends Parcelable, Comparable<MediaModel> {
    String getPath();

    long getSize();

    String getTempPath();
}
