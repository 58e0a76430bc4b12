/*
 * Holds the selected tab type as an int. The SelectType annotation on the parameter is kept only
 * in source and lists no allowed values, so any int is stored.
 */
package com.baidu.newbridge.scrumdomain.client.customer.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class CustomerMianTabSelectEvent {

  public int selectType;

  public CustomerMianTabSelectEvent(@SelectType int selectType) {
    this.selectType = selectType;
  }

  @Target(value = {ElementType.PARAMETER, ElementType.CONSTRUCTOR})
  @Retention(RetentionPolicy.SOURCE)
  @interface SelectType {

  }


}
