/*
 * Describes a file attached to a log, with two flags. Equality depends only on the file, so two
 * entries for the same file are equal whatever their flags.
 */
package com.baidu.searchbox.logsystem.logsys;

import java.io.File;

/**
 * A file that goes with a log: whether it may be deleted once sent, and whether the log needs it.
 */
public class LogFile {

    public final File mFile;
    public final boolean mCanDelete;
    public final boolean mNecessary;

    /**
     * By default the file is deletable and not necessary.
     */
    public LogFile(File file) {
        this(file, true, false);
    }

    public LogFile(File file, boolean canDelete) {
        this(file, canDelete, false);
    }

    public LogFile(File file, boolean canDelete, boolean necessary) {
        this.mFile = file;
        this.mCanDelete = canDelete;
        this.mNecessary = necessary;
    }

    @Override
    public boolean equals(Object o) {
        // mFile must not be null, since both equals and hashCode call methods on it.
        return o instanceof LogFile && mFile.equals(((LogFile) o).mFile);
    }

    @Override
    public int hashCode() {
        return mFile.hashCode();
    }
}
