/*
 * Declares what a form row renderer accepts from its caller: a row event listener, a result
 * watcher, the row's place information, the NativeFormRowModel to bind and the real View to
 * attach. It also applies a LayoutProviderStyle and returns an int, switches the editable and
 * highlighted states, and answers isValid. No call order is fixed by the interface, so
 * implementations must cope with any order.
 */
package com.baidu.topsaler.customui.formmanager.view;

import android.view.View;

import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;

public interface RowLayoutProvider {

    /**
     * 设置事件的行事件观察者
     * @param rowListener
     */
    void setRowEventListener(FormParseManager.RowEventListener rowListener);


    void setResultWatcher(RowResultWatcher resultWatcher);


    /**
     * 真正的行视图操作
     * @param view
     */
    void attachView(View view);

    /**
     * 应用视图样式
     * @param layoutProviderStyle
     */
    int applyStyle(LayoutProviderStyle layoutProviderStyle);

    void setEditable3(boolean editable);



    void setPlaceInfo(RowPlaceInfo placeInfo);

    /**
     * 控制行的显示状态,是否已标记可以被修改的行
     * @param highlighted
     */
    void setHighlighted(boolean highlighted);


    void bindModel(NativeFormRowModel model);

    boolean isValid();
}
