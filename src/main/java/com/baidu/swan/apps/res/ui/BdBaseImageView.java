package com.baidu.swan.apps.res.ui;

import android.content.Context;
import com.baidu.swan.apps.publisher.SwanAppReplyEditorDialog;
import com.baidu.swan.apps.util.SwanAppTouchStateListener;

public class BdBaseImageView {
    public BdBaseImageView() {
    }

    public BdBaseImageView(Context context) {
    }

    public void setImageResource(int value) {
    }

    public void setOnClickListener(SwanAppReplyEditorDialog swanAppReplyEditorDialog) {
    }

    public void setOnTouchListener(SwanAppTouchStateListener swanAppTouchStateListener) {
    }
}
