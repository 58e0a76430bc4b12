/*
 * Carries a search keyword exactly as given; the constructor neither checks nor trims it, and null
 * is stored as null.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

/**
 * 我的客户搜索事件处理
 */
public class CustomerMainOfficialSearchEvent {
  public String keyword;

  public CustomerMainOfficialSearchEvent(String keyword) {
    this.keyword = keyword;
  }



}
