/*
 * Holds the tags received for a customer and a second label set under the server's own key, both
 * as Gson maps them.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 收到的客户-标签
 */
public class OfficialLabelsModel implements Serializable {

    /**
     * Null when the JSON has no "tags" key, since nothing here sets a default.
     */
    @SerializedName("tags")
    public List<TagModel> tags;

    /**
     * The JSON key is "fyPlanLables" as the server spells it.
     */
    @SerializedName("fyPlanLables")
    public OfficialFyPlanLabelsModel fyPlanLabels;

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public OfficialFyPlanLabelsModel getFyPlanLabels() {
        return fyPlanLabels;
    }
}
