/*
 * Top-level Gson model of a server form: a tag plus the "formTemplateGroups" array, where each
 * group holds ServerFromRowItem rows; unlike those two types, this one is not Serializable.
 */
package com.baidu.topsaler.customui.formmanager.servermodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * models of server
 */
public class ServerViewModel {

    @SerializedName("tag")
    public String tag;

    @SerializedName("formTemplateGroups")
    public List<ServerFormGroup> formGroups;

    public String getTag() {
        return tag;
    }

    public List<ServerFormGroup> getFormGroups() {
        return formGroups;
    }
}
