/*
 * Groups the entries of one dictionary type from the server: the type key, its description and its
 * id/name pairs, all filled by Gson. The nested EnumModel also has setters, so its entries can be
 * built or changed in code, while the outer fields are only read.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CustomerEnumModel implements Serializable {
    @SerializedName("dictType")
    private String dictType;

    @SerializedName("dictTypeDesc")
    private String dictTypeDesc;

    @SerializedName("values")
    private List<EnumModel> values;

    public String getDictType() {
        return dictType;
    }

    public String getDictTypeDesc() {
        return dictTypeDesc;
    }


    public List<EnumModel> getValues() {
        return values;
    }

    public static class EnumModel implements Serializable {
        @SerializedName("dictId")
        private String dictId;

        @SerializedName("dictName")
        private String dictName;

        /**
         * Ids are kept as strings, not numbers.
         */
        public String getDictId() {
            return dictId;
        }

        public String getDictName() {
            return dictName;
        }

        public void setDictId(String dictId) {
            this.dictId = dictId;
        }

        public void setDictName(String dictName) {
            this.dictName = dictName;
        }
    }

}
