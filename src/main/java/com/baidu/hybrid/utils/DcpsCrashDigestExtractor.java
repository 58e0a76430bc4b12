/*
 * Configures a crash digest extractor that shortens class names in stack traces by replacing the
 * listed package prefixes with short tokens. A frame counts as usable only when its class is under
 * com.baidu. and its source file name, if known, does not contain SafeLooper.
 */
package com.baidu.hybrid.utils;

import com.baidu.tuan.core.util.crashdigest.BasicCrashDigestExtractor;

class DcpsCrashDigestExtractor extends BasicCrashDigestExtractor {

    public DcpsCrashDigestExtractor() {

        addClassNameMapping("com.baidu.bainuo.", "_bn_");
        addClassNameMapping("com.baidu.bainuolib.", "_bnl_");
        addClassNameMapping("com.baidu.tuan.core.", "_bnc_");
        addClassNameMapping("com.baidu.", "_bd_");

        addClassNameMapping("androidx.core.", "_as4_");

        addClassNameMapping("androidx.appcompat.", "_as7_");

        addClassNameMapping("android.", "_a_");
    }

    @Override
    protected boolean isFrameUsable(StackTraceElement element) {
        if (element == null) {
            return false;
        }
        String className = element.getClassName();
        String fileName = element.getFileName();
        return className.startsWith("com.baidu.") && (fileName == null || !fileName.contains("SafeLooper"));
    }

}
