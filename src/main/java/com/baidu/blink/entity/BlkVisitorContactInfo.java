/*
 * Holds a visitor's contact details: per-channel lists of strings, an isEmpty int and an sinfo
 * string. Every field is public and carries a @SerializedName equal to its own name, so Gson maps
 * JSON keys of exactly those names.
 */
package com.baidu.blink.entity;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 访客联系方式
 */
public class BlkVisitorContactInfo implements KeepAttr, Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization matching across recompiles for as long as
     * this value stays unchanged.
     */
    private static final long serialVersionUID = 5589109298081008447L;
    @SerializedName(value = "isEmpty")
    public int isEmpty;
    @SerializedName(value = "landline")
    public List<String> landline;
    /**
     * Declared as ArrayList, while the other contact lists are declared as List.
     */
    @SerializedName(value = "phone")
    public ArrayList<String> phone;
    @SerializedName(value = "wechat")
    public List<String> wechat;
    @SerializedName(value = "qq")
    public List<String> qq;
    @SerializedName(value = "email")
    public List<String> email;
    @SerializedName(value = "sinfo")
    public String sinfo;
}
