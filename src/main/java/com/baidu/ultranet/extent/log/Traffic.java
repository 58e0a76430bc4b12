/*
 * Stores counter snapshots taken at the start and end of sending and receiving, and reports each
 * direction's bytes as end minus start. For example, recvStart 1000 and recvEnd 5096 give 4096.
 */
package com.baidu.ultranet.extent.log;

public final class Traffic {
  private long sentStart;
  private long sentEnd;
  private long recvStart;
  private long recvEnd;

  public final long getSentStart() {
    return sentStart;
  }

  public final void setSentStart(long sentStart) {
    this.sentStart = sentStart;
  }

  public final long getSentBytes() {
    // The result is not clamped: with only the start set it comes out negative (0 - 1000 = -1000).
    return sentEnd - sentStart;
  }

  public final void setSentEnd(long sentEnd) {
    this.sentEnd = sentEnd;
  }

  public final long getRecvStart() {
    return recvStart;
  }

  public final void setRecvStart(long recvStart) {
    this.recvStart = recvStart;
  }

  public final long getRecvBytes() {
    return recvEnd - recvStart;
  }

  public final void setRecvEnd(long recvEnd) {
    this.recvEnd = recvEnd;
  }

  public final void reset() {
    sentStart = 0L;
    sentEnd = 0L;
    recvStart = 0L;
    recvEnd = 0L;
  }
}
