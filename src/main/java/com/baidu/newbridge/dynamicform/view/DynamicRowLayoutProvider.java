/*
 * The contract every form row provider fulfils. A provider supplies its layout id, binds its views
 * from the inflated layout, binds a row view model, and exposes setters for listeners, place info,
 * editability, hints, an extra value and content visibility.
 */
package com.baidu.newbridge.dynamicform.view;

import android.view.View;

import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;

import java.util.List;

public interface DynamicRowLayoutProvider {

    int getLayoutResId();

    /**
     * provider 已经初始化
     */
    boolean isInitialized();

    /**
     * 给行view model与provider绑定
     */
    void bindVm(DynamicBaseVm denseViewModel);


    /**
     * 依从布局内容初始化其他view
     */
    void initViews(View parentView);

    void setRowEventListener(RowEventListener rowEventListener);

    void setResultWatcher(DynamicRowResultWatcher resultWatcher);

    /**
     * Callbacks a provider uses to report changed values, or a click together with the row's place
     * info.
     */
    interface RowEventListener {
        void onValuesChanged(List<String> result);

        void onRowClick(DynamicRowPlaceInfo placeInfo);
    }

    void setEditable2(boolean isEditable);

    void setPlaceInfo(DynamicRowPlaceInfo placeInfo);

    void showHint(String msg);

    void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener formUiHandlerListener);

    void setExtraValue(Object value, String remark);

    void setContentVisible(boolean isVisible);
}
