/*
 * At create time, rearranges the base alert dialog's bottom area into an action-sheet stack. The
 * bottom menu is pinned to the parent's bottom at a fixed height, the bottom button row sits above
 * it, and the buttons layout sits above that row.
 */
package com.baidu.swan.apps.res.widget.dialog;

import android.content.Context;
import android.widget.RelativeLayout;

import com.baidu.swan.apps.R;

/**
 * 类描述：模仿ActionSheet的Dialog
 */
public class SwanActionSheetBuilder extends SwanAppAlertDialog.Builder {
    private Context mContext;

    public SwanActionSheetBuilder(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public SwanAppAlertDialog create() {
        // The height is written to the inherited field before the base create() runs.
        mBottomMenuHeight = mContext.getResources().getDimensionPixelSize(R.dimen.action_sheet_bottom_menu_height);
        RelativeLayout.LayoutParams bottomMenuLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBottomMenuHeight);
        bottomMenuLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mElement.mBottomMenu.setLayoutParams(bottomMenuLayoutParams);
        RelativeLayout.LayoutParams bottomBtnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.action_sheet_bottom_btn_height));
        // The ABOVE rules anchor views by id, so each referenced view needs a valid id for the
        // stacking to hold.
        bottomBtnLayoutParams.addRule(RelativeLayout.ABOVE,mElement.mBottomMenu.getId());
        mElement.mBottomButtonLayout.setLayoutParams(bottomBtnLayoutParams);
        // Divider color is set here, before super.create(), along with the layout params.
        setDividerColorRes(R.color.action_sheet_divider_color);

        RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnLayoutParams.addRule(RelativeLayout.ABOVE,mElement.mBottomButtonLayout.getId());
        mElement.mButtonsLayout.setLayoutParams(btnLayoutParams);
        return super.create();
    }
}
