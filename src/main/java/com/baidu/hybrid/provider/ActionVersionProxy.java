/*
 * A BaseAction that holds several implementations of one action keyed by version string and picks
 * one for each call. The target version comes from the calling component's compile version, and a
 * well-formed "apiVersion" in the params can override it. queryAction returns an exact match or
 * the closest lower registered version and caches that choice under the target version. Calls with
 * no component use the default version "0".
 */
package com.baidu.hybrid.provider;

import android.text.TextUtils;

import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONObject;

public class ActionVersionProxy extends BaseAction {

    public static final String VERSION_DEFAULT = "0";

    /**
     * Keys are version strings; resolved targets are also cached here, so a later addAction for a
     * closer version is not seen by targets already cached, and cached keys join later sorts as
     * candidates.
     */
    public HashMap<String, BaseAction> actionMap = new HashMap<String, BaseAction>();

    public void addAction(BaseAction action) {
        actionMap.put(VERSION_DEFAULT, action);
    }

    public void addAction(BaseAction action, String version) {
        // A null or empty version is stored as the default "0".
        if (TextUtils.isEmpty(version)) {
            version = VERSION_DEFAULT;
        }
        actionMap.put(version, action);
    }

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component, String funcName) {
        // When no version resolves, doAction does nothing and doActionSync returns
        // NativeResponse.fail().
        BaseAction action = getAction(component, params);
        if (action != null) {
            action.doAction(container, params, callback, component, funcName);
        }
    }

    @Override
    public NativeResponse doActionSync(HybridContainer container, JSONObject params, Component component, String funcName) {
        BaseAction action = getAction(component, params);
        if (action != null) {
            return action.doActionSync(container, params, component, funcName);
        }
        return NativeResponse.fail();
    }

    private BaseAction getAction(Component component, JSONObject params) {
        String targetVersion = VERSION_DEFAULT;
        if (component != null) {
            targetVersion = component.getConfig(false).getCompileVersion();
            // The params override is used only when the key is present and passes match; otherwise
            // the compile version stands.
            if (params != null && params.has(ActionProvider.VERSION)) {
                String tmpVersion = params.optString(ActionProvider.VERSION, targetVersion);
                if (match(tmpVersion)) {
                    targetVersion = tmpVersion;
                }
            }
        }
        return queryAction(targetVersion);
    }
    private boolean match(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // Accepts all digits, or a string that starts and ends with a digit with only digits and
        // dots between and no "..": "3" and "2.10.1" pass, while "2.", ".5", "1..2" and "v2" fail.
        return input.matches("^[0-9]*$|^[0-9][0-9\\.]*[0-9]$") && input.indexOf("..") < 0;
    }


    private BaseAction queryAction(String targetVersion) {
        // An empty map or an empty target falls through to the default lookup, which gives null on
        // an empty map.
        if (actionMap != null && actionMap.size() > 0 && !TextUtils.isEmpty(targetVersion)) {
            BaseAction action = actionMap.get(targetVersion);
            if (action != null) {
                return action;
            }

            ArrayList<String> versions = new ArrayList<String>(actionMap.keySet());
            // With exactly one registered version, that version is used whatever the target is.
            if (versions.size() == 1) {
                return actionMap.get(versions.get(0));
            } else {
                // The target is sorted in with the keys so its position marks where it falls; the
                // entry just before it is the next lower version.
                versions.add(targetVersion);
                //升序排列
                Collections.sort(versions, new Comparator<String>() {
                    @Override
                    public int compare(String left, String right) {
                        // The order is numeric by dot segment; a string that starts with the other
                        // sorts after it, so "1.2.1" follows "1.2". A segment that is not an int
                        // is skipped, and String.compareTo decides when no segment does.
                        if (left.equals(right)) {
                            return 0;
                        }
                        if (left.startsWith(right)) {
                            return 1;
                        }
                        if (right.startsWith(left)) {
                            return -1;
                        }
                        String[] leftArr = left.split("\\.");
                        String[] rightArr = right.split("\\.");
                        int min = Math.min(leftArr.length, rightArr.length);
                        for (int i = 0; i < min; i++) {
                            if (!leftArr[i].equals(rightArr[i])) {
                                try {
                                    int l = Integer.parseInt(leftArr[i]);
                                    int r = Integer.parseInt(rightArr[i]);
                                    return l - r;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        return left.compareTo(right);
                    }
                });
                int targetIndex = versions.indexOf(targetVersion);
                // Example: keys "0", "1.2", "2.0" and target "1.5" sort to "0", "1.2", "1.5",
                // "2.0"; "1.5" sits at index 2, so index 1 picks "1.2". The index is clamped to 0
                // when the target sorts first.
                int index = targetIndex - 1;
                if (index < 0) {
                    index = 0;
                }
                BaseAction tmpAction = actionMap.get(versions.get(index));
                //保存目标版本号和对应的action，作为查询缓存
                actionMap.put(targetVersion, tmpAction);
                return tmpAction;
            }
        }
        return actionMap.get(VERSION_DEFAULT);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
