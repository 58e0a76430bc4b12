/*
 * Labels of a received lead parsed from JSON: a list of tags and the rebate-plan flags. Its
 * toString nests the text produced by the flags' own toString.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.scrumdomain.client.customer2b.model.TagModel;
import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 收到的线索-标签
 *
 */
public class PotentialLabelsModel implements KeepAttr, Serializable {
    @SerializedName("tags")
    public List<TagModel> tags;
    /**
     * The JSON key is spelled fyPlanLables while the field is fyPlanLabels; the annotation must
     * match the key's spelling or the flags stay null.
     */
    @SerializedName("fyPlanLables")
    public PotentialFyPlanLabelsModel fyPlanLabels;

    public PotentialLabelsModel() {
    }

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
        // String concatenation prints a null list or null flags as null instead of throwing;
        // otherwise the flags print, for example, as
        // fyPlanLabels=PotentialFyPlanLabelsModel{participateInRebate=1, fulfillRebate=0}.
        return "PotentialLabelsModel{" +
                "tags=" + tags +
                ", fyPlanLabels=" + fyPlanLabels +
                '}';
    }
}
