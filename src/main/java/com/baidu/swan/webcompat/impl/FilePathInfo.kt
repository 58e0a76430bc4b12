package com.baidu.swan.webcompat.impl

import android.net.Uri
import java.io.File

/**
 * file path, uri and url cached.
 * 文件路径，uri 和 url 缓存。
 */
class FilePathInfo(val root: File) {

    // lazy when using obj.
    // 懒惰使用。
    val uri: Uri by lazy { Uri.fromFile(root) }

    // lazy when using obj.
    // 懒惰使用。
    val filesUrl: String by lazy { uri.toString() }

    // lazy when using obj.
    // 懒惰使用。
    val filesPath: String? by lazy { uri.path }
}
