package com.baidu.ultranet.dynamic.update;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.utils.FileUtils2;

import java.io.File;

final class LibUpdater$1 implements Runnable {
    LibInfo info;
    LibUpdater updater;

    @Override
    public final void run() {
        try {
            // clean up temp dir
            try {
                if (Log.isLoggable(2)) Log.v("ultranet_updater", "start cleaning up temp dir");
                FileUtils2.delete(new File(updater.getTempDir()));
                if (Log.isLoggable(2)) Log.v("ultranet_updater", "finish cleaning up temp dir");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // clean up lib dir
            if (Log.isLoggable(2)) Log.v("ultranet_updater", "start cleaning up old versions");
            try {
                File file = new File(updater.getTurboLibDir());
                if (file.exists() && file.isFile()) {
                    file.delete();
                } else {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            if (files[i] != null && updater.activeLib != null && files[i].getName().equalsIgnoreCase(updater.activeLib.getMd5())) {
                                if (Log.isLoggable(2)) Log.v("ultranet_updater", "active lib kept: " + files[i].getName());
                            } else {
                                FileUtils2.delete(files[i]);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (Log.isLoggable(2)) Log.v("ultranet_updater", "finish cleaning up old versions");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // start updating
        File assemble = null;
        try {
            assemble = new File(updater.getTempDir() + File.separator + info.getMd5());
            if (!Downloader2.download(info.getUrl(), assemble)) {
                if (Log.isLoggable(5)) Log.w("ultranet_updater", "download turbo lib failed");
            } else if (!updater.installer.install(assemble, info)) {
                if (Log.isLoggable(5)) Log.w("ultranet_updater", "install turbo lib failed");
            } else {
                updater.saveState(info);
                if (Log.isLoggable(2)) Log.v("ultranet_updater", "installed turbo lib, url: " + info.getUrl() + ", md5: " + info.getMd5());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            FileUtils2.delete(assemble);
            updater.thread = null;
        }
    }
}
