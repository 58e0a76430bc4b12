/*
 * Holds one int code, given at construction, in a public field.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

/**
 * 我的客户官方列表刷新
 */
public class CustomerMainOfficialRefreshEvent {
  public int code;

  public CustomerMainOfficialRefreshEvent(int code) {
    this.code = code;
  }
}
