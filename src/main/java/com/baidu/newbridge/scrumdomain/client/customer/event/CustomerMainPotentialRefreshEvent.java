/*
 * Holds one int code, given at construction, in a public field.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

/**
 * 线索列表刷新事件
 */
public class CustomerMainPotentialRefreshEvent {
  public int code;

  public CustomerMainPotentialRefreshEvent(int code) {
    this.code = code;
  }
}
