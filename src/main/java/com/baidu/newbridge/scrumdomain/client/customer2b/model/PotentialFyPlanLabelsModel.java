/*
 * Plain holder for two integer flags that Gson reads from the JSON keys participateInRebate and
 * fulfillRebate, with getters, setters and a toString for logging.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PotentialFyPlanLabelsModel implements KeepAttr, Serializable {

    /**
     * A key missing from the JSON leaves the int at 0, so an absent flag reads the same as not
     * counted.
     */
    @SerializedName("participateInRebate")
    public int participateInRebate;  //labels.participateInRebate	用于标识是否计入有效客户，1-计入 0-未计入

    public int getParticipateInRebate() {
        return participateInRebate;
    }

    public void setParticipateInRebate(int participateInRebate) {
        this.participateInRebate = participateInRebate;
    }

    @SerializedName("fulfillRebate")
    public int fulfillRebate; //labels.fulfillRebate	用于标识是否计入签约权益，1-计入 0-未计入

    public int getFulfillRebate() {
        return fulfillRebate;
    }

    public void setFulfillRebate(int fulfillRebate) {
        this.fulfillRebate = fulfillRebate;
    }

    /**
     * Prints both flags as raw ints, for example participateInRebate=1, fulfillRebate=0.
     */
    @Override
    public String toString() {
        return "PotentialFyPlanLabelsModel{" +
                "participateInRebate=" + participateInRebate +
                ", fulfillRebate=" + fulfillRebate +
                '}';
    }
}
