/*
 * Row provider for a form group separator that shows no title. It inflates the group layout, and
 * on binding it hides the text container and shows the empty one. Apart from toggling visibility,
 * the listener, hint, value and editability hooks do nothing, and isInitialized always reports
 * false.
 */
package com.baidu.newbridge.dynamicform.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.dynamicform.parse.DynamicBaseParseManager;
import com.baidu.newbridge.dynamicform.parse.DynamicRowPlaceInfo;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicBaseVm;
import com.baidu.newbridge.dynamicform.viewmodel.DynamicGroupVm;

import java.io.Serializable;

public class DynamicGroupNoTextLayoutProvider implements DynamicRowLayoutProvider, Serializable {
    private TextView mTitleTextView;
    private LinearLayout rootLayout;
    private LinearLayout textGroupContainer;
    private LinearLayout emptyGroupContainer;

    @Override
    public int getLayoutResId() {
        // Shared with the titled group provider; the two differ only in which container bindVm
        // reveals.
        return R.layout.item_dynamic_group_no_text_layout;
    }

    @Override
    public void initViews(View rootView) {
        rootLayout = rootView.findViewById(R.id.rootLayout);
        textGroupContainer = rootView.findViewById(R.id.textGroupContainer);
        mTitleTextView = rootView.findViewById(R.id.groupTitleTextView);
        emptyGroupContainer = rootView.findViewById(R.id.emptyGroupContainer);
    }

    @Override
    public void bindVm(DynamicBaseVm baseVm) {
        // Assumes a DynamicGroupVm; any other view model makes this cast throw ClassCastException.
        DynamicGroupVm groupVm = (DynamicGroupVm) baseVm;
        textGroupContainer.setVisibility(View.GONE);
        emptyGroupContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setFormUiHandlerListener(DynamicBaseParseManager.FormUiHandlerListener formUiHandler) {

    }

    @Override
    public void setRowEventListener(RowEventListener rowEventListener) {
    }

    @Override
    public void setResultWatcher(DynamicRowResultWatcher resultWatcher) {

    }
    @Override
    public void setPlaceInfo(DynamicRowPlaceInfo placeinfo){
        //nothing
    }
    @Override
    public boolean isInitialized() {
        // Returns false even after initViews has run, unlike the input provider, which tracks this
        // with a flag.
        return false;
    }

    @Override
    public void setContentVisible(boolean visible) {
       // initViews must run first, since rootLayout is null until then. Hiding uses GONE, so a
       // hidden row takes no space.
       if(visible){
           rootLayout.setVisibility(View.VISIBLE);
       }else{
           rootLayout.setVisibility(View.GONE);
       }
    }

    @Override
    public void showHint(String hint) {
    }

    @Override
    public void setExtraValue(Object value, String msg) {

    }

    @Override
    public void setEditable2(boolean editable) {
    }
}
