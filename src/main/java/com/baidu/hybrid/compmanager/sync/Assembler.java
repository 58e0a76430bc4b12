/*
 * Installs component packages by unpacking them into a randomly named scratch directory under a
 * configured external path, renaming that directory onto the component's install directory, and
 * then asking the component to validate itself. Preset components are first joined from app asset
 * files into one temporary zip. Full packages are unzipped directly, and delta packages are
 * unzipped over a copy of the base version's directory. Each unzip tries NativeTool first and,
 * after wiping the scratch directory, falls back to ZIPUtils. The old install directory is deleted
 * before assembly and the new one is removed again when assembly fails.
 */
package com.baidu.hybrid.compmanager.sync;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hybrid.compmanager.CompManager;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.compmanager.repository.PresetComponent;
import com.baidu.hybrid.compmanager.utils.IntegrityChecker;
import com.baidu.hybrid.config.LocalConfigService;
import com.baidu.hybrid.utils.FileUtils;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.hybrid.utils.ZIPUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * 负责组件的组装
 * 
 */
public class Assembler {
	private static String TAG = "comp_assembler";
	private Context context;
	/**
	 * Scratch root read once from the "comp_external_install_dir" config key; temporary zips and
	 * assembly directories are both created here.
	 */
	private File tmpPath;
	/**
	 * Used only by clearOldComponent to find the active version, and may be null.
	 */
	private CompManager compManager;

	Assembler(Context context, LocalConfigService config,
			CompManager compManager) {
		this.context = context;
		String tmpPathStr = config.getLocalString("comp_external_install_dir");
		tmpPath = new File(tmpPathStr);
		this.compManager = compManager;
	}

