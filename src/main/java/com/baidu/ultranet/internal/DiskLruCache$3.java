package com.baidu.ultranet.internal;

import com.baidu.ultranet.internal.DiskLruCache.Snapshot;

import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates cache snapshots, skipping entries whose snapshot is null.
 */
class DiskLruCache$3 implements Iterator<Snapshot> {

  Iterator<DiskLruCache.Entry> delegate;

  Snapshot lastSnapshot;

  Snapshot pendingSnapshot;

  DiskLruCache cache;

  @Override
  public boolean hasNext() {
    // A snapshot fetched by an earlier hasNext is kept, so repeated hasNext calls skip no entries.
    if (pendingSnapshot != null) {
      return true;
    }

    // Entries are read under the cache lock, and iteration ends once the cache is closed.
    synchronized (cache) {
      if (cache.closed) {
        return false;
      }

      while (delegate.hasNext()) {
        Snapshot snapshot = delegate.next().snapshot();
        if (snapshot != null) {
          pendingSnapshot = snapshot;
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public Snapshot next() {
    return nextSnapshot();
  }

  public Snapshot nextSnapshot() {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    lastSnapshot = pendingSnapshot;
    pendingSnapshot = null;
    return lastSnapshot;
  }

  /**
   * Allowed once per next. IOException is ignored, and lastSnapshot is cleared either way.
   */
  @Override public void remove() {
    if (lastSnapshot == null) {
      throw new IllegalStateException("remove() before next()");
    }
    try {
      cache.remove(lastSnapshot.key);
    } catch (IOException ignored) {
    } finally {
      lastSnapshot = null;
    }
  }
}
