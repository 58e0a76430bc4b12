package com.baidu.swan.game.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;
import com.baidu.swan.game.ad.entity.AdElementInfo;

public class InteractiveEndFrameView {
    public InteractiveEndFrameView() {
    }

    public InteractiveEndFrameView(Context context) {
    }

    public void bind(AdElementInfo adElementInfo, RelativeLayout relativeLayout) {
    }

    public void destroy() {
    }
}
