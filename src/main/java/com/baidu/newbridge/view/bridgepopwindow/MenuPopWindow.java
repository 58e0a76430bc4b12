/*
 * Builds a dropdown menu from a list of MenuData. The constructor fills the inherited content view
 * with one TextView per item, separated by 1-pixel lines. Clicking a row reports its tag to the
 * registered listener and then dismisses the popup. showPopupWindowBottom anchors the menu below a
 * view, shifted left by the row width.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.utils.DisplayUtil;
import com.baidu.newbridge.view.popwindow.BasePopWindow;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MenuPopWindow extends BasePopWindow {
    private OnMenuClickListenter onMenuClickListenter;
    private List<MenuData> menuDatas;
    private LinearLayout linearLayout;
    private int padding;
    private int width;

    public MenuPopWindow(Activity acitvity, List<MenuData> menuDatas) {
        super(acitvity);
        this.menuDatas = menuDatas;
        // padding and width must be set before initData, since every row and divider built there
        // reads them.
        padding = DisplayUtil.dp2px(activity, 13);
        width = DisplayUtil.dp2px(activity, 126);
        initData();
    }

    public OnMenuClickListenter getOnMenuClickListenter() {
        return onMenuClickListenter;
    }

    public void setOnMenuClickListenter(OnMenuClickListenter onMenuClickListenter) {
        this.onMenuClickListenter = onMenuClickListenter;
    }

    private void initData() {
        if (menuDatas == null) {
            return;
        }
        // The inherited content view must be a LinearLayout, or this cast throws
        // ClassCastException. A null list leaves it unfilled; an empty list only gets the
        // background and padding.
        linearLayout = (LinearLayout) conentView;
        linearLayout.setBackgroundResource(2131232178);
        linearLayout.setPadding(10, 7, 10, 15);
        // Each item gets a background by position: one for a lone item, others for first, middle
        // and last; a divider follows every row but the last. Three items give text, line, text,
        // line, text.
        for (int i = 0; i < menuDatas.size(); i++) {
            MenuData menuData = menuDatas.get(i);
            if (menuDatas.size() == 1) {
                linearLayout.addView(createText(menuData, 2131232181));
            } else if (i == 0) {
                linearLayout.addView(createText(menuData, 2131232182));
                linearLayout.addView(createLine());
            } else if (i == menuDatas.size() - 1) {
                linearLayout.addView(createText(menuData, 2131232179));
            } else {
                linearLayout.addView(createText(menuData, 2131232180));
                linearLayout.addView(createLine());
            }
        }
    }

    private View createLine() {
        View view = new View(activity);
        view.setBackgroundResource(2131100343);
        // The divider spans the row width and is 1 pixel high.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
        return view;
    }

    private TextView createText(MenuData menuData, int backgroudResId) {
        TextView textView = new TextView(activity);
        // LEFT rows indent by leftPadding and align left; every other style centers the text with
        // no side padding.
        if (menuData.style == MenuData.LEFT) {
            textView.setPadding(menuData.leftPadding, padding, 0, padding);
            textView.setGravity(Gravity.LEFT);
        } else {
            textView.setPadding(0, padding, 0, padding);
            textView.setGravity(Gravity.CENTER);
        }
        textView.setTextSize(14);
        textView.setText(menuData.text);
        // The tag is boxed here and unboxed in the click handler, which passes it to the listener.
        textView.setTag(menuData.tag);
        textView.setTextColor(activity.getResources().getColor(2131099897));
        textView.setLayoutParams(new LinearLayout.LayoutParams(width, -2));
        textView.setBackgroundResource(backgroudResId);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction; the
                // popup dismisses even when none is set.
                if (onMenuClickListenter != null) {
                    onMenuClickListenter.onMenuClick((int) v.getTag());
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return textView;
    }

    public void showPopupWindowBottom(View parent, int xOff, int yOff) {
        this.tagView = parent;
        // Offsets x by minus the row width, so with xOff 0 the menu starts one row width left of
        // the anchor's left edge.
        showAsDropDown(parent, xOff - width, yOff);
    }

    @Override
    public void init() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public Object getUiScreen() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 2131493431;
    }

    @Override
    public void prepareHeaderView() {
    }

    @Override
    public void prepareContentView() {

    }

    @Override
    public void prepareFooterView() {

    }
}
