package com.baidu.newbridge.logic;

import com.baidu.newbridge.common.Constant;
import com.baidu.newbridge.db.SettingDBUtil;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.FileUtil;

import java.io.File;

/**
 *清除消息数据，成功后删除图片缓存目录并通知界面
 */
class SettingLogic$1 implements Runnable{

    @Override
    public void run() {
        // The image cache directories are deleted only after the message data is cleared. On
        // failure nothing is deleted and only the failure event is sent.
        if (SettingDBUtil.getInstance().clearMessageData()) {
            {
                FileUtil.delete(new File(Constant.LARGE_IMAGE_DIR), false);
                FileUtil.delete(new File(Constant.MIDDLE_IMAGE_DIR), false);
                FileUtil.delete(new File(Constant.THUMBNAIL_DIR), false);

                UIEvent.getInstance().notifications(36883);
            }
        } else {
            UIEvent.getInstance().notifications(36884);
        }
    }
}
