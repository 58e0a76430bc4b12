// Stand-in for the repackaged perflib's vmtrace MethodInfo: one method named in a method trace.
package com.baidu.android.ddmlib.tools.perflib.vmtrace;

public class MethodInfo {
    public final long id;
    public final String className;
    public final String methodName;
    public final String signature;

    public MethodInfo(long id, String className, String methodName, String signature) {
        this.id = id;
        this.className = className;
        this.methodName = methodName;
        this.signature = signature;
    }

    /** "class.method: signature". */
    public String getFullName() {
        return className + "." + methodName + ": " + signature;
    }
}
