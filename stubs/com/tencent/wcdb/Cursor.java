// Stand-in for WCDB's Cursor (the encrypted SQLite library needs its native engine, which the JVM can't load): the plain Android cursor under WCDB's name.
package com.tencent.wcdb;

public interface Cursor extends android.database.Cursor {
}
