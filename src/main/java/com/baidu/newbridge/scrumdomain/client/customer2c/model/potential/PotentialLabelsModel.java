/*
 * Labels of a potential: a list of tags under "tags" and the rebate flags under the JSON key
 * "fyPlanLables". The class has accessors for both and a toString.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2c.model.TagModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PotentialLabelsModel implements KeepAttr, Serializable {

    @SerializedName("tags")
    public List<TagModel> tags;

    /**
     * The annotation string, not the field name, fixes the JSON key. Renaming the field leaves
     * parsing intact, while changing the string changes which key is read.
     */
    @SerializedName("fyPlanLables")
    public PotentialFyPlanLabelsModel fyPlanLabels;

    public List<TagModel> getTags() {
        return tags;
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
    }

    public PotentialFyPlanLabelsModel getFyPlanLabels() {
        return fyPlanLabels;
    }

    public void setFyPlanLabels(PotentialFyPlanLabelsModel fyPlanLabels) {
        this.fyPlanLabels = fyPlanLabels;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null list or a null labels object prints as "null".
        // Each TagModel in the list and the nested PotentialFyPlanLabelsModel supply their own
        // text.
        return "PotentialLabelsModel{" +
                "tags=" + tags +
                ", fyPlanLabels=" + fyPlanLabels +
                '}';
    }
}
