/*
 * Drives a form row that shows one tappable label taken from the row model. attachView must run
 * first, because it looks up the views and installs the click handler that bindModel, setEditable3
 * and setEditable depend on. A tap hands the stored place info to the row event listener and then
 * asks the row's parent to give focus to the row. Both setRowEventListener and setPlaceInfo
 * therefore have to be called before the user can tap. The result watcher and highlight calls are
 * accepted but have no effect.
 */
package com.baidu.topsaler.customui.formmanager.view.subview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.topsaler.customui.R;
import com.baidu.topsaler.customui.formmanager.manager.FormParseManager;
import com.baidu.topsaler.customui.formmanager.manager.NativeFormRowModel;
import com.baidu.topsaler.customui.formmanager.manager.RowPlaceInfo;
import com.baidu.topsaler.customui.formmanager.manager.RowResultWatcher;
import com.baidu.topsaler.customui.formmanager.manager.exception.FormModelNullException;
import com.baidu.topsaler.customui.formmanager.view.RowLayoutProvider;
import com.baidu.topsaler.customui.formmanager.view.style.LayoutProviderStyle;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.io.Serializable;

public class AddItemLayoutProvider implements RowLayoutProvider, Serializable {

    private TextView valueView;
    private LinearLayout rowContainer;
    private RowPlaceInfo placeInfo;
    private FormParseManager.RowEventListener eventListener;
    private boolean initialized = false;

    @Override
    public int applyStyle(LayoutProviderStyle style) {
        // The style is not consulted; every style gets the same add-item layout.
        return R.layout.form_row_add_item;
    }

    @Override
    public void bindModel(NativeFormRowModel rowModel) {
        valueView.setText(rowModel.getLabel());
        // A disabled label stays visible but does not perform clicks, so no row event is sent.
        setEditable(rowModel.isEnabled());
    }


    @Override
    public void setResultWatcher(RowResultWatcher resultWatcher) {

    }

    @Override
    public void attachView(View view) {
        rowContainer = (LinearLayout) view.findViewById(R.id.layout_row);
        valueView = (TextView) view.findViewById(R.id.tv_add_item);
        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A FormModelNullException from the listener is only printed; the focus
                    // request after it is then skipped, but the click tracking below still runs.
                    eventListener.onRowChanged(placeInfo);
                    //获取调用requestChildFocus()方法的View的父view，和需要获取焦点的view
                    rowContainer.getParent().requestChildFocus(rowContainer, rowContainer);
                } catch (FormModelNullException e) {
                    e.printStackTrace();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initialized = true;
    }

    @Override
    public void setEditable3(boolean visible) {
        // The flag sets visibility: false uses GONE, so the row takes no space in the form instead
        // of leaving a blank gap.
        if (visible) {
            rowContainer.setVisibility(View.VISIBLE);
        } else {
            rowContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRowEventListener(FormParseManager.RowEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setPlaceInfo(RowPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
    }

    @Override
    public void setHighlighted(boolean highlight) {

    }

    @Override
    public boolean isValid() {
        // True once attachView has run, whether or not a model was bound.
        return initialized;
    }

    private void setEditable(boolean editable) {
        valueView.setEnabled(editable);
    }
}
