/*
 * Serializable result of getSmsTypeList; Gson fills its two string lists from the JSON keys named
 * in the annotations.
 */
package com.baidu.newbridge.communication;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Description //课程和地址的model
 */
public class CAModel implements Serializable {


    /**
     * serialVersionUID : -7715887832614273903L
     */
    private static final long serialVersionUID = -7715887832614273903L;

    /**
     * Stays null when the response lacks this key.
     */
    @SerializedName("courseList")
    public ArrayList<String> courseList;

    @SerializedName("addressList")
    public ArrayList<String> addressList;

}
