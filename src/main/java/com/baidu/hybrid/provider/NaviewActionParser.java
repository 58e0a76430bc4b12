/*
 * Deserializes the params with Gson into a NaviewActionModel, then calls the create, update or
 * destroy callback that matches the SpecialAction. Other actions and a null callback stop after
 * parsing.
 */
package com.baidu.hybrid.provider;

import com.baidu.hybrid.model.NaviewActionModel;
import com.baidu.hybrid.utils.BNJSGsonHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class NaviewActionParser implements IActionParser {

    @Override
    public void parseAction(SpecialAction specialAction, JSONObject params, SpecialActionParser.INaviewAction callback) {
        // 解析 navtive方法
        Type t = new TypeToken<NaviewActionModel>() {
        }.getType();
        // Null params throw NullPointerException here, before the callback is checked.
        NaviewActionModel model = (NaviewActionModel) BNJSGsonHelper.fromJson(params.toString(), t);
        // 解析 navive 方法数据
        if (callback != null) {
            switch (specialAction) {
                case NAVIEW_CREATE_VIEW:
                    callback.onCreateView(model);
                    break;
                case NAVIEW_UPDATE_VIEW:
                    callback.onUpdateView(model);
                    break;
                case NAVIEW_DESTROY_VIEW:
                    callback.onDestroyView(model);
                    break;
                // Any other SpecialAction is ignored after the model is built.
                default:
                    break;
            }
        }
    }
}
