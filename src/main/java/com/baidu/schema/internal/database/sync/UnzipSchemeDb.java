/*
 * Installs a scheme database from a downloaded zip, which is either a full package or a binary
 * patch against the preset zip bundled as a raw resource. When the download is missing or fails,
 * it unpacks that preset instead. updateFromZip is the entry point: it screens the input, runs
 * applyUpdate, reports statistics, and on failure calls restoreDefaultDb, which copies the raw
 * resource to a temp file and runs applyUpdate on it. applyUpdate can merge a patch first, then
 * checks the zip MD5, unzips into a temp dir, moves that dir into the install dir and checks the
 * db file MD5. The status fields are written during this work and read by reportUpdateStat, so the
 * report must come after the work.
 */
package com.baidu.schema.internal.database.sync;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.schema.SchemePatch;
import com.baidu.schema.statistics.SchemaStat;
import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.schema.utils.FileUtils;
import com.baidu.schema.utils.ZIPUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;
import com.baidu.tuan.core.util.NativeTool;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * The statistics fields are never reset, so a second updateFromZip on the same instance starts
 * from the values left by the first.
 */
public class UnzipSchemeDb {

    private static String TAG = "srcomp_schema";

    private Context context;
    private SchemeDefaultConfig config;

    // 下面的变量用于数据统计
    long unzipDuration = 0L;
    long patchDuration = 0L;
    String installMd5 = "";
    String patchMd5 = "";
    /**
     * "-1" marks a stage that never ran; applyUpdate sets "1" on success or "0" on failure, so a
     * full update reports patchStatus as "-1".
     */
    String patchStatus = "-1";
    String unzipStatus = "-1";
    /**
     * Stays "[Android]success" unless a failure path overwrites it.
     */
    String statusMessage = "[Android]success";

