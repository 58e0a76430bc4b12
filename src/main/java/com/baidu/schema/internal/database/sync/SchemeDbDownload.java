/*
 * Downloads the full or patch schema database over HTTP into a randomly suffixed file under the
 * config's temp path. Both public methods share one routine. It streams the response to disk and
 * deletes the partial file on failure or thread interrupt. It also records elapsed time, outcome
 * and, on success, the file's MD5 in the statistics preferences. Callers get the file, or null
 * when the download did not complete.
 */
package com.baidu.schema.internal.database.sync;

import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.schema.utils.FileUtils;
import com.baidu.schema.utils.NetworkUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class SchemeDbDownload {
	private File downloadDir;
	private SchemeConfig config;

	public SchemeDbDownload(SchemeConfig config) {
		NetworkUtils.disableConnectionReuseIfNecessary();
		this.config = config;
		downloadDir = new File(config.getTempPath());
	}

	public File downloadFullFile() {
		return download(config.getFullUrl());
	}

	public File downloadPatchFile() {
		return download(config.getPatchUrl());
	}

	private File download(String downloadUrl) {
		long begin = System.currentTimeMillis();
		// random hex suffix for the temporary download file
		String extra = Integer.toHexString((new Random(System.currentTimeMillis())).nextInt(60 * 1024) + 4096);
		// nextInt(61440) + 4096 gives 4096 to 65535, so the hex suffix is always four digits, from
		// 1000 to ffff.
		File tmpFile = new File(downloadDir, "schemedbdownlaod." + extra);

		if (!tmpFile.getParentFile().exists()) {
			tmpFile.getParentFile().mkdirs();
		}

		FileOutputStream fos = null;
		HttpURLConnection connection = null;
		InputStream in = null;
		boolean success = false;
		try {
			URL url = new URL(downloadUrl);
			connection = (HttpURLConnection) url.openConnection();
			// Identity encoding keeps the body uncompressed, so the bytes saved and hashed are the
			// ones the server sent.
			connection.setRequestProperty("Accept-Encoding", "identity");
			connection.setRequestProperty("Host", url.getHost());
			connection.setConnectTimeout(15 * 1000);
			connection.setReadTimeout(15 * 1000);
			connection.connect();
			in = connection.getInputStream();
			fos = new FileOutputStream(tmpFile);
			byte[] buff = new byte[4096];
			int count = 0;
			for (; ; ) {
				// The interrupt flag is checked before every 4 KB read, so a cancelled thread
				// stops within one chunk.
				if (Thread.currentThread().isInterrupted()) {
					break;
				}
				if ((count = in.read(buff, 0, buff.length)) != -1) {
					fos.write(buff, 0, count);
				} else {
					break;
				}
			}
			// An interrupt ends the loop just like end of stream, so it is checked again here to
			// keep a truncated file from counting as success.
			success = !Thread.currentThread().isInterrupted();
			if (Log.isLoggable(3)) {
				Log.d("srcomp_schema_downloader", "[down] download success: " + config.getDbFileName() + " from " + downloadUrl);
			}
		} catch (Exception e) {
			Log.w("srcomp_schema_downloader", "[down] download fail: " + config.getDbFileName() + " from " + downloadUrl);
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
			// Runs after the streams are closed and removes any partial file left by an exception
			// or an interrupt.
			if (!success) {
				FileUtils.deleteFile(tmpFile);
			}
		}

		long end = System.currentTimeMillis();
		SchemaStatPreference.getInstance().setDownloadRunloop(end-begin);
		SchemaStatPreference.getInstance().setDownloadSuccess((success?"1":"0"));
		if(success){
			SchemaStatPreference.getInstance().setDownloadMD5(MD5Tool.md5(tmpFile));
		}

		return success ? tmpFile : null;
	}
}
