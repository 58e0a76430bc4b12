/*
 * Builds a one-line crash digest for a throwable: its simple class name with a trailing
 * "Exception" removed, then '|', then a condensed form of one stack frame. extractDigest picks the
 * frame with findTopStackElement, which walks the cause chain. It formats that frame with
 * buildFrameDigest, which rewrites the class name through the prefix mappings registered by
 * addClassNameMapping. Subclasses can override isFrameUsable to choose the frame. By default the
 * first frame of the outermost throwable with a non-empty stack is used.
 */
package com.baidu.tuan.core.util.crashdigest;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 缺省的异常摘要提取器
 * 
 */
public class BasicCrashDigestExtractor implements ExceptionDigestExtractor {
    /**
     * Insertion order matters, because mapClassName applies only the first registered prefix that
     * matches.
     */
    protected Map<String, String> classNameMappings = new LinkedHashMap<String, String>();

    @Override
    public String extractDigest(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        String exceptionName = getExceptionName(throwable);
        StackTraceElement firstElement = findTopStackElement(throwable);
        // An empty string comes back when no throwable in the chain has any frames, or when the
        // name strips to nothing, as for a class named exactly "Exception".
        if (firstElement != null && !TextUtils.isEmpty(exceptionName)) {
            StringBuilder builder = new StringBuilder(exceptionName);
            builder.append('|');
            builder.append(buildFrameDigest(firstElement));
            return builder.toString();
        } else {
            return "";
        }
    }

    /**
     * 加入程序包名匹配，顺序有关系
     */
    public void addClassNameMapping(String fullPackageName, String aliasPackageName) {
        if (!TextUtils.isEmpty(fullPackageName) && !TextUtils.isEmpty(aliasPackageName)) {
            classNameMappings.put(fullPackageName, aliasPackageName);
        }
    }

    /**
     * 查找堆栈摘要最有用的堆栈项
     */
    protected StackTraceElement findTopStackElement(Throwable throwable) {
        StackTraceElement result = null;
        boolean found = false;
        int cycleCount = 0;
        while (throwable != null) {
            StackTraceElement[] stack = throwable.getStackTrace();
            if (stack != null && stack.length >= 1) {
                for (int i = 0; i < stack.length; ++i) {
                    StackTraceElement element = stack[i];
                    // The first frame of each non-empty stack becomes the fallback, so if no frame
                    // is usable, the result is the first frame of the last throwable examined.
                    if (i == 0) {
                        result = element;
                    }
                    if (isFrameUsable(element)) {
                        result = element;
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                break;
            }
            throwable = throwable.getCause();
            if (throwable == null) {
                break;
            }
            // 避免异常对象引用自身造成的死循环
            if (cycleCount++ >= 32) {
                break;
            }
        }
        return result;
    }

    protected String getExceptionName(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        Class<?> throwableClass = throwable.getClass();
        String throwableClassName = throwableClass.getSimpleName();
        if (!TextUtils.isEmpty(throwableClassName)) {
            // For example, "IllegalStateException" becomes "IllegalState". Because of endsWith,
            // lastIndexOf here finds the suffix at the end of the name.
            if (throwableClassName.endsWith("Exception")) {
                throwableClassName = throwableClassName.substring(0,
                        throwableClassName.lastIndexOf("Exception"));
            }
        } else {
            throwableClassName = "";
        }
        return throwableClassName;
    }

    /**
     * 从堆栈项构造摘要(切忌不要有冒号)
     */
    protected String buildFrameDigest(StackTraceElement element) {
        if (element == null) {
            return "";
        }
        String className = element.getClassName();
        String methodName = element.getMethodName();
        String fileName = element.getFileName();
        int lineNumber = element.getLineNumber();

        boolean isNativeMethod = element.isNativeMethod();
        String mappedClassName = mapClassName(className);

        StringBuilder builder = new StringBuilder(mappedClassName);
        boolean isAndroidPackage = isAndroidFrameworkClass(className);

        builder.append('_');
        // 方法名
        builder.append(methodName);
        if (isNativeMethod) {
            builder.append("(Native)");
        } else {
            // 类名和文件名、行号
            if (fileName != null && lineNumber >= 0) {
                String phase = stripJavaSuffix(fileName);

                // The file is taken to match the class when the class ends with the file's base
                // name or names an inner class of it. For example, com.foo.MainActivity$1 with
                // MainActivity.java matches, so the file name is left out.
                boolean classContainsFileName = className.endsWith(phase)
                        || className.contains("." + phase + "$");
                // For framework classes the line number is dropped, and if the file also matches,
                // no parentheses are written at all. For example, com.foo.Bar.run at Bar.java:42
                // gives "com_foo_Bar_run(42)". With file Other.java it gives
                // "com_foo_Bar_run(Other|42)". android.app.Activity.onCreate in Activity.java
                // gives "android_app_Activity_onCreate".
                if (!(classContainsFileName && isAndroidPackage)) {
                    builder.append('(');
                    if (!classContainsFileName) {
                        builder.append(phase);
                        if (!isAndroidPackage) {
                            builder.append('|');
                        }
                    }
                    if (!isAndroidPackage) {
                        builder.append(lineNumber);
                    }
                    builder.append(')');
                }
            } else if (fileName != null) {
                builder.append('(');
                builder.append(stripJavaSuffix(fileName));
                builder.append(')');
            } else {
                builder.append("(Unknown)");
            }
        }
        return builder.toString();
    }

    protected boolean isAndroidFrameworkClass(String className) {
        // Support-library classes count as app code, so their line numbers are kept.
        return className != null && className.startsWith("android.")
                && !className.startsWith("android.support.");
    }

    protected boolean isFrameUsable(StackTraceElement element) {
        // Because every frame is accepted, the search stops at the first frame of the first
        // non-empty stack.
        return true;
    }

    protected String mapClassName(String className) {
        if (!TextUtils.isEmpty(className)) {
            for (Map.Entry<String, String> entry : classNameMappings.entrySet()) {
                if (className.startsWith(entry.getKey())) {
                    // replace swaps every occurrence of the prefix text, not only the leading one,
                    // before the dots are turned into underscores.
                    className = className.replace(entry.getKey(), entry.getValue());
                    break;
                }
            }
            return className.replace('.', '_');
        }
        return "";
    }

    protected String stripJavaSuffix(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.endsWith(".java")) {
                // Only a ".java" suffix is removed; other extensions such as ".kt" stay in the
                // digest.
                fileName = fileName.substring(0, fileName.lastIndexOf(".java"));
            }
        } else {
            fileName = "";
        }

        return fileName;
    }

}
