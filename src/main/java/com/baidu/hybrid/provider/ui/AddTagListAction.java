/*
 * Adds a row of segmented radio buttons to the title bar, one per string in the tagList param, and
 * reports the tapped index to the page. Each button's view id is its array index, so the checked
 * id sent back is the position in tagList. The button at selectIndex, default 0, starts selected,
 * and the first, last and middle buttons get left, right and middle background selectors.
 */
package com.baidu.hybrid.provider.ui;

import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.hybrid.R;
import com.baidu.hybrid.compmanager.repository.Component;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.baidu.hybrid.utils.RadioButtonHelper;
import com.baidu.tuan.core.util.Log;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入参{tagList（json array）：['全部','推荐'],selectIndex（int）:0}<br>
 * doAction返回值{data:点击index}
 */
public class AddTagListAction extends UIBaseAction {

    @Override
    public void doAction(HybridContainer container, JSONObject param, final AsyncCallback callback,
                         Component component, String tag) {
        // A missing title view is only logged, with no callback; a failed lifecycle check returns
        // error 50012.
        if (container.getTitleView() == null) {
            Log.e("UIProvider", "titleView is null!!");
            return;
        }
        if (!container.checkLifecycle()) {
            callback.callback(NativeResponse.fail(50012, "get context error"));
            return;
        }

        JSONArray jsonArray = null;
        int defaultIndex = 0;//默认select第一个

        // A tagList that is not valid JSON array text, or a selectIndex that getInt cannot read as
        // an int, returns error 60012.
        try {
            jsonArray = new JSONArray(param.optString("tagList", ""));
            if (param.has("selectIndex")) {
                defaultIndex = param.getInt("selectIndex");
            }
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(60012, "json parse error"));
            return;
        } finally {
            // An array that parses but holds no items returns error -1, so no empty group is
            // added.
            if (jsonArray != null && jsonArray.length() < 1) {
                callback.callback(NativeResponse.fail(-1, "json parse invalid"));
                return;
            }
        }
        final RadioGroup radioGroup = RadioButtonHelper.createRadioGroup(container.getActivityContext());
        radioGroup.setGravity(Gravity.CENTER);
        for (int i = 0; i < jsonArray.length(); i++) {
            // An entry that getString cannot read becomes an empty label and keeps its button, so
            // ids still match array positions.
            String str = "";
            try {
                str = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            boolean isSelect = defaultIndex == i;
            int bgId = R.drawable.component_radiobutton_background_middle_selector;
            // The first test wins, so a single tag gets the left selector; with three tags the
            // backgrounds are left, middle and right.
            if (i == 0) {
                bgId = R.drawable.component_radiobutton_background_left_selector;
            } else if (i == jsonArray.length() - 1) {
                bgId = R.drawable.component_radiobutton_background_right_selector;
            }

            RadioButton radioButton = RadioButtonHelper.createRadioButton(container.getActivityContext(), str,
                    bgId, isSelect);
            radioButton.setId(i);
            radioGroup.addView(radioButton);
        }

        // Attached after the buttons are built, so the initial selection sends nothing; each later
        // change sends the new checked id, which is the tag's index.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                callback.callback(NativeResponse.success(checkedId));
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });
        container.getTitleView().addTagList(radioGroup);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
