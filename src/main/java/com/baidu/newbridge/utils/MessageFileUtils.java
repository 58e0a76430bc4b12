/*
 * Turns data from file-transfer messages into display values: an icon resource chosen by the
 * file's extension category, a readable size, a localized status label and a progress percentage.
 * getFileIconRes cuts the extension off the name and asks MediaUtils for its category, keeping the
 * unknown-file icon when nothing matches. getStatusText reads its labels through the application
 * instance, so that instance must exist before it is called. No state is kept between calls.
 */
package com.baidu.newbridge.utils;

import android.content.Context;

import com.baidu.newbridge.R;
import com.baidu.newbridge.application.NewBridgeApplication;
import com.baidu.newbridge.entity.Message.FileStatus;

import java.text.DecimalFormat;

public class MessageFileUtils {

	public static int getFileIconRes(String fileName) {
		int iconRes = R.mipmap.file_icon_unknow;
		String extension = null;
		// Lower-casing first lets MediaUtils find the key on its exact-case lookup; a null
		// fileName throws here, outside the try.
		fileName = fileName.toLowerCase();
		try {
			// With no dot, lastIndexOf gives -1, so the start becomes 0 and the whole name is the
			// extension: "readme" looks up "readme" and keeps the unknown icon, while "a.tar.gz"
			// looks up "gz".
			extension = fileName.substring(
					fileName.lastIndexOf(".") + 1, fileName.length());
		} catch (Exception e) {
			e.printStackTrace();
			// extension is still null whenever substring threw, so the default icon is returned.
			if (extension == null) {
				return iconRes;
			}
		}
		// A null category matches none of the branches below, because equals is called on the
		// constants, not on mediaType.
		String mediaType = MediaUtils.getTypeByExtension(extension);
		if (MediaUtils.audioType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_audio;
		} else if (MediaUtils.excelType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_excel;
		} else if (MediaUtils.photoType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_image;
		} else if (MediaUtils.pdfType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_pdf;
		} else if (MediaUtils.videoType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_video;
		} else if (MediaUtils.pptType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_ppt;
		} else if (MediaUtils.rarType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_rar;
		} else if (MediaUtils.txtType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_txt;
		} else if (MediaUtils.wordType.equals(mediaType)) {
			iconRes = R.mipmap.file_icon_word;
		}
		return iconRes;
	}

	public static String formatFileSize(long t) {
		String unit = "B";
		// Values below 1024 are shown as whole bytes, e.g. 512 gives "512B".
		if (t < 1024) {
			return String.valueOf(t).concat("B");
		}
		float fileSize = t;
		DecimalFormat df = new DecimalFormat("##0.00");
		// The tests use > rather than >=, so exactly 1024 stays in bytes and gives "1024B"; MB is
		// the largest unit, so 3 GB shows as "3072MB".
		if (fileSize > 1024) {
			fileSize = fileSize / 1024;
			unit = "KB";
		}
		if (fileSize > 1024) {
			fileSize = fileSize / 1024;
			unit = "MB";
		}
		String s = df.format(fileSize);
		// Strips trailing zeros and then a trailing dot from the two-decimal text: 1536 bytes
		// gives "1.50" and then "1.5KB", while 2048 gives "2.00" and then "2KB". The dot test
		// keeps zeros in whole numbers such as "10".
		while (s.contains(".") && (s.endsWith("0") || s.endsWith("."))) {
			s = s.substring(0, s.length() - 1);
		}
		return new StringBuilder().append(s).append(unit).toString();
	}

	public static String getStatusText(int status_protocol, int fileStatus,
			int direction) {
		Context context = NewBridgeApplication.getInstance();
		StringBuilder builder = new StringBuilder();
		// The four download states are grouped here, and the inner chain picks a label for each
		// one.
		if (fileStatus == FileStatus.STATUS_DOWNLOAD_ING
				|| fileStatus == FileStatus.STATUS_DOWNLOAD_FAIL
				|| fileStatus == FileStatus.STATUS_DOWNLOAD_UNSTART
				|| fileStatus == FileStatus.STATUS_DOWNLOAD_FINISHED) {
			// 下载状态
			if (fileStatus == FileStatus.STATUS_DOWNLOAD_UNSTART) {
				builder.append(context.getString(R.string.file_status_unstart));
			} else if (fileStatus == FileStatus.STATUS_DOWNLOAD_ING) {
				builder.append(context.getString(R.string.file_status_send_ing));
			} else if (fileStatus == FileStatus.STATUS_DOWNLOAD_FINISHED) {
				builder.append(context.getString(R.string.file_status_open));
			} else if (fileStatus == FileStatus.STATUS_DELETE) {
				builder.append(context
						.getString(R.string.file_status_delete));
			} else if (fileStatus == FileStatus.STATUS_DOWNLOAD_FAIL) {
				builder.append(context.getString(R.string.file_status_download_fail));
			} else if (status_protocol == 4) {
				builder.append(context.getString(R.string.file_status_unstart));
			}
		} else if (fileStatus == FileStatus.STATUS_SEND_ING) {
			builder.append(context.getString(R.string.file_status_sending));
		} else if (fileStatus == FileStatus.STATUS_SEND_FAIL) {
			builder.append(context.getString(R.string.file_status_fail));
		} else if (fileStatus == FileStatus.STATUS_SEND_SUCCESS) {
			// For a successful send, direction 1 gets the sent label and direction 2 the failed
			// label; any other direction leaves the text empty.
			if (direction == 1) {
				builder.append(context.getString(R.string.file_status_have_send));
			} else if (direction == 2) {
				builder.append(context.getString(R.string.file_status_fail));
			}
		} else if (fileStatus == FileStatus.STATUS_DELETE) {
			builder.append(context.getString(R.string.file_status_delete));
		} else if (builder.length() == 0) {
			builder.append(context.getString(R.string.file_status_fail));
		}
		return builder.toString();
	}

	public static int getPercent(long complete, long total) {
		int percent = 0;
		if (total != 0) {
			// Multiplying before dividing keeps whole-percent precision: 250 of 1000 gives 25000 /
			// 1000 = 25. A total of 0 returns 0 and never divides.
			percent = (int) (complete * 100 / total);
		}
		return percent;
	}
}
