package com.baidu.swan.apps.res.ui;

import .R;
import android.content.Context;
import com.baidu.swan.apps.publisher.SwanAppReplyEditorDialog;
import com.baidu.swan.apps.util.SwanAppTouchStateListener;

public class BdBaseImageView {
    public BdBaseImageView() {
    }

    public BdBaseImageView(Context context) {
    }

    public void setImageResource(R.drawable.swanapp_reply_editor_image_delete swanapp_reply_editor_image_delete*/) {
    }

    public void setOnClickListener(SwanAppReplyEditorDialog swanAppReplyEditorDialog) {
    }

    public void setOnTouchListener(SwanAppTouchStateListener swanAppTouchStateListener) {
    }
}
