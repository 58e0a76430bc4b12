/*
 * Gson model that reads a tag name list from the "tagDtoList" key.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TagsModel {
    /**
     * The JSON key "tagDtoList" is mapped onto tags, and the getter returns null when the key is
     * absent.
     */
    @SerializedName("tagDtoList")
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }
}
