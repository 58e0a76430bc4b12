/*
 * Subclasses receive either a loaded Typeface with a cache flag, or an integer failure reason.
 */
package com.zaldaro.nestrefresh.material

import android.graphics.Typeface

abstract class TextAppearanceFontCallback {

    abstract fun onFontRetrieved(typeface: Typeface, fromCache: Boolean)

    abstract fun onFontRetrievalFailed(reason: Int)
}
