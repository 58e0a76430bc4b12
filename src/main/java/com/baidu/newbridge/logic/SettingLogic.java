/*
 * Turns the user's message and visitor alert preferences (sound, shock, PC notify) on or off by
 * passing each request to SettingDBUtil and returning the Settings it gives back. A nested
 * Runnable clears stored message data; only if that succeeds does it delete the image cache
 * directories. It then posts a success or failure code to the UI through UIEvent.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.common.Constant;
import com.baidu.newbridge.db.SettingDBUtil;
import com.baidu.newbridge.entity.Settings;
import com.baidu.newbridge.msg.ipc.UIEvent;
import com.baidu.newbridge.utils.FileUtil;

import java.io.File;

public class SettingLogic {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile SettingLogic instance;

    private SettingLogic() {

    }

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static SettingLogic getInstance() {
        if (null == instance) {
            synchronized (SettingLogic.class) {
                if (null == instance) {
                    instance = new SettingLogic();
                }
            }
        }
        return instance;
    }

    /**
     * Each switch method picks the enable or disable call from the flag and returns that call's
     * Settings, e.g. switchMsgSound(false) returns disableMsgSound().
     */
    public Settings switchMsgSound(boolean enable) {
        return enable ? SettingDBUtil.getInstance().enableMsgSound() : SettingDBUtil
                .getInstance().disableMsgSound();
    }

    public Settings switchMsgShock(boolean enable) {
        return enable ? SettingDBUtil.getInstance().enableMsgShock() : SettingDBUtil
                .getInstance().disableMsgShock();
    }

    public Settings switchMsgPcNotify(boolean enable) {
        return enable ? SettingDBUtil.getInstance().enableMsgPcNotify() : SettingDBUtil
                .getInstance().disableMsgPcNotify();
    }

    public Settings switchVisitorSound(boolean enable) {
        return enable ? SettingDBUtil.getInstance().enableVisitorSound() : SettingDBUtil
                .getInstance().disableVisitorSound();
    }

    public Settings switchVisitorShock(boolean enable) {
        return enable ? SettingDBUtil.getInstance().enableVisitorShock() : SettingDBUtil
                .getInstance().disableVisitorShock();
    }

    public Settings switchVisitorPcNotify(boolean enable) {
        return enable ? SettingDBUtil.getInstance().enableVisitorPcNotify() : SettingDBUtil
                .getInstance().disableVisitorPcNotify();
    }

    /**
     *清除消息数据，成功后删除图片缓存目录并通知界面
     */
    static class ClearMessageDataTask implements Runnable{

        @Override
        public void run() {
            // The cache directories are deleted only after the database clear reports true, so a
            // failed clear leaves images in place.
            if (SettingDBUtil.getInstance().clearMessageData()) {
                {
                    FileUtil.delete(new File(Constant.LARGE_IMAGE_DIR), false);
                    FileUtil.delete(new File(Constant.MIDDLE_IMAGE_DIR), false);
                    FileUtil.delete(new File(Constant.THUMBNAIL_DIR), false);

                    // Sent after all three deletions, so the UI reacts to the state with the
                    // caches already removed.
                    UIEvent.getInstance().notifications(36883);
                }
            } else {
                // Failure takes a separate notification code and deletes no files.
                UIEvent.getInstance().notifications(36884);
            }
        }
    }
}
