/*
 * Serializable request description passed from AccessManager through an Intent extra into
 * RequestAccessActivity and back. It holds the access keys to check, optional require and refuse
 * notes, and two fixed dialog titles. A non-empty refuseNote is what makes AccessManager show its
 * dialogs. The key list must itself be a serializable List to survive the Intent.
 */
package com.baidu.hybrid.permission;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;
import java.util.List;

/**
 * 权限申请相关信息
 */
public class RequestAccessModel implements KeepAttr, Serializable {
    /**
     * Keys resolved through AccessManager's rules. The order fixes the order of the 0/1 results.
     */
    private List<String> accessKeyList;

    private String refuseNote;

    /**
     * Fixed default; no setter changes it.
     */
    private String refuseTitle = "需要开启以下权限";

    private String requireTitle = "申请权限";

    private String requireNote;

    /**
     * Leaves both notes null, so AccessManager shows no dialogs for this request.
     */
    public RequestAccessModel(List<String> accessKeyList) {
        this.accessKeyList = accessKeyList;
    }

    public RequestAccessModel(List<String> accessKeyList, String requireNote, String refuseNote) {
        this.accessKeyList = accessKeyList;
        this.requireNote = requireNote;
        this.refuseNote = refuseNote;
    }

    public List<String> getAccessKeyList() {
        return accessKeyList;
    }

    public String getRequireNote() {
        return requireNote;
    }

    public String getRefuseNote() {
        return refuseNote;
    }

    public String getRequireTitle() {
        return requireTitle;
    }

    public String getRefuseTitle() {
        return refuseTitle;
    }
}
