/*
 * Holds timestamps for the phases of a call (DNS, connect, TLS, send, first byte, receive) and
 * derives each cost as end minus start. Fields begin at distinct negative sentinels set by reset.
 * These are chosen so that an untouched pair gives a small negative difference, which the cost
 * getters clamp. toString prints the six costs on one line.
 */
package com.baidu.ultranet.extent.log;

import static java.lang.Math.max;

public class Timeline {
  private long callStart;
  private long dnsStart;
  private long dnsEnd;
  private long connectStart;
  private long connectEnd;
  private long sslStart;
  private long sslEnd;
  private long sendStart;
  private long sendEnd;
  private long firstByte;
  private long recvStart;
  private long recvEnd;
  private long callEnd;

  public Timeline() {
    reset();
  }

  public long getCallStart() {
    return callStart;
  }

  public long getDnsStart() {
    return dnsStart;
  }

  public long getDnsEnd() {
    return dnsEnd;
  }

  public long getConnectStart() {
    return connectStart;
  }

  public long getConnectEnd() {
    return connectEnd;
  }

  public long getSslStart() {
    return sslStart;
  }

  public long getSslEnd() {
    return sslEnd;
  }

  public long getSendStart() {
    return sendStart;
  }

  public long getSendEnd() {
    return sendEnd;
  }

  public long getFirstByte() {
    return firstByte;
  }

  public long getRecvStart() {
    return recvStart;
  }

  public long getRecvEnd() {
    return recvEnd;
  }

  public void setCallStart(long callStart) {
    this.callStart = callStart;
  }

  public void setDnsStart(long dnsStart) {
    this.dnsStart = dnsStart;
  }

  public void setDnsEnd(long dnsEnd) {
    this.dnsEnd = dnsEnd;
  }

  public void setConnectStart(long connectStart) {
    this.connectStart = connectStart;
  }

  public void setConnectEnd(long connectEnd) {
    this.connectEnd = connectEnd;
  }

  public void setSslStart(long sslStart) {
    this.sslStart = sslStart;
  }

  public void setSslEnd(long sslEnd) {
    this.sslEnd = sslEnd;
  }

  public void setSendStart(long sendStart) {
    this.sendStart = sendStart;
  }

  public void setSendEnd(long sendEnd) {
    this.sendEnd = sendEnd;
  }

  public void setFirstByte(long firstByte) {
    this.firstByte = firstByte;
  }

  public void setRecvStart(long recvStart) {
    this.recvStart = recvStart;
  }

  public void setRecvEnd(long recvEnd) {
    this.recvEnd = recvEnd;
  }

  /**
   * The cost is clamped at 0, so an unset pair (-3 minus -2 = -1) or an end recorded before its
   * start reports zero instead of a negative cost.
   */
  public long getDnsCost() {
    return max(0, getDnsEnd() - getDnsStart());
  }

  public long getConnectCost() {
    return max(0, getConnectEnd() - getConnectStart());
  }

  public long getSslCost() {
    return max(0, getSslEnd() - getSslStart());
  }

  public long getSendCost() {
    return max(0, getSendEnd() - getSendStart());
  }

  public long getTtfb() {
    // Measured from callStart, not from a send phase. With both values unset this is -10 minus -1
    // = -9, clamped to 0.
    return max(0, getFirstByte() - getCallStart());
  }

  public long getRecvCost() {
    // Unlike the other costs this floors at 1, not 0. An unset pair gives -12 minus -11 = -1,
    // reported as 1, so the result stays nonzero if used as a divisor.
    return max(getRecvEnd() - getRecvStart(), 1);
  }

  public void reset() {
    // Each end sentinel is one below its start (dnsStart -2, dnsEnd -3, and so on), so every cost
    // of an untouched Timeline is -1 before clamping.
    this.callStart = -1;
    this.dnsStart = -2;
    this.dnsEnd = -3;
    this.connectStart = -4;
    this.connectEnd = -5;
    this.sslStart = -6;
    this.sslEnd = -7;
    this.sendStart = -8;
    this.sendEnd = -9;
    this.firstByte = -10;
    this.recvStart = -11;
    this.recvEnd = -12;

    this.callEnd = -13;
  }

  @Override
  public String toString() {
    // The output has the form "dnscost: 0, connectcost: 0, sslcost: 0, sendcost: 0, ttfb: 0,
    // recvcost: 1" for a freshly reset Timeline.
    StringBuilder builder = new StringBuilder();
    builder
        .append("dnscost: ")
        .append(getDnsCost());

    builder
        .append(", connectcost: ")
        .append(getConnectCost());
    builder
        .append(", sslcost: ")
        .append(getSslCost());
    builder
        .append(", sendcost: ")
        .append(getSendCost());
    builder
        .append(", ttfb: ")
        .append(getTtfb());
    builder
        .append(", recvcost: ")
        .append(getRecvCost());
    return builder.toString();
  }
}
