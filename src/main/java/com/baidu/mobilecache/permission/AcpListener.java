package com.baidu.mobilecache.permission;

import java.util.List;

/**
 * Description : Acp callback
 */
public interface AcpListener {

    /**
     * a permission denied callback
     * @param permissions {@link List<String>}
     */
    void onDenied(List<String> permissions);

    /**
     * all permissions granted callback
     */
    void onGranted();
}
