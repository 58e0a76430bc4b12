/*
 * Packs the log directory into a zip archive placed in that directory's parent, walking the tree
 * recursively. zipBridgeLog checks storage and the root folder, removes any older archive, then
 * calls compressToZip. compressToZip opens the streams and starts addToZip, which writes file
 * bytes through a buffered wrapper over the same zip stream. Creating an instance logs device and
 * app details.
 */
package com.baidu.newbridge.utils;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZIPUtil {

	/**
	 * Goes up once for each directory addToZip finishes and is used only in console output. It is
	 * never reset, so it keeps counting across runs on the same instance.
	 */
	private int recursionDepth;
	
	public ZIPUtil() {
		recursionDepth = 1;
		LogUtil.i("设备信息", new StringBuffer().append("型号:" + Build.MODEL).append(";").append("品牌:" + Build.BRAND).append(";").append("Android版本:" + Build.VERSION.RELEASE).append(";").append("version:" + MobileUtil.getVersionName()).append(";").append("cuid:" + MobileUtil.getCuid()).toString());
	}
	
	/**
	 * 
	 * 将日志目录压缩成其上级目录下的zip文件
	 */
	public boolean zipBridgeLog() {
		if (!LogUtil.isSdCardAvailable()) {
    		return false;
    	}
		
		// Returns false for a null or missing root before any file is touched.
		File root = LogUtil.logFileRootPath();
    	if (root == null || !root.exists()) {
    		return false;
    	}
    	
		try {
			// An existing archive with the same name is removed first. Any exception while zipping
			// is printed and reported as false.
			File newFile = new File(root.getParent(), "/BaiduBridgeLog.zip");
			if (newFile.exists()) {
				newFile.delete();
			}
			compressToZip(root.getParent() + "/BaiduBridgeLog.zip", root);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 
	 * @param toPathName 压缩后的zip文件路径及名称(绝对路径)
	 * @param root 待压缩的文件夹所在路劲
	 */
	public void compressToZip(String toPathName, File root) throws Exception {
		System.out.println("压缩中...");
		ZipOutputStream output = new ZipOutputStream(new FileOutputStream(toPathName));
		BufferedOutputStream out = new BufferedOutputStream(output);
		// Entry names start with the root folder's own name, so the archive unpacks into one
		// top-level folder.
		addToZip(output, root, root.getName(), out);
		// Closing the buffered wrapper flushes it and also closes the zip stream beneath it, which
		// finishes the archive.
		out.close();
		output.close();
		System.out.println("压缩完成");
	}

	/**
	 * 
	 * @param curPath 在压缩文档中的路劲
	 */
	public void addToZip(ZipOutputStream output, File fileOrDirectory, String curPath, BufferedOutputStream out) throws Exception {
		if (!fileOrDirectory.isDirectory()) {
			//压缩文档此文件
			ZipEntry entry = new ZipEntry(curPath);
			output.putNextEntry(entry);
			System.out.println(curPath);
			
			FileInputStream input = new FileInputStream(fileOrDirectory);
			BufferedInputStream in = new BufferedInputStream(input);
			int c;
			// Bytes pass one at a time through out, the buffer over output. The flush below moves
			// them into the current entry before the next putNextEntry starts a new one.
			while ((c = in.read()) != -1) {
				out.write(c);
			}
			out.flush();
			in.close();
			input.close();
		} else {
			//获得文件夹的文档列表
			File[] fileList = fileOrDirectory.listFiles();
			// An empty folder still gets an entry, named with a trailing slash, so it appears in
			// the archive.
			if (fileList.length == 0) {
				//空文件夹，创建新节点，递归完成
				ZipEntry entry = new ZipEntry(curPath + "/");
				output.putNextEntry(entry);
				System.out.println(curPath + "/");
			}
			for (int i = 0; i < fileList.length; i++) {//递归
				addToZip(output, fileList[i], curPath + "/" + fileList[i].getName(), out);
			}
			System.out.println("第" + recursionDepth + "次递归");
			recursionDepth++;
		}
	}
}
