/*
 * Carries a search keyword as given, with no checks or trimming.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

/**
 * 线索列表搜索事件处理
 */
public class CustomerMainPotentialSearchEvent {
  public String keyword;

  public CustomerMainPotentialSearchEvent(String keyword) {
    this.keyword = keyword;
  }
}
