/*
 * Holds the name of one installed app in the public field n, which also has a getter and setter.
 */
package com.baidu.hybrid.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

/**
 * 应用信息的描述对象，用来描述每个应用安装的相关信息
 */
public class ApkInfo implements KeepAttr {

  // 手机内安装应用的名称
  public String n;

  /**
   * 获取软件名称
   *
   * @return 软件名称
   */
  public String getName() {
    return n;
  }

  /**
   * 设置软件名称
   *
   * @param name 软件名称
   */
  public void setName(String name) {
    this.n = name;
  }

  /**
   * Sets the name directly on creation.
   */
  public ApkInfo(String name) {
    this.n = name;
  }
}
