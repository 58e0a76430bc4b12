/*
 * Tab item that inflates item_customer_tab into itself from either constructor and drives its
 * title text view. setTitle sets the text, and setTabTextColorStateList applies a color state
 * list, so the title color follows the view's state.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.R;

public class CustomerTabItem extends LinearLayout {

    private View mView;
    private TextView mTitleView;

    public CustomerTabItem(Context context) {
        super(context);
        initView();
    }

    public CustomerTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setTitle(String title){
        mTitleView.setText(title);
    }

    private void initView() {
        inflate(getContext(), R.layout.item_customer_tab, this);
        mTitleView = (TextView) findViewById(R.id.title_tv);
        mView = findViewById(R.id.view);
    }

    /**
     * resid must name a color state list resource, since getColorStateList resolves it as one.
     */
    public void setTabTextColorStateList(int resid) {
        mTitleView.setTextColor(getResources().getColorStateList(resid));
    }

    public void setTabSelected(boolean selected) {
    }
}
