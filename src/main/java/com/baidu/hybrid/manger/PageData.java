/*
 * Record for one hybrid page: path, the id set by setPageId, title view and result callback.
 */
package com.baidu.hybrid.manger;

import com.baidu.hybrid.context.OnActivityResultListener;
import com.baidu.hybrid.context.view.DefaultTitleView;

public class PageData {
    public String path;
    public String id;
    public DefaultTitleView titleView;
    public String url;
    public OnActivityResultListener onActivityResultListener;
}
