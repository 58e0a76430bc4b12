/*
 * Maps a file extension to one of nine category strings through a static table that is filled once
 * when the class loads. getTypeByExtension tries the extension exactly as given, then its
 * lower-cased form, so callers may pass any case. Unknown extensions and null give null. The
 * category strings are public mutable static fields; they are both the table's values and what
 * callers compare results against with equals.
 */
package com.baidu.newbridge.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件类型判断工具类
 */
public class MediaUtils {

	// 文件类型标识
	public static String excelType = "excel";

	/**
	 * Each category string below is stored as a map value and also tested by callers, so changing
	 * one changes both sides at once.
	 */
	public static String audioType = "audio";

	public static String videoType = "video";

	public static String photoType = "photo";

	public static String pdfType = "pdf";

	public static String pptType = "ppt";

	public static String rarType = "rar";

	public static String txtType = "txt";

	public static String wordType = "word";
	// 文件扩展名标识
	private static Map<String, String> extensionTypes = new HashMap<String, String>();
	static {
		// 音频文件
		extensionTypes.put("mp3", audioType);
		extensionTypes.put("mid", audioType);
		extensionTypes.put("midi", audioType);
		extensionTypes.put("asf", audioType);
		extensionTypes.put("wm", audioType);
		extensionTypes.put("wma", audioType);
		extensionTypes.put("wmd", audioType);
		extensionTypes.put("amr", audioType);
		extensionTypes.put("wav", audioType);
		extensionTypes.put("3gp", audioType);
		extensionTypes.put("mod", audioType);
		extensionTypes.put("mpc", audioType);
		// 视频文件
		extensionTypes.put("fla", videoType);
		extensionTypes.put("flv", videoType);
		// "wav" was already put as audio above; a later put for the same key replaces the earlier
		// value, so wav resolves to video.
		extensionTypes.put("wav", videoType);
		extensionTypes.put("wmv", videoType);
		extensionTypes.put("avi", videoType);
		extensionTypes.put("rm", videoType);
		extensionTypes.put("rmvb", videoType);
		// Likewise replaces the earlier audio entry, so "3gp" resolves to video.
		extensionTypes.put("3gp", videoType);
		extensionTypes.put("mp4", videoType);
		extensionTypes.put("mov", videoType);
		extensionTypes.put("swf", videoType);
		// 图片文件
		extensionTypes.put("jpg", photoType);
		extensionTypes.put("jpeg", photoType);
		extensionTypes.put("png", photoType);
		extensionTypes.put("bmp", photoType);
		extensionTypes.put("gif", photoType);
		// pdf文件
		extensionTypes.put("pdf", pdfType);
		// 表格文件
		extensionTypes.put("xls", excelType);
		extensionTypes.put("xlsx", excelType);
		// word文件
		extensionTypes.put("doc", wordType);
		extensionTypes.put("docx", wordType);
		// ppt文件
		extensionTypes.put("ppt", pptType);
		extensionTypes.put("pptx", pptType);
		extensionTypes.put("pps", pptType);
		// rar压缩文件
		extensionTypes.put("jar", rarType);
		extensionTypes.put("zip", rarType);
		extensionTypes.put("rar", rarType);
		extensionTypes.put("7z", rarType);
		extensionTypes.put("tar", rarType);
		extensionTypes.put("gzip", rarType);
		extensionTypes.put("bz2", rarType);
		// txt文件
		extensionTypes.put("txt", txtType);
	}

	/**
	 * 传入文件的扩展名，返回文件类型描述
	 */
	public static String getTypeByExtension(String extension) {
		// The exact-case lookup runs first, so a lower-case key such as "pdf" is found without
		// building a new string.
		String type = extensionTypes.get(extension);
		if(type == null){
			if(extension != null){
				// The retry in lower case makes "JPG" resolve to photo; the null check is needed
				// because lower-casing a null extension would throw.
				type = extensionTypes.get(extension.toLowerCase());
			}
		}
		return type;
	}
}
