/*
 * A Component built from one debug directory's config.json that keeps the directory name and loads
 * that directory's page list the first time a page is requested. The file path joins
 * DebugCompRepo's static base path with the directory name, so it depends on a DebugCompRepo
 * having been constructed.
 */
package com.baidu.hybrid.compmanager.repository;

import android.text.TextUtils;

import com.baidu.hybrid.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调试组件，只解析出各个页面的config。
 */
public class DebugComponent extends Component {
    	
	public DebugComponent(JSONObject jsonObj, String debugCompDirName) throws JSONException {
		// The version is passed as null.
		super(jsonObj, null);
		this.debugCompDirName = debugCompDirName;
	}
	
	/**
	 * 拿页面的时候只解析出config中的相应的page
	 */
	public CompPage getDebugPage(String pageName) {
	    // A null or empty page name returns null without reading any file.
	    if (!TextUtils.isEmpty(pageName)) {
	        // Pages are kept after the first successful parse. If reading or parsing fails,
	        // debugPages stays null and the next call reads the file again.
	        if (debugPages == null) {
	            InputStream inputStream = null;
	            String configStr = "";
	            try {
	                inputStream = new FileInputStream(new File (DebugCompRepo.getDebugcompPath()+ File.separator + debugCompDirName,
	                        "config.json"));
	                configStr = StreamUtils.copyStreamToString(inputStream);
	            } catch (Exception e) {
	                Log.w("debug_comp", "fail to read config from file ", e);
	            } finally {
	                StreamUtils.closeQuietly(inputStream);
	            }
	            if (!TextUtils.isEmpty(configStr)) {
	                try {
	                    CompConfig compConfig = new CompConfig(new JSONObject(configStr), getInstallDir());
	                    debugPages = compConfig.getPages();
	                } catch (JSONException e) {
	                    Log.w("debug_comp", "fail to read conig from json ", e);
	                }
	            }
	        }
	        if (debugPages != null) {
	            for (CompPage page : debugPages) {
	                // The first page whose name matches is returned, so later pages with the same
	                // name are never reached.
	                if (page.getName().equals(pageName)) {
	                    return page;
	                }
	            }
	        }
	    }
	    return null;
	}
	
	private CompPage[] debugPages;

    public String getDebugCompDirName() {
        return debugCompDirName;
    }

    public void setDebugCompDirName(String debugCompDirName) {
        this.debugCompDirName = debugCompDirName;
    }

    private String debugCompDirName;
}
