/*
 * Exposes the ActivityResultDispatcher this embed returns from getResultDispatcher.
 */
package com.baidu.swan.apps.embed.interfaces;

import com.baidu.searchbox.process.ipc.delegate.activity.ActivityResultDispatcher;

public interface ISwanEmbed {
    ActivityResultDispatcher getResultDispatcher();
}
