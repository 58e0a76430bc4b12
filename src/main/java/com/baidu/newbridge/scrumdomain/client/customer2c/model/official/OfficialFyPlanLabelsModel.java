/*
 * Holds two rebate flags that Gson reads from JSON under the keys given in the annotations.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.official;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 官网 返佣信息model
 * */
public class OfficialFyPlanLabelsModel implements KeepAttr, Serializable {
    /**
     * Both flags are ints, not booleans, and stay 0 when their key is absent. This class gives no
     * meaning to any particular value.
     */
    @SerializedName("participateInRebate")
    public int participateInRebate;
    @SerializedName("fulfillRebate")
    public int fulfillRebate;

    public int getParticipateInRebate() {
        return participateInRebate;
    }

    public void setParticipateInRebate(int participateInRebate) {
        this.participateInRebate = participateInRebate;
    }

    public int getFulfillRebate() {
        return fulfillRebate;
    }

    public void setFulfillRebate(int fulfillRebate) {
        this.fulfillRebate = fulfillRebate;
    }
}
