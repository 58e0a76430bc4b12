/*
 * Finds debug components by scanning each subdirectory of the app's external files directory for a
 * config.json, parsing it into a DebugComponent and returning the first whose ID matches. The
 * constructor stores the base path in a static field, and DebugComponent reads it back through
 * getDebugcompPath, so a DebugCompRepo must be built before debug pages are loaded. The list,
 * remove and save operations return fixed values and touch no storage.
 */
package com.baidu.hybrid.compmanager.repository;

import android.content.Context;

import com.baidu.hybrid.compmanager.CompRepo;
import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试组件分发仓库
 */
public class DebugCompRepo implements CompRepo {

	/**
	 * Static, so each new instance overwrites the path for all users; it stays null when external
	 * storage is unavailable, and then getComp returns null.
	 */
	private static String debugcompsPath = null;
	public static String getDebugcompPath() {
		return debugcompsPath;
	}

	private final static String TAG = "comp_debug";
	
	private Context context;
	
	public DebugCompRepo(Context context) {
		super();
		this.context = context;
		File externalDir = context.getExternalFilesDir(null);
		if (externalDir != null) {
			debugcompsPath = externalDir.getAbsolutePath();
		}
	}
	
	@Override
	public Component getComp(String compID) throws CompConvertException {
		//这里的读取返回DebugComponent
		if (debugcompsPath == null) {
			return null;
		}
		String[] dirs = new File(debugcompsPath).list();
		if (dirs == null) {
			return null;
		}
		boolean ifFind = false;
		Component component = null;
		// Each entry from list() is a bare name and is joined to the base path. Non-directories
		// are skipped. A directory whose config.json is missing or unparsable is logged and
		// skipped, and the scan goes on.
		for (String singledir : dirs) {//非全路径
			InputStream inputStream = null;
			try {
				File file = new File(debugcompsPath + File.separator 
						+ singledir);
				if(!file.isDirectory()){
					continue;
				}
				String installPath = file.getAbsolutePath();
				inputStream = new FileInputStream(new File(installPath + File.separator + "config.json"));
				JSONObject jsonObj = stream2Str(inputStream);
				
				// A config without a "url" key gets an empty string before the component is built.
				if (!jsonObj.has("url")) {
				    jsonObj.put("url", "");
				}
				component = new DebugComponent(jsonObj,singledir);
				if (component.getID().equals(compID)) {
					ifFind = true;
					break;
				}
			} catch (Exception e) {
				Log.w(TAG, "read debug comp error.", e);
			}
			finally {
				StreamUtils.closeQuietly(inputStream);
			}
		}
		// component still holds the last parsed entry when nothing matched, so only the flag
		// decides whether null is returned.
		if (!ifFind) {
			return null;
		}
		return component;
	}
	
	/**
	 * Reads the whole stream in 4096-byte chunks, decoding each chunk with the platform default
	 * charset, and parses the joined text as one JSON object.
	 */
	public JSONObject stream2Str(InputStream inputStream) throws IOException, JSONException {
		StringBuffer out = new StringBuffer();  
        byte[] b = new byte[4096];  
        int n = 0;
        while ((n = inputStream.read(b)) != -1) {
            out.append(new String(b, 0, n));  
        }
        return new JSONObject(out.toString());  
	}
	
	@Override
	public Component getCompSafe(String compID) {
		//这里的读取返回DebugComponent
		try {
			// A CompConvertException is printed and turned into a null result.
			return getComp(compID);
		} catch (CompConvertException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public List<Component> getAllComps()
			throws CompConvertException {
		return null;
	}

	@Override
	public List<Component> getAllCompsSafe() {
		return null;
	}

	@Override
	public boolean removeAllComps()  {
		return false;
	}

	@Override
	public boolean removeComp(String compID)  {
		return false;
	}

	@Override
	public boolean saveComp(Component component)
			throws CompPersistenceException {
		return true;
	}

	@Override
	public boolean saveCompSafe(Component component) {
		return true;
	}

}
