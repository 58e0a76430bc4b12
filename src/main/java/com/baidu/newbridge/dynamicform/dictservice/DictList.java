/*
 * Holds dictionaries that Gson deserializes: a map from dictType to DictModel, where each
 * DictModel has a cascade flag and a tree of DictContentModel entries whose children can nest to
 * any depth. DictParseManager fills the map through setDictList and reads it through getValue.
 */
package com.baidu.newbridge.dynamicform.dictservice;

import com.baidu.newbridge.utils.KeepAttr;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 字典单元model
 */
public class DictList implements KeepAttr {

    /**
     * Keys keep insertion order. The map is null until setDictList is called.
     */
    private LinkedHashMap<String,DictModel> dictList;



    /**
     * 依据字典类型, 获取字典内容
     */
    public DictModel getValue(String dictType) {
        // Returns null both when no map has been set and when the type is absent, so callers
        // cannot tell these two cases apart.
        if (dictList != null)
            return dictList.get(dictType);

        return null;
    }

    public void setDictList(LinkedHashMap<String, DictModel> dictList) {
        this.dictList = dictList;
    }


    public class DictModel implements KeepAttr {

        @SerializedName("isCasCade")
        private boolean isCasCade;

        @SerializedName("content")
        private List<DictContentModel> content;

        @SerializedName("dictType")
        private String dictType;

        public boolean isCasCade() {
            return isCasCade;
        }

        public List<DictContentModel> getContent() {
            return content;
        }
    }

    public class DictContentModel implements KeepAttr{

        @SerializedName("dictId")
        private String dictId;

        @SerializedName("dictName")
        private String dictName;

        @SerializedName("isEnable")
        private boolean isEnable;

        /**
         * Has the same type as its parent, so entries form a tree that
         * DictParseManager.findDictName searches recursively.
         */
        @SerializedName("children")
        private List<DictContentModel> children;

        public String getDictId() {
            return dictId;
        }

        public String getDictName() {
            return dictName;
        }

        public boolean isEnable() {
            return isEnable;
        }

        public List<DictContentModel> getChildren() {
            return children;
        }
    }
}
