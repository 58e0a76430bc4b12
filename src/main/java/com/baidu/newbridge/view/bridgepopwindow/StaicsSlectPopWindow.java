/*
 * A pop-up showing a list whose height is capped after layout. initViews calls prepareContentView,
 * which hides the list and posts a task for 100 ms later. That task shrinks the list to a third of
 * the screen height if it is taller, then shows it. getUiScreen returns the window itself.
 */
package com.baidu.newbridge.view.bridgepopwindow;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.newbridge.R;
import com.baidu.newbridge.utils.DensityUtil;
import com.baidu.newbridge.view.popwindow.BasePopWindow;

public class StaicsSlectPopWindow extends BasePopWindow {

    public ListView listView;

    public StaicsSlectPopWindow(Activity context) {
        super(context);

        setWidth(mWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void init() {

    }

    @Override
    public void prepareHeaderView() {

    }

    @Override
    public void prepareContentView() {
        listView = (ListView) conentView.findViewById(R.id.listview);
        // Kept invisible until the delayed check below has run, so the uncapped height is not
        // shown first.
        listView.setVisibility(View.INVISIBLE);
        // 延迟到布局完成后再限制列表高度不超过屏幕的三分之一
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with a screen height of 1920 the cap is 640, so a 900-pixel list is set
                // to 640 and a 500-pixel list is left as is.
                if (listView.getHeight() > DensityUtil.SCREEN_HEIGHT / 3) {
                    listView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.SCREEN_HEIGHT / 3));
                }
                listView.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    public void prepareFooterView() {

    }

    @Override
    public void initViews() {
        // Content setup happens during view initialization, so listView is assigned before any
        // later step uses it.
        prepareContentView();
    }

    @Override
    public int getLayoutId() {
        return 2131493621;
    }

    @Override
    public Object getUiScreen() {
        return StaicsSlectPopWindow.this;
    }

    @Override
    public void initEvents() {

    }
}
