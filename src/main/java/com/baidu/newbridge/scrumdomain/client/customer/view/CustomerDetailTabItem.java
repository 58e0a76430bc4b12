/*
 * Tab header view that inflates its own title layout into itself and exposes only setTitle.
 */
package com.baidu.newbridge.scrumdomain.client.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.newbridge.R;

public class CustomerDetailTabItem extends LinearLayout {

    private TextView mTitleView;

    public CustomerDetailTabItem(Context context) {
        super(context);
        initView();
    }

    public CustomerDetailTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout's views as children, so tab_title
        // can be found on the next line. setTitle depends on this having run in a constructor.
        inflate(getContext(), R.layout.customer_detail_tab_item, this);
        mTitleView = (TextView) findViewById(R.id.tab_title);
    }
}
