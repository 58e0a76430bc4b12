/*
 * Holds one form field's runtime state: its label, hint, key, weight and validator, the layout
 * provider that draws it, and the user's entered result.
 */
package com.baidu.topsaler.customui.autoform;

import com.baidu.topsaler.customui.autoform.provider.LayoutProvider;
import com.baidu.topsaler.customui.autoform.provider.validator.Validator;

public class FormItemEntity {
    // 字段名
    public String fieldName;
    // 标签
    public String label;
    // 用户输入的结果
    public Object result;
    // 验证器
    public Validator validator;
    // 布局控制器
    public LayoutProvider layoutProvider;
    // 提示语
    public String hint;
    // key
    public String key;
    // 占整个模块的比例
    public float weight;
}
