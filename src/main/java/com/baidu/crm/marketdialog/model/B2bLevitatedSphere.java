/*
 * Gson model holding a single image URL read from the JSON key b2bLevitatedSphereImg.
 */
package com.baidu.crm.marketdialog.model;

import com.google.gson.annotations.SerializedName;

public class B2bLevitatedSphere {

    @SerializedName("b2bLevitatedSphereImg")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
