/*
 * Read-only holder of tag strings, passed whole as a Serializable; the list is null unless filled
 * from outside.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 用户已有的标签，经 intent extra "TAG_USER" 传给标签设置页
 */
public class UserHistoryTags implements Serializable {

    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
