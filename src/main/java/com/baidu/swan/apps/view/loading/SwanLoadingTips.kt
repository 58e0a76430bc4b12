/*
 * Picks one of two tip string arrays at random on first use and then hands the tips out in a
 * repeating cycle, returning an empty string when no array could be loaded.
 */
package com.baidu.swan.apps.view.loading

import com.baidu.swan.apps.R
import com.baidu.swan.apps.ioc.SwanAppRuntime

class SwanLoadingTips {

    private val loadingTips by lazy { loadTips() }

    private var tipIndex = 0

    fun nextTip(): String {
        val tips = loadingTips
        if (tips == null || tips.isEmpty()) {
            return ""
        }

        // Indexes wrap with the modulo, so with three tips successive calls return indices 0, 1,
        // 2, 0, 1 and so on.
        val tip = tips[tipIndex++ % tips.size]

        return tip
    }

    // 随机选择一组小贴士
    private fun loadTips() = when ((Math.random() * 2).toInt()) {
        0 -> {
            SwanAppRuntime.getApplication()?.resources?.getStringArray(R.array.swan_loading_tips_secondary)
        }
        else -> {
            SwanAppRuntime.getApplication()?.resources?.getStringArray(R.array.swan_loading_tips_primary)
        }
    }
}
