/*
 * Holds two rebate flags from a lead's labels as ints mapped from JSON keys, with a toString that
 * prints both values.
 */
package com.baidu.newbridge.scrumdomain.client.customer2b.model.potential;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收到的线索-标签
 *
 */
public class PotentialFyPlanLabelsModel implements KeepAttr, Serializable {
    /**
     * Declared as int rather than boolean, so Gson needs a numeric JSON value here; a missing key
     * leaves 0.
     */
    @SerializedName("participateInRebate")
    public int participateInRebate;//参与返利
    @SerializedName("fulfillRebate")
    public int fulfillRebate;//达成返利

    /**
     * Explicit no-argument constructor that Gson can call to create instances before filling the
     * fields.
     */
    public PotentialFyPlanLabelsModel() {
    }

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
        // Prints both flags; for example, participateInRebate 1 and fulfillRebate 0 give
        // PotentialFyPlanLabelsModel{participateInRebate=1, fulfillRebate=0}.
        return "PotentialFyPlanLabelsModel{" +
                "participateInRebate=" + participateInRebate +
                ", fulfillRebate=" + fulfillRebate +
                '}';
    }
}
