package com.baidu.topsaler.customui.formmanager.manager;

import java.io.Serializable;

/**
 * 配置该校验器, 表单处必须有输入
 */
public class NoNullValidator implements RowValidator, Serializable {
}
