/*
 * greenDAO converter between PluginModel.ChangeLogModel and a text column: reading delegates to
 * ChangeLogModel.valueOf, and writing builds a JSON object from eight fields of the model.
 */
package com.baidu.cid.plugin.sdk.platform.db;

import com.baidu.cid.plugin.sdk.platform.model.PluginModel;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONObject;

public class ChangeLogModelConverter implements PropertyConverter<PluginModel.ChangeLogModel, String> {
    @Override
    public PluginModel.ChangeLogModel convertToEntityProperty(String databaseValue) {

        return PluginModel.ChangeLogModel.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(PluginModel.ChangeLogModel entityProperty) {
        StringBuilder buffer = new StringBuilder();
        // Any exception while the JSON is built is printed and leaves the buffer empty, so an
        // empty string is stored. A null entityProperty throws inside this try, so it also gives
        // an empty string.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", entityProperty.getId());
            jsonObject.put("appId", entityProperty.getAppId());
            jsonObject.put("pluginName", entityProperty.getPluginName());
            jsonObject.put("pluginCategory", entityProperty.getPluginCategory());
            jsonObject.put("pluginDescription", entityProperty.getPluginDescription());
            jsonObject.put("pluginStatus", entityProperty.getPluginStatus());
            jsonObject.put("addTime", entityProperty.getAddTime());
            jsonObject.put("updTime", entityProperty.getUpdTime());
            buffer.append(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }


}
