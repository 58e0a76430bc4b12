/*
 * Setters for a loading layout's stage labels (pull, release, refreshing, last updated), its
 * drawable and its text typeface.
 */
package com.baidu.newbridge.view.baseview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setTextTypeface(Typeface typeface);
}
