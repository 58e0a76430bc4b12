package com.baidu.newbridge.scrumdomain.client.customer2b.model.dict;

/**
 * description:客户自定义字典类型
 *
 */
public class CustomerDictType {

    // 标签内容
    public static class CustomerContent {
    }
}