    public UnzipSchemeDb(Context context, SchemeDefaultConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * 上报数据统计
     * @param isPatch 是否是增量更新
     * @param isSuccess 是否更新成功
     */
    private void reportUpdateStat(boolean isPatch, boolean isSuccess) {

        String isPatchStr = isPatch ? "1" : "0";
        // For a patch this is "1" and for a full update "0", but an empty source MD5 forces "-1"
        // whatever isPatch is.
        String sourceMatchStr = isPatchStr;
        if (TextUtils.isEmpty(config.getSourceMd5())) {
            sourceMatchStr = "-1";
        }

        String incrementalUpdateStr = isPatch ? "1" : "0";

        // Measured from the start time stored in SchemaStatPreference, not from entry to this
        // method.
        long costTime = System.currentTimeMillis() - SchemaStatPreference.getInstance().getRunloopStartTime();
        SchemaStat.SchemeUpdateBuild builder = new SchemaStat.SchemeUpdateBuild();
        builder.setSuccess(isSuccess ? "1" : "0")
                .setRunloop(costTime)
                .setIncrementalUpdate(incrementalUpdateStr)
                .setSourceMatch(sourceMatchStr)
                .setDownloadSuccess(SchemaStatPreference.getInstance().getDownloadSuccess())
                .setDownloadRunloop(SchemaStatPreference.getInstance().getDownloadRunloop())
                .setDownloadMD5(SchemaStatPreference.getInstance().getDownloadMD5())
                .setMergeSuccess(patchStatus)
                .setMergeMD5(patchMd5)
                .setMergeRunloop(patchDuration)
                .setUnzipSuccess(unzipStatus)
                .setUnzipMD5(installMd5)
                .setUnzipRunloop(unzipDuration)
                .setErrorInfo(statusMessage)
                .setOriginUpdateInfo(SchemaStatPreference.getInstance().getIsRedirect());
        // Sent after every field above is read, so callers must finish updating the status fields
        // first.
        builder.build().reportRedirectUpdate();
    }

    public boolean updateFromZip(File zipFile, boolean isPatch) {

        // A missing download counts as a failed update: an existing db is kept and true is
        // returned, and only when no db exists is the preset unpacked.
        if (null == zipFile) {
            // 下载的文件为空，终止更新
            statusMessage = "[Android]zipfile is empty, abandon update";
            reportUpdateStat(isPatch, false);
            Log.w(TAG, "zipfile is null, do nothing.");
            // 如果原本的文件不存在，则恢复默认db
            File dbFile = new File(config.getDbFilePath());
            if (!dbFile.exists()) {
                return restoreDefaultDb();
            } else {
                return true;
            }
        }

        // nextInt(0xf000) + 0x1000 falls in 0x1000..0xffff, so the suffix is always four hex
        // digits (nextInt 0 gives "1000"); the seed is the current time, so two calls in the same
        // millisecond get the same name.
        String rand = Integer.toHexString(new Random(System.currentTimeMillis()).nextInt(0xf000) + 0x1000);
        File tempDestFile = new File(config.getTempPath(), "tempdbdir." + rand);
        // Clearing first keeps leftovers from an earlier run with the same name out of the new
        // unpack.
        FileUtils.deleteFile(tempDestFile);
        tempDestFile.mkdirs();

        if (isPatch) {
            // 在patch的情况下，先判断patchMd5是否一致
            boolean pass = isMd5Matching(zipFile, config.getPatchMd5());
            if (!pass) {
                statusMessage = "[Android]failed patch download";
                reportUpdateStat(isPatch, false);
                // 如果原本的文件不存在，则恢复默认db
                File dbFile = new File(config.getDbFilePath());
                if (!dbFile.exists()) {
                    return restoreDefaultDb();
                } else {
                    return true;
                }
            }
        }

        // The full and file MD5s are used for patches too, because after merging the rebuilt zip
        // must match the full package.
        boolean success = applyUpdate(config.getFullMd5(), config.getFileMd5(), zipFile, tempDestFile, isPatch);

        reportUpdateStat(isPatch, success);

        if (success) {
            return true;
        }

        // applyUpdate has already deleted the downloaded file on any outcome, so the preset is the
        // only source left.
        Log.w(TAG, "oh shit, unzip downLoad file failed,start rollBack default dbZip");
        return restoreDefaultDb();
    }

    /**
     * copy db from raw dir to apply.
     *
     * @return is ok
     */
    public boolean restoreDefaultDb() {
        InputStream in = null;
        OutputStream out = null;
        // 先将数据拷贝到临时的位置, 复制完毕后再解压覆盖最终的文件.
        String rand = Integer.toHexString(new Random(System.currentTimeMillis()).nextInt(0xf000) + 0x1000);

        // Both temp names share one suffix; outFile holds the copied zip and tempDestFile receives
        // the unpacked files.
        File outFile = new File(config.getTempPath(), "schemedb." + rand);
        File tempDestFile = new File(config.getTempPath(), "tempdbdir." + rand);
        FileUtils.deleteFile(tempDestFile);
        tempDestFile.mkdirs();
        try {
            out = new FileOutputStream(outFile);

            // 先拷贝解压缩,如果成功，才会进行实际对数据库文件赋值操作
            byte[] buffer = new byte[4096];
            in = context.getResources().openRawResource(config.getRawResId());
            // The raw resource is copied to a real file because applyUpdate reads its input by
            // path and deletes it when done.
            StreamUtils.copyStream(in, out, buffer);
            out.flush();

            // Checked against the default MD5s, never the downloaded ones, and never as a patch.
            return applyUpdate(config.getDefaultZipMd5(), config.getDefaultFileMd5(), outFile, tempDestFile, false);

        } catch (Exception e) {
            // Only reached when the copy fails; after applyUpdate starts, its own finally does the
            // cleanup.
            FileUtils.deleteFile(outFile);
            FileUtils.deleteFile(tempDestFile);
            Log.e(TAG, "copy db from raw fail", e);
            return false;
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
        }
    }

    /**
     * unzip full file
     *
     * @param zipMd5       expected md5 of the zip file
     * @param fileMd5      expected md5 of the unzipped db file
     * @param zipFile      zipFile
     * @param tempDestFile tempDestFile
     * @param isPatch      whether zipFile is a patch
     * @return is apply ok
     */
    public boolean applyUpdate(String zipMd5, String fileMd5, File zipFile, File tempDestFile, boolean isPatch) {

        // Declared outside the try so the finally block can delete them on every path.
        File patchSource = null;
        File patchTarget = null;

        try {
            if (isPatch) {
                // 先用预置包和补丁合成完整的zip包，再按全量流程解压
                long startTime = System.currentTimeMillis();

                Log.d(TAG, "oooook, start build patch....");

                // 准备patch的原始文件
                patchSource = extractPresetZip();
                if (null == patchSource) {
                    patchStatus = "0";
                    statusMessage = "[Android]copy original file for build patch error";
                    Log.e(TAG, "copy preset db error.");
                    return false;
                }

                String src = patchSource.getAbsolutePath();
                // The merged package is written here, then renamed over zipFile so the full flow
                // below reads it.
                String dest = config.getTempPath() + File.separator + "newpatch.zip";
                patchTarget = new File(config.getTempPath(), "patch");
                boolean error = false;
                try {
                    // A false result or any throwable makes the code clear the directory and
                    // unpack again with ZIPUtils.
                    error = NativeTool.unzip(zipFile.getAbsolutePath(), patchTarget.getAbsolutePath());
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                if (!error) {
                    FileUtils.deleteFile(patchTarget);
                    // The parent is tested but patchTarget itself is created, which also creates
                    // any missing parents.
                    if (!patchTarget.getParentFile().exists()) {
                        patchTarget.mkdirs();
                    }
                    ZIPUtils.unZip(zipFile.getAbsolutePath(), patchTarget.getAbsolutePath());
                }
                // get patch file
                int ret = -1;
                try {
                    // Only the first listed entry is used as the patch; File.listFiles gives no
                    // order, so the archive is expected to hold one file.
                    File[] patchFile = patchTarget.listFiles();
                    if (patchFile != null && patchFile.length > 0) {
                        // 0 means success; ret stays -1 when the directory is empty or the patch
                        // call throws.
                        ret = SchemePatch.patch(src, dest, patchFile[0].getAbsolutePath());
                    }
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                if (ret == 0) {
                    File destFile = new File(dest);
                    // The downloaded patch is removed so the merged zip can take its name.
                    FileUtils.deleteFile(zipFile); // 删除原来的文件,然后重命名生成的文件.
                    if (destFile.renameTo(zipFile)) {
                        Log.d(TAG, "success to build patch file.");
                        patchStatus = "1";
                        // The merge statistics are recorded only after the rename succeeds.
                        patchMd5 = MD5Tool.md5(zipFile);
                        patchDuration = System.currentTimeMillis() - startTime;
                    } else {
                        Log.w(TAG, "build patch file error, error in renameTo op.");
                        patchStatus = "0";
                        statusMessage = "[Android]renameTo error in merge file";
                        return false;
                    }

                } else {
                    Log.w(TAG, "build patch file error.");
                    patchStatus = "0";
                    statusMessage = "[Android]build patch error";
                    return false;
                }
            }

            // Both MD5s are required; if either is empty the update fails without looking at the
            // files.
            if (!TextUtils.isEmpty(zipMd5) && !TextUtils.isEmpty(fileMd5)) {
                if (isMd5Matching(zipFile, zipMd5)) {
                    // 进行zip包内容与数据库MD5匹配.
                    long startTime = System.currentTimeMillis();
                    boolean error = false;

                    try {
                        // Same native-then-Java fallback as the patch unpack, so a native failure
                        // only costs time.
                        error = NativeTool.unzip(zipFile.getAbsolutePath(), tempDestFile.getAbsolutePath());
                    } catch (Exception e) {
                        Log.w(TAG, "unZipFullFile in native met a exception: " + e.getMessage());
                    } catch (Error e) {
                        e.printStackTrace();
                        Log.w(TAG, "unZipFullFile in native met a exception: " + e.getMessage());
                    }

                    if (!error) {
                        Log.d(TAG, "start try java unzip....");
                        FileUtils.deleteFile(tempDestFile);
                        tempDestFile.mkdirs();
                        ZIPUtils.unZip(zipFile.getAbsolutePath(), tempDestFile.getAbsolutePath());
                    }
                    // The install dir is removed and recreated so nothing from the previous db
                    // survives the move.
                    File outFile = new File(config.getInstallDir());
                    if (outFile.exists()) {
                        FileUtils.deleteFile(outFile);
                    }
                    outFile.mkdirs();

                    // After the move the db is looked up at config.getDbFilePath(), so that path
                    // must lie inside what the zip unpacked.
                    if (tempDestFile.exists() && tempDestFile.renameTo(outFile)) {
                        Log.d(TAG, "start final check!");
                        if (isMd5Matching(new File(config.getDbFilePath()), fileMd5)) {
                            Log.d(TAG, "copy success : " + outFile.getPath());
                            unzipDuration = System.currentTimeMillis() - startTime;
                            unzipStatus = "1";
                            installMd5 = MD5Tool.md5(new File(config.getDbFilePath()));
                            return true;
                        } else {
                            // Wrong content is removed, which leaves no db installed;
                            // updateFromZip then falls back to the preset.
                            FileUtils.deleteFile(outFile);
                            Log.d(TAG, "copy fail by md5 check or rename opration");
                            unzipStatus = "0";
                            statusMessage = "[Android]unzip file md5 is not matching";
                            return false;
                        }

                    } else {
                        Log.d(TAG, "copy fail : " + outFile.getPath());
                        FileUtils.deleteFile(outFile);
                        unzipStatus = "0";
                        statusMessage = "[Android]renameTo error in unzip file";
                        return false;
                    }
                } else {
                    Log.d(TAG, "zipMd5 check fail");
                    unzipStatus = "0";
                    statusMessage = "[Android]zipMd5 is not matching to zipMd5";
                    return false;
                }
            } else {
                unzipStatus = "0";
                statusMessage = "[Android]zipMd5 or fileMd5 is empty";
                return false;
            }
        } catch (IOException e) {
            Log.w(TAG, "unZipFullFile met a exception: " + e.getMessage());
            unzipStatus = "0";
            statusMessage = "[Android]unzip file occur io exception";
            return false;
        } finally {
            Log.d(TAG,
                    "unZipFullFile delete zipFile:" + zipFile.getAbsolutePath() + " and tempDestFile: " + tempDestFile.getAbsolutePath());
            // The input zip is deleted on every outcome, including the file the caller passed in.
            FileUtils.deleteFile(zipFile);
            FileUtils.deleteFile(tempDestFile);
            FileUtils.deleteFile(patchSource);
            FileUtils.deleteFile(patchTarget);
        }
    }

    private boolean isMd5Matching(File destFile, String fileMd5) {
        // fileMd5 must be non-null; a null, missing or directory file gives false without hashing.
        return null != destFile && destFile.exists() && destFile.isFile() && fileMd5.equals(MD5Tool.md5(destFile));
    }

    /**
     * 从raw文件中取出zip包，用于增量更新时候进行patch
     * @return 取出的zip包
     */
    private File extractPresetZip() {
        InputStream in = null;
        OutputStream out = null;
        // The fixed name means each patch run overwrites the same file; applyUpdate deletes it as
        // patchSource.
        File outFile = new File(config.getTempPath(), "preset.zip");
        try {
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[4096];
            in = context.getResources().openRawResource(config.getRawResId());
            StreamUtils.copyStream(in, out, buffer);
            out.flush();
        } catch (Exception e) {
            FileUtils.deleteFile(outFile);
            return null;
        } finally {
            StreamUtils.closeQuietly(out);
            StreamUtils.closeQuietly(in);
        }

        // 判断md5是否和预期一致
        boolean pass = isMd5Matching(outFile, config.getDefaultZipMd5());
        // A preset that does not match its expected MD5 cannot serve as a patch base.
        if (!pass) {
            return null;
        }
        return outFile;
    }

}
