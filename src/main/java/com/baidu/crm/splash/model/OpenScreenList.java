/*
 * Gson-bound list of screen resource entries, together with the version number they belong to.
 */
package com.baidu.crm.splash.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏资源列表及其版本号
 */
public class OpenScreenList {

    /**
     * Uses the same JSON key as the version number in ScreenConfigModel.
     */
    @SerializedName("b2bScreenShowVersionNo")
    private long versionNo;
    @SerializedName("screenOpenModels")
    private List<ScreenOpenModel> screenOpenModels;

    public long getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(long versionNo) {
        this.versionNo = versionNo;
    }

    public List<ScreenOpenModel> getScreenOpenModels() {
        return screenOpenModels;
    }

    public void setScreenOpenModels(List<ScreenOpenModel> screenOpenModels) {
        this.screenOpenModels = screenOpenModels;
    }

    /**
     * Creates the list lazily, so it stays null until the first add or set; entries are appended
     * without any duplicate check.
     */
    public void addScreenOpenModel(ScreenOpenModel screenOpenModel) {
        if (screenOpenModels == null) {
            screenOpenModels = new ArrayList<>();
        }
        screenOpenModels.add(screenOpenModel);
    }


}
