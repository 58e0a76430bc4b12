/*
 * Gson target for the extra JSON data of a pay channel; only the installments array is read from
 * it.
 */
package com.baidu.poly.widget.entitiy;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What a pay channel carries beside its name: its installment periods.
 */
public class PayChannelExtInfoEntity {
    @SerializedName("installments")
    private ArrayList<InstallmentEntity> installments;

    public ArrayList<InstallmentEntity> getInstallments() {
        return installments;
    }
}
