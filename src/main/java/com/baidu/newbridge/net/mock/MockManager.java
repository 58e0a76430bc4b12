/*
 * Keeps the debug-only mock switches, one per URL, and persists them to preferences as a JSON
 * array. The lazily created singleton loads saved entries in its constructor. addConfig and
 * addConfigs add new entries, saveConfigs writes the whole list back, and isMockEnabled answers
 * for one URL. While isDebug is false, nothing is loaded, added or saved.
 */
package com.baidu.newbridge.net.mock;

import android.text.TextUtils;

import com.baidu.cid.plugin.sdk.platform.utils.GsonUtils;
import com.baidu.newbridge.debug.view.Debug;
import com.baidu.newbridge.utils.PreferencesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MockManager {

    public static String mockBaseUrl = "https://mock.example/mock/PROJECT_ID/web/app";

    public static String mockUrlKey = "mock_url_key";

    private static MockManager instance;

    public static MockManager getInstance() {
        if (instance == null) {
            instance = new MockManager();
        }
        return instance;
    }

    /**
     * Keyed by url; LinkedHashMap keeps insertion order, so getConfigList and the saved JSON list
     * entries in the order they were added.
     */
    private LinkedHashMap<String, MockConfig> configs = new LinkedHashMap<>();

    private MockManager() {
        // load data from preference as list
        loadConfigs();
    }

    public void addConfig(String moduleName, String url, boolean enabled){
        // Empty urls, and any call made outside debug mode, are ignored.
        if (TextUtils.isEmpty(url) || !Debug.getInstance().isDebug()){
            return;
        }
        MockConfig currentConfig = findConfig(url);
        // An existing url keeps its first entry: a later call with a different enabled flag or
        // module name does not overwrite it.
        if (currentConfig == null){
            MockConfig config = new MockConfig();
            config.setEnabled(enabled);
            config.setModuleName(moduleName);
            config.setUrl(url);
            configs.put(url,config);
        }
    }

    public void addConfigs(List<MockConfig> data){
        if (data == null){
            return;
        }
        if (data.size() == 0){
            return;
        }
        for (MockConfig config : data){
            addConfig(config.getModuleName(),config.getUrl(), config.isEnabled());
        }

    }

    public void saveConfigs(){
        if (Debug.getInstance().isDebug()) {
            // Serialises the list from getConfigList rather than the map, so the stored JSON is an
            // array that loadConfigs reads back as List<MockConfig>.
            String array = GsonUtils.toJson(MockManager.getInstance().getConfigList());
            PreferencesUtil.putString(mockUrlKey, array);
        }
    }

    public void loadConfigs(){
        if (Debug.getInstance().isDebug()) {
            // When nothing is saved the empty default is parsed, and addConfigs returns early on a
            // null or empty list.
            String array = PreferencesUtil.getString(mockUrlKey, "");
            List<MockConfig> mockConfigList = (List<MockConfig>) GsonUtils.fromJson(array,
                    new TypeToken<List<MockConfig>>() {
                    }.getType());
            addConfigs(mockConfigList);
        }
    }


    public boolean isMockEnabled(String url){
        // Unknown urls report false, the same as a disabled entry.
        MockConfig config = findConfig(url);
        if (config != null){
            return config.isEnabled();
        }
        return false;
    }

    public ArrayList<MockConfig> getConfigList(){
        ArrayList<MockConfig> mockConfigArrayList = new ArrayList<>();
        for (Map.Entry<String, MockConfig> entry : configs.entrySet()){
            mockConfigArrayList.add(entry.getValue());
        }
        return mockConfigArrayList;

    }

    private MockConfig findConfig(String url){
        return configs.get(url);
    }

}