	/**
	 * 组装预置组件 步骤: 1. 把预置文件读取到sd卡的指定位置 2. 删除旧的组件定义 3. 解压组件文件 4. 组件有效性检查
	 * 
	 * @param comp
	 * @return 组装成功时返回组件目录，否则返回 null
	 */
	public File assemblePresetComponent(PresetComponent comp) {
		// A null component throws, while an empty preset file list only logs the time and returns
		// null without touching the disk.
		if (comp == null) {
			throw new IllegalArgumentException();
		}
		long start = System.nanoTime();
		String[] presetFiles = comp.getPresetFiles();
		if (presetFiles != null && presetFiles.length > 0) {
			String compID = comp.getID();
			String version = comp.getVersion();
			// 拷贝assets文件到sd卡的临时目录
			Random random = new Random(System.currentTimeMillis());
			// nextInt(0xF000) yields 0..0xEFFF, so tag lies in 0x1000..0xFFFF and always prints as
			// four hex digits, e.g. 0xA3 becomes 0x10A3 and the file "compID.10a3".
			int tag = random.nextInt(0xF000) + 0x1000;
			File tmpFile = new File(tmpPath,
					compID + "." + Integer.toHexString(tag));
			File compDir = getComponentDir(comp);
			File tmpCompDir = getComponentAssembleTempDir(compID, version);
			// 删除组件组装用临时目录（有可能因为上次失败导致目录存在的情况）
			FileUtils.deleteFile(tmpCompDir);
			tmpCompDir.mkdirs();
			// 删除旧的组件目录
			if (compDir.exists()) {
				FileUtils.deleteFile(compDir);
			} else {
				File parentFile = compDir.getParentFile();
				if (null != parentFile)
					parentFile.mkdirs();
			}
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(tmpFile);
				byte[] buffer = new byte[4096];
				// The asset parts are appended in array order into one file, which is then
				// unzipped as a single archive.
				for (String presetFile: presetFiles) {
					is = context.getAssets().open(presetFile);
					StreamUtils.copyStream(is, fos, buffer);
					fos.flush();
					StreamUtils.closeQuietly(is);
				}
			} catch (IOException e) {
				// A copy failure is logged, not thrown.
				FileUtils.deleteFile(tmpFile);
				FileUtils.deleteFile(compDir);
				FileUtils.deleteFile(tmpCompDir);
				Log.e(TAG, "read big file to temp dir failed", e);
			} finally {
				StreamUtils.closeQuietly(fos);
				StreamUtils.closeQuietly(is);
			}

			try {
				boolean unZipResult = false;
				try {
					// Error is caught as well as Exception, so a native library that fails to load
					// falls back to the Java unzipper.
					unZipResult = NativeTool.unzip(tmpFile.getAbsolutePath(),
							tmpCompDir.getAbsolutePath());
				} catch (Exception e) {
					e.printStackTrace();
					unZipResult = false;
				} catch (Error e) {
					// relax jni load library fail
					e.printStackTrace();
					unZipResult = false;
				}
				if (!unZipResult) {
					// Partial output from the failed native unzip is wiped so ZIPUtils starts from
					// an empty directory.
					FileUtils.deleteFile(tmpCompDir);
					tmpCompDir.mkdirs();
					ZIPUtils.unZip(tmpFile.getAbsolutePath(),
							tmpCompDir.getAbsolutePath());
				}
				// renameTo reports failure by returning false rather than throwing, for example
				// when the two paths are on different filesystems.
				boolean renamed = tmpCompDir.renameTo(compDir);
				if (renamed) {
					Log.i(TAG, "unzip and rename preset comp package: " + compID
							+ "(" + version + ") success");
					// Validation runs only after the rename, so a failed check has to delete
					// compDir itself.
					boolean validate = comp.validate();
					if (validate) {
						Log.i(TAG, "validate comp package: " + compID + "("
								+ version + ") success");
						return compDir;
					} else {
						Log.w(TAG,
								"unzip and rename succeed, but validate: "
										+ compID + "(" + version + ") failed");
						FileUtils.deleteFile(compDir);
					}
				} else {
					Log.w(TAG, "unzip succeed, but rename comp package: "
							+ compID + "(" + version + ") failed");
					FileUtils.deleteFile(compDir);
				}
			} catch (Exception e) {
				FileUtils.deleteFile(compDir);
				Log.e(TAG, "unzip failed", e);
			} finally {
				// This finally block runs even on the successful return, so the scratch directory
				// and the temporary zip never outlive the call.
				Log.i(TAG, "delete temp file: " + tmpCompDir.getAbsolutePath());
				FileUtils.deleteFile(tmpCompDir);
				Log.i(TAG, "delete temp file: " + tmpFile.getAbsolutePath());
				FileUtils.deleteFile(tmpFile);
			}
			long end = System.nanoTime();
			// Nanoseconds are divided by 1,000,000 to give milliseconds, e.g. 2,500,000 ns logs as
			// 2.5 ms.
			Log.i(TAG, "assemble cost " + (end - start) / 1000000.0f + " ms");
			return null;
		}
		long end = System.nanoTime();
		Log.i(TAG, "assemble cost " + (end - start) / 1000000.0f + " ms");
		return null;
	}

	/**
	 * 组件组装
	 * 
	 * @param zip
	 *            组件升级包
	 * @param comp
	 *            組件对象
	 * @return 组装是否成功
	 */
	public boolean assembleComponent(File zip, Component comp) throws Exception {
		if (zip == null) {
			throw new AssemblerException(AssembleError.ERROR_ZIP_NOT_FOUND);
		}

		if (comp == null) {
			throw new AssemblerException(AssembleError.ERROR_COMPONENT_NOT_FOUND);
		}

		// The null checks are repeated in both callees, which can also be called directly.
		if (comp.isDeltaUpdate()) {
			return assembleDeltaUpdateComp(zip, comp);
		} else {
			return assembleNormalComp(zip, comp);
		}
	}

	/**
	 * 组件差分组装
	 * 
	 * @param zip
	 *            组件差分升级包
	 * @param comp
	 *            组件对象
	 * @return 组装是否成功
	 * @throws IOException
	 * @throws AssemblerException
	 * @throws IllegalStateException
	 */
	public synchronized boolean assembleDeltaUpdateComp(File zip,
			Component comp) throws IllegalStateException, AssemblerException, IOException {
		boolean result = false;
		if (zip == null) {
			throw new AssemblerException(AssembleError.ERROR_ZIP_NOT_FOUND);
		}

		if (comp == null) {
			throw new AssemblerException(AssembleError.ERROR_COMPONENT_NOT_FOUND);
		}

		// A non-delta component or one without a depversion is a caller error and raises
		// IllegalArgumentException rather than AssemblerException.
		if (!comp.isDeltaUpdate() || TextUtils.isEmpty(comp.getDepversion())) {
			throw new IllegalArgumentException();
		}

		File base = getComponentBaseVersionDir(comp);
		// The base version is checked before compDir is deleted, so a missing or broken base
		// leaves the current install untouched.
		if (!IntegrityChecker.check(base)) {
			throw new AssemblerException(
					AssembleError.ERROR_BASE_VERSION_NOT_FOUND,
					"fail to delta update. base version is miss or invalide."
							+ comp.getID() + "(" + comp.getVersion() + ") ");
		}

		String compID = comp.getID();
		String version = comp.getVersion();
		// 下载完成后在sd卡上组装
		File tmpCompDir = getComponentAssembleTempDir(compID, version);
		// 删除组件组装用临时目录（有可能因为上次失败导致目录存在的情况）
		FileUtils.deleteFile(tmpCompDir);
		tmpCompDir.mkdirs();

		// 删除旧的组件目录
		File compDir = getComponentDir(comp);
		if (compDir.exists()) {
			FileUtils.deleteFile(compDir);
		} else {
			File parentFile = compDir.getParentFile();
			if (null != parentFile)
				parentFile.mkdirs();
		}

		try {
			// 拷贝老版本文件到组装发布目录
			result = FileUtils.copyFiles(base, tmpCompDir);
			if (!result) {
				return false;
			}
			result = IntegrityChecker.check(tmpCompDir);
			if (!result) {
				throw new AssemblerException(AssembleError.ERROR_DELTA_INVALID,
						"delta update:integrityChecker failed on copy baseversion");
			}
			try {
				// Unzipping over the copied base overwrites the files the delta contains and keeps
				// every other base file.
				result = NativeTool.unzip(zip.getAbsolutePath(),
						tmpCompDir.getAbsolutePath());
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			} catch (Error e) {
				// relax jni load library fail
				result = false;
				e.printStackTrace();
			}
			if (!result) {
				// 清空临时目录并重新拷贝老版本文件，准备用ZIPUtils解压差分包
				FileUtils.deleteFile(tmpCompDir);
				tmpCompDir.mkdirs();
				result = FileUtils.copyFiles(base, tmpCompDir);
				if (!result) {
					throw new AssemblerException(AssembleError.ERROR_COPY_FILES,
							"delta update:copy failed");
				}
				result = IntegrityChecker.check(tmpCompDir);
				if (!result) {
					throw new AssemblerException(AssembleError.ERROR_DELTA_INVALID,
							"delta update:integrityChecker failed on copy baseversion");
				}
				// 把差分包中的文件覆盖到组装目录
				try {
					ZIPUtils.unZip(zip.getAbsolutePath(),
							tmpCompDir.getAbsolutePath());
				} catch (IOException e) {
					throw new AssemblerException(AssembleError.ERROR_UNZIP,
							e.getMessage());
				}
			}
			// 成功解压完成
			Log.i(TAG, "unzip delta comp package: " + compID + "(" + version
					+ ") success");
			boolean success = tmpCompDir.renameTo(compDir);
			if (!success) {
				throw new AssemblerException(AssembleError.ERROR_RENAME_FILE,
						"rename " + tmpCompDir.getAbsolutePath() + " --> "
								+ compDir.getAbsolutePath() + " failed");
			}
			Log.i(TAG, "rename " + tmpCompDir.getAbsolutePath() + " --> "
					+ compDir.getAbsolutePath() + " succeed");
			// 组件有效性的校验
			result = comp.validate();
			if (!result) {
				throw new AssemblerException(
						AssembleError.ERROR_CONFIG_NOT_FOUND, "config.json miss");
			}
		} catch (IOException e) {
			throw new AssemblerException(AssembleError.ERROR_COPY_FILES,
					"delta update:copy failed");
		} finally {
			// The scratch directory is always removed, and compDir is removed whenever result is
			// false, which covers the early return and every throw.
			FileUtils.deleteFile(tmpCompDir);
			if (!result) {
				// 删除目标目录
				FileUtils.deleteFile(compDir);
			}
		}
		return result;
	}

	/**
	 * 组件全量组装
	 * 
	 * @param zip
	 *            组件升级包
	 * @param comp
	 *            組件对象
	 * @return 组装是否成功
	 * @throws IOException
	 * @throws AssemblerException
	 */
	public synchronized boolean assembleNormalComp(File zip, Component comp) throws AssemblerException, IOException {
		boolean result = false;
		if (zip == null) {
			throw new AssemblerException(AssembleError.ERROR_ZIP_NOT_FOUND);
		}

		if (comp == null) {
			throw new AssemblerException(AssembleError.ERROR_COMPONENT_NOT_FOUND);
		}

		String compID = comp.getID();
		String version = comp.getVersion();
		File compDir = getComponentDir(comp);
		// 删除旧的组件目录
		if (compDir.exists()) {
			FileUtils.deleteFile(compDir);
		} else {
			File parentFile = compDir.getParentFile();
			if (null != parentFile)
				parentFile.mkdirs();
		}
		File tmpCompDir = getComponentAssembleTempDir(compID, version);
		// 删除组件组装用临时目录（有可能因为上次失败导致目录存在的情况）
		FileUtils.deleteFile(tmpCompDir);
		tmpCompDir.mkdirs();
		try {
			boolean unZipResult;
			try {
				unZipResult = NativeTool.unzip(zip.getAbsolutePath(),
						tmpCompDir.getAbsolutePath());
			} catch (Exception e) {
				unZipResult = false;
				e.printStackTrace();
			} catch (Error e) {
				unZipResult = false;
				// relax jni load library fail
				e.printStackTrace();
			}
			if (!unZipResult) {
				// 删除tmp目录下的组件文件
				FileUtils.deleteFile(tmpCompDir);
				tmpCompDir.mkdirs();
				try {
					ZIPUtils.unZip(zip.getAbsolutePath(),
							tmpCompDir.getAbsolutePath());
				} catch (IOException e) {
					// IOException from the fallback unzip is reported as ERROR_UNZIP with the
					// original message.
					throw new AssemblerException(AssembleError.ERROR_UNZIP,
							e.getMessage());
				}
			}
			// 成功解压完成
			Log.i(TAG, "unzip comp package: " + comp.getID() + "("
					+ comp.getVersion() + ") success");
			boolean success = tmpCompDir.renameTo(compDir);
			if (!success) {
				throw new AssemblerException(AssembleError.ERROR_RENAME_FILE,
						"rename " + tmpCompDir.getAbsolutePath() + " --> "
								+ compDir.getAbsolutePath() + " failed");
			}
			Log.i(TAG, "rename from " + tmpCompDir.getAbsolutePath() + " --> "
					+ compDir.getAbsolutePath() + " succeed");
			// 组件有效性的校验
			result = comp.validate();
			if (!result) {
				throw new AssemblerException(
						AssembleError.ERROR_CONFIG_NOT_FOUND);
			}
		} finally {
			FileUtils.deleteFile(tmpCompDir);
			if (!result) {
				FileUtils.deleteFile(compDir);
			}
		}
		return result;
	}

	/**
	 * 清理老组件
	 * 
	 * @param comp
	 */
	public synchronized void clearOldComponent(Component comp) {
		if (comp == null) {
			return;
		}
		File compRootDir = getComponentRootDir(comp);
		// listFiles returns null when the root directory is missing or not a directory, and then
		// nothing is pruned.
		File[] list = compRootDir.listFiles();
		if (list != null) {

			// With two or fewer entries nothing is deleted.
			if (list.length > 2) {
				// 排序
				Arrays.sort(list, new Comparator<File>() {

					// Compares next against cur, so names sort in descending string order; e.g.
					// "1.0", "1.2", "0.9", "1.1" become "1.2", "1.1", "1.0", "0.9".
					@Override
					public int compare(File cur, File next) {
						int ret = 0;
						if (next != null && cur != null)
							ret =  next.getName().compareTo(cur.getName());
						return ret;
					}
				});

				Component activeComp = null;
				if (null != compManager)
					activeComp = compManager.queryActiveComp(comp.getID());

				// The first two names in sorted order are always kept; later ones are deleted
				// unless they match the given version or the active version.
				for (int i = 2; i < list.length; i++) {
					File file = list[i];
					if ((!TextUtils.isEmpty(comp.getVersion()) && comp
							.getVersion().equals(file.getName())) 
							|| (null != activeComp && !TextUtils.isEmpty(activeComp.getVersion()) && activeComp.getVersion().equals(file.getName())))
						continue;
					Log.d(TAG, " clear old version " + file.getName());
					FileUtils.deleteFile(file);
				}
			}
		}
	}

	/**
	 * 获取组件组装用临时路径
	 * 
	 * @param compID
	 *            组件ID
	 * @param version
	 *            组件版本号
	 * @return 组装临时目录路径
	 */
	public File getComponentAssembleTempDir(String compID, String version) {
		// The name has the form compID.version.tag, e.g. "news.2.0.10a3"; the directory is not
		// created here, and callers delete and recreate it.
		Random random = new Random(System.currentTimeMillis());
		int tag = random.nextInt(0xF000) + 0x1000;
		return new File(tmpPath, compID + "." + version + "."
				+ Integer.toHexString(tag));
	}

	public File getComponentRootDir(Component comp) {
		if (null == comp)
			return null;
		return new File(comp.getInstallRootDir());
	}

	public File getComponentDir(Component comp) {
		if (null == comp)
			return null;
		return new File(comp.getInstallDir());
	}

	public File getComponentBaseVersionDir(Component component) {
		// Yields null for a null component or an empty depversion; otherwise it is
		// installRootDir/depversion, e.g. "/x/news/1.2".
		if (null == component || TextUtils.isEmpty(component.getDepversion()))
			return null;
		else
			return new File(component.getInstallRootDir() + File.separator
					+ component.getDepversion());
	}
}
