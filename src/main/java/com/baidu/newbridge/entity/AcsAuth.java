/*
 * Serializable holder for a function's English name, filled by Gson from the JSON key funcEnName;
 * only a getter exists.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AcsAuth implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1421110356215762902L;


    @SerializedName("funcEnName")
    private String funcEnName;

    public String getFuncEnName() {
        return funcEnName;
    }
}
