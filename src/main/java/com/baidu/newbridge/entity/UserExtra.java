/*
 * Holds two optional string ids, each with a getter and setter.
 */
package com.baidu.newbridge.entity;

public class UserExtra {
    private String poiId;
    private String nuomiId;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getNuomiId() {
        return nuomiId;
    }

    public void setNuomiId(String nuomiId) {
        this.nuomiId = nuomiId;
    }

    @Override
    public String toString() {
        // Builds text of the form UserExtra{poiId='x', nuomiId='y'}; an unset id prints as null,
        // so only poiId 7 set gives UserExtra{poiId='7', nuomiId='null'}.
        final StringBuffer sb = new StringBuffer("UserExtra{");
        sb.append("poiId='").append(poiId).append('\'');
        sb.append(", nuomiId='").append(nuomiId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
