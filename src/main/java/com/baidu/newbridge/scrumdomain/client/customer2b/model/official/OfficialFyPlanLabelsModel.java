/*
 * Holder for the same two rebate flags as PotentialFyPlanLabelsModel under the same JSON keys, but
 * with no toString override.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.official;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * description: 客户的标签对象模型
 *
 */
public class OfficialFyPlanLabelsModel implements KeepAttr, Serializable {

    /**
     * Absent from the JSON, this stays 0, the not-counted value.
     */
    @SerializedName("participateInRebate")
    public int participateInRebate;  //labels.participateInRebate	用于标识是否计入有效客户，1-计入 0-未计入

    public int getParticipateInRebate() {
        return participateInRebate;
    }

    public void setParticipateInRebate(int participateInRebate) {
        this.participateInRebate = participateInRebate;
    }

    /**
     * Same rule: a missing key reads as 0.
     */
    @SerializedName("fulfillRebate")
    public int fulfillRebate; //labels.fulfillRebate	用于标识是否计入签约权益，1-计入 0-未计入

    public int getFulfillRebate() {
        return fulfillRebate;
    }

    public void setFulfillRebate(int fulfillRebate) {
        this.fulfillRebate = fulfillRebate;
    }
}
