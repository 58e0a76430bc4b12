/*
 * Hands out file names that do not collide with names already used by the current user's messages.
 * The singleton loads those names from the message database once, in its constructor. Each name
 * returned by getUniqueFileName is added to the same set, so later calls also avoid names given
 * out in this run.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.db.MessageDBUtil;
import com.baidu.newbridge.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class FileLogic {
    private static volatile FileLogic instance;
    private Set<String> fileNames = new HashSet<>();

    public static FileLogic getInstance() {
        if (instance == null) {
            synchronized (FileLogic.class) {
                if (instance == null) {
                    instance = new FileLogic();
                }
            }
        }
        return instance;
    }

    private FileLogic() {
        // The load time is logged because the load runs on the first getInstance call.
        long start = System.currentTimeMillis();
        LogUtil.i("FileLogic", "start init fileLogic:" + start);
        fileNames = MessageDBUtil.getCurrentUserInstance().findFileNames();
        LogUtil.i("FileLogic", "start init fileLogic:" + (System.currentTimeMillis() - start));
    }

    /** Same as {@link #getUniqueFileName(String)}. */
    public String getLocalFileName(String fileName) {
        return getUniqueFileName(fileName);
    }

    public String getUniqueFileName(String fileName) {
        if (fileNames.contains(fileName)) {
            // 文件名已被占用时，依次尝试 name(1) 到 name(1023)，都被占用则用当前时间戳
            boolean isExist = true;
            // 从后面查找
            int indexOf = fileName.lastIndexOf(".");
            String pre = fileName;
            String end = "";
            // The name is split at the last dot only when that dot is not the first character.
            // "a.txt" gives "a" and ".txt", while ".env" or "a" get the counter appended at the
            // end, as in ".env(1)".
            if (indexOf > 0) {
                pre = fileName.substring(0, indexOf);
                end = fileName.substring(indexOf, fileName.length());
            }
            // Example: with a.txt and a(1).txt taken, i=1 fails and i=2 returns a(2).txt.
            for (int i = 1; i < 1024; i++) {
                String temp = pre.concat("(").concat(String.valueOf(i)).concat(")").concat(end);
                if (!fileNames.contains(temp)) {
                    isExist = false;
                    fileName = temp;
                    break;
                }
            }
            if (isExist) {
                String currentTimeMillis = String.valueOf(System.currentTimeMillis());
                String temp = pre.concat("(").concat(String.valueOf(currentTimeMillis)).concat(")").concat(end);
                fileName = temp;
            }
        }
        // Names that were free are reserved as well, so asking twice for the same new name returns
        // the name and then name(1).
        fileNames.add(fileName);
        return fileName;
    }
}
