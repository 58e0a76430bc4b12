/*
 * Holds one dynamic form record as three Gson-filled ordered maps: preset fields, extension
 * fields, and lists of render fields keyed by name. The accessors read known keys from the preset
 * map and turn loosely typed values into display types. Phone entries are written back to JSON
 * with DynamicJsonTool and parsed again as PhoneModel, the purchase time becomes yyyy-MM-dd text,
 * and the numeric id is printed without digit grouping. None of the accessors write to the maps.
 */
package com.baidu.newbridge.scrumdomain.client.customer.model;

import android.text.TextUtils;

import com.baidu.blink.utils.DateUtil;
import com.baidu.commonkit.httprequester.internal.GsonHelper;
import com.baidu.newbridge.dynamicform.utils.DynamicJsonTool;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DynamicFormBaseInfo {

    @SerializedName("presetFields")
    private LinkedHashMap<String, Object> presetFields;
    @SerializedName("extFields")
    private LinkedHashMap<String, Object> extFields;
    @SerializedName("renderFields")
    private LinkedHashMap<String, List<DynamicRenderFieldsModel>> renderFields;


    public LinkedHashMap<String, Object> getPresetFields() {
        return presetFields;
    }

    public LinkedHashMap<String, Object> getExtFields() {
        return extFields;
    }

    public LinkedHashMap<String, List<DynamicRenderFieldsModel>> getRenderFields() {
        return renderFields;
    }

    /**
     * Returns a new list that is empty when the preset map is null, lacks mobilePhone, or holds
     * something other than a List there. Each element is round-tripped through JSON, so a
     * map-shaped entry becomes a PhoneModel.
     */
    public List<PhoneModel> getMobilePhone() {
        List<PhoneModel> result = new ArrayList<>();
        if (null == presetFields || !presetFields.containsKey("mobilePhone")) {
            return result;
        }
        Object mobilePhone = presetFields.get("mobilePhone");
        if (mobilePhone instanceof List) {
            List<Object> phoneList = (List<Object>) mobilePhone;
            if (phoneList != null && phoneList.size() > 0) {
                for (Object phone : phoneList) {
                    PhoneModel phoneModel = (PhoneModel) GsonHelper.fromJson(DynamicJsonTool.toJsonString(phone), new TypeToken<PhoneModel>() {
                    }.getType());
                                         result.add(phoneModel);
                }
            }
        }
        return result;
    }

    public PhoneModel getTelphonePhone() {
        if (presetFields == null || !presetFields.containsKey("telephone")) {
            return null;
        }
        PhoneModel phoneModel = new PhoneModel();
        // Returns null when the map or the telephone key is absent; otherwise the stored value is
        // re-encoded as JSON and parsed into the PhoneModel that is returned.
        String oldData = DynamicJsonTool.toJsonString(presetFields.get("telephone"));
         phoneModel = (PhoneModel) GsonHelper.fromJson(oldData, new TypeToken<PhoneModel>() {
        }.getType());
         return phoneModel;

    }

      /**
     * 线上购公域购买日期
     */
    public String getPurchaseTime() {
        String time = "";
        if (presetFields != null && presetFields.containsKey("purchaseTime")) {
                                                       String dateString = (String) presetFields.get("purchaseTime");
            // The string form of -2209017943000 and empty strings are skipped and give the empty
            // string. Other values must parse as a long, and zero is also skipped. A parse failure
            // is printed and leaves the empty string; only the parse and format sit inside the
            // try.
            if (!String.valueOf(-2209017943000l).equals(dateString) && !TextUtils.isEmpty(dateString)) {
                try {
                    long timeValue = Long.valueOf(dateString);
                    if (timeValue != 0) {
                                                                               time = DateUtil.longToStringTime(timeValue, "yyyy-MM-dd");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return time;
    }

      /**
     * 线上购公域购买id
     */
    public String getPurchaseId() {
        // Gson reads untyped JSON numbers as Double, so the value is cast to double. With grouping
        // off, 1234567.0 formats as 1234567 rather than 1,234,567, and a missing key formats as 0.
        double idNum = 0;
        if (presetFields != null && presetFields.containsKey("id")) {
            idNum = (double) presetFields.get("id");
        }
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(idNum);
    }

      /**
     * 线上购公域购买序号
     */
    public String getPurchaseIndex() {
        // Returns the empty string when the key is absent, and null when the key is present with a
        // null value.
        String purchaseIndex = "";
        if (presetFields != null && presetFields.containsKey("purchaseIndex")) {
            purchaseIndex = (String) presetFields.get("purchaseIndex");
        }
        return purchaseIndex;
    }

    /**
     * Result type of the JSON round trips in getMobilePhone and getTelphonePhone. The id is a
     * boxed Long, so an entry without an id keeps it null.
     */
    public static class PhoneModel {
        private Long id;
        private String number;
        private boolean isEditable;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public boolean isEditable() {
            return isEditable;
        }

        public void setEditable(boolean editable) {
            isEditable = editable;
        }
    }

}
