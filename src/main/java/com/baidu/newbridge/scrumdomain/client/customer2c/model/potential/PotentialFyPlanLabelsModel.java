/*
 * Carries two integer rebate flags read from the JSON keys "participateInRebate" and
 * "fulfillRebate". The class has accessors for both and a toString for printing.
 */
package com.baidu.newbridge.scrumdomain.client.customer2c.model.potential;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PotentialFyPlanLabelsModel implements KeepAttr, Serializable {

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

    @Override
    public String toString() {
        // Prints both ints in the form PotentialFyPlanLabelsModel{participateInRebate=1,
        // fulfillRebate=0}. PotentialLabelsModel embeds this text in its own toString.
        return "PotentialFyPlanLabelsModel{" +
                "participateInRebate=" + participateInRebate +
                ", fulfillRebate=" + fulfillRebate +
                '}';
    }
}
