/*
 * Shows a list of string options as a cancelable dialog anchored to the bottom of the screen and
 * reports the chosen option's index to an asynchronous callback. The constructor builds the
 * content through initContentView and then pins the window to the screen bottom. One shared click
 * listener serves both the option buttons and the cancel button.
 */
package com.baidu.hybrid.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.hybrid.R;
import com.baidu.hybrid.context.HybridContainer;
import com.baidu.hybrid.provider.BaseAction;
import com.baidu.hybrid.provider.NativeResponse;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class ActionSheetDialog extends Dialog {

    private Context context;

    public ActionSheetDialog(HybridContainer hyperion, BaseAction.AsyncCallback asyncCallback, ArrayList<String> options, int selected) {
        super(hyperion.getActivityContext(), R.style.component_dialog);
        this.context = hyperion.getActivityContext();
        View root = initContentView(asyncCallback, options, selected);
        // A minimum width far larger than any screen makes the content take the full width the
        // window allows.
        root.setMinimumWidth(10000);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.x = 0;
        lp.y = 0;
        onWindowAttributesChanged(lp);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(root);
    }

    private View initContentView(final BaseAction.AsyncCallback asyncCallback, ArrayList<String> options, int selected) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only option buttons report back: the tag set below is the option's Integer
                // index, so choosing the second option sends success(1). Cancel only dismisses the
                // dialog, with no callback.
                if (view.getId() != R.id.comp_select_cancel) {
                    if (asyncCallback != null) {
                        NativeResponse response = NativeResponse.success(view.getTag());
                        asyncCallback.callback(response);
                    }
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        LayoutInflater inflater = LayoutInflater.from(context);
        Resources resources = context.getResources();
        View root = inflater.inflate(R.layout.component_actionsheet_dialog, null, false);
        LinearLayout container = (LinearLayout) root.findViewById(R.id.comp_container);
        Button cancel = (Button) root.findViewById(R.id.comp_select_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(listener);
        }

        int num = options == null ? 0 : options.size();
        // Options are walked from last to first and each row is inserted at index 0, so the rows
        // end up in list order: for A, B, C, row C is added first, then B and A go in front of it.
        for (int i = num - 1; i >= 0; i--) {
            View item = inflater.inflate(R.layout.component_actionsheet_item, null, false);
            Button action = (Button) item.findViewById(R.id.comp_actionsheet_item);
            if (action != null) {
                action.setText(options.get(i));
                // Only the row whose index equals selected is highlighted; a selected value
                // outside the list highlights none.
                if (i == selected) {
                    action.setTextColor(resources.getColor(R.color.component_actionsheet_item_highlight));
                } else {
                    action.setTextColor(resources.getColor(R.color.component_actionsheet_item_normal));
                }
                action.setTag(Integer.valueOf(i));
                action.setOnClickListener(listener);
                container.addView(item, 0);
            }
        }

        return root;
    }
}
