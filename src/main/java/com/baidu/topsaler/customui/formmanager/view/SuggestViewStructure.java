/*
 * Configuration of a suggest view: two FormLayoutMap type selections and four boolean flags, each
 * set through its own setter. Only suggestType1To3 can be read back here; the four flags and
 * suggestType7To11 have setters but no getters.
 */
package com.baidu.topsaler.customui.formmanager.view;

import com.baidu.topsaler.customui.formmanager.manager.FormLayoutMap;

import java.io.Serializable;

/**
 * suggest 视图的结构配置
 */
public class SuggestViewStructure implements Serializable{

    /**
     * Because the class is Serializable, any non-null value held in this field or in
     * suggestType7To11 must itself be serializable, or writing the structure fails with
     * NotSerializableException.
     */
    private FormLayoutMap.SuggestType1To3 suggestType1To3;
    private boolean flag1;

    private boolean flag2;

    private boolean flag3;

    private boolean flag4;


    private FormLayoutMap.SuggestType7To11 suggestType7To11;


    public FormLayoutMap.SuggestType1To3 getSuggestType1To3() {
        return suggestType1To3;
    }

    public void setSuggestType1To3(FormLayoutMap.SuggestType1To3 suggestType1To3) {
        this.suggestType1To3 = suggestType1To3;
    }

    public void setFlag1(boolean flag1) {
        this.flag1 = flag1;
    }


    public void setFlag2(boolean flag2) {
        this.flag2 = flag2;
    }

    public void setFlag3(boolean flag3) {
        this.flag3 = flag3;
    }

    public void setSuggestType7To11(FormLayoutMap.SuggestType7To11 suggestType7To11) {
        this.suggestType7To11 = suggestType7To11;
    }

    public void setFlag4(boolean flag4) {
        this.flag4 = flag4;
    }
}
